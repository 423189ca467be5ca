/*
 * Holds one row of the DJDK layer: the OBJECTID key, cadastral number, right holder, location,
 * mortgage type, mortgage amount and mortgage due date. Each is kept in a private field behind a
 * plain getter and setter.
 */
package com.alnerex.emapserver.entity;

import java.util.Date;

/**
 * 登记地块（图层DJDK）
 */
public class DJDK {
    /** 要素主键OBJECTID */
    private String objectId;
    /** 地籍号 */
    private String djh;
    /** 权利人 */
    private String qlr;
    /** 坐落 */
    private String zl;
    /** 抵押类型 */
    private String dylx;
    /** 抵押金额 */
    private Double dyje;
    /** 抵押到期时间 */
    private Date dydqsj;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getDjh() {
        return djh;
    }

    public void setDjh(String djh) {
        this.djh = djh;
    }

    public String getQlr() {
        return qlr;
    }

    public void setQlr(String qlr) {
        this.qlr = qlr;
    }

    public String getZl() {
        return zl;
    }

    public void setZl(String zl) {
        this.zl = zl;
    }

    public String getDylx() {
        return dylx;
    }

    public void setDylx(String dylx) {
        this.dylx = dylx;
    }

    /**
     * Returns a Double, not a double, so an amount that was never set reads as null rather than 0.
     */
    public Double getDyje() {
        return dyje;
    }

    public void setDyje(Double dyje) {
        this.dyje = dyje;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this row's
     * value.
     */
    public Date getDydqsj() {
        return dydqsj;
    }

    public void setDydqsj(Date dydqsj) {
        this.dydqsj = dydqsj;
    }
}
