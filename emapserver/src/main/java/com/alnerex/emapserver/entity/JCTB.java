/*
 * Holds one row of the JCTB monitoring-patch layer as private fields with plain getters and
 * setters. Besides the OBJECTID key, monitoring number, district name, patch type, remark and
 * report time, it keeps the total monitored area. It also keeps eight further area figures, five
 * by land class (farmland, arable land, basic farmland, construction land, unused land) and three
 * by planning zone (permitted, conditional, restricted), plus a road width.
 */
package com.alnerex.emapserver.entity;

import java.util.Date;

/**
 * 监测图斑（图层JCTB）
 */
public class JCTB {
    /** 要素主键OBJECTID */
    private String objectId;
    /** 监测编号 */
    private String jcbh;
    /** 行政区名称 */
    private String xzqmc;
    /** 监测面积 */
    private Double jcmj;
    /** 图斑类型 */
    private String tblx;
    /** 农用地面积 */
    private Double nyd;
    /** 耕地面积 */
    private Double gd;
    /** 基本农田面积 */
    private Double jbnt;
    /** 建设用地面积 */
    private Double jsyd;
    /** 未利用地面积 */
    private Double wlyd;
    /** 允许建设区面积 */
    private Double yxjsq;
    /** 有条件建设区面积 */
    private Double ytjjsq;
    /** 限制建设区面积 */
    private Double xzjsq;
    /** 道路宽度 */
    private Double dlkd;
    /** 备注 */
    private String bz;
    /** 上报时间 */
    private Date sfsj;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getJcbh() {
        return jcbh;
    }

    public void setJcbh(String jcbh) {
        this.jcbh = jcbh;
    }

    public String getXzqmc() {
        return xzqmc;
    }

    public void setXzqmc(String xzqmc) {
        this.xzqmc = xzqmc;
    }

    /**
     * All measurements are boxed Double values, so a figure that was never set reads as null, not
     * 0. Check for null before doing any arithmetic with them.
     */
    public Double getJcmj() {
        return jcmj;
    }

    public void setJcmj(Double jcmj) {
        this.jcmj = jcmj;
    }

    public String getTblx() {
        return tblx;
    }

    public void setTblx(String tblx) {
        this.tblx = tblx;
    }

    public Double getNyd() {
        return nyd;
    }

    public void setNyd(Double nyd) {
        this.nyd = nyd;
    }

    public Double getGd() {
        return gd;
    }

    public void setGd(Double gd) {
        this.gd = gd;
    }

    public Double getJbnt() {
        return jbnt;
    }

    public void setJbnt(Double jbnt) {
        this.jbnt = jbnt;
    }

    public Double getJsyd() {
        return jsyd;
    }

    public void setJsyd(Double jsyd) {
        this.jsyd = jsyd;
    }

    public Double getWlyd() {
        return wlyd;
    }

    public void setWlyd(Double wlyd) {
        this.wlyd = wlyd;
    }

    public Double getYxjsq() {
        return yxjsq;
    }

    public void setYxjsq(Double yxjsq) {
        this.yxjsq = yxjsq;
    }

    public Double getYtjjsq() {
        return ytjjsq;
    }

    public void setYtjjsq(Double ytjjsq) {
        this.ytjjsq = ytjjsq;
    }

    public Double getXzjsq() {
        return xzjsq;
    }

    public void setXzjsq(Double xzjsq) {
        this.xzjsq = xzjsq;
    }

    /**
     * The road width is stored beside the areas as another Double, and this class fixes no unit
     * for it.
     */
    public Double getDlkd() {
        return dlkd;
    }

    public void setDlkd(Double dlkd) {
        this.dlkd = dlkd;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    /**
     * Returns the stored report-time Date object itself, so changing it also changes this row.
     */
    public Date getSfsj() {
        return sfsj;
    }

    public void setSfsj(Date sfsj) {
        this.sfsj = sfsj;
    }
}
