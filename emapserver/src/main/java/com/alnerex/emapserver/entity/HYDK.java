/*
 * Holds one row of the HYDK layer: the OBJECTID key, parcel number, land certificate number, area
 * and report time. Each is kept in a private field behind a plain getter and setter.
 */
package com.alnerex.emapserver.entity;

import java.util.Date;

/**
 * 航拍地块（图层HYDK）
 */
public class HYDK {
    /** 要素主键OBJECTID */
    private String objectId;
    /** 地块编号 */
    private String dkbh;
    /** 土地证号 */
    private String tdzh;
    /** 面积 */
    private Double mj;
    /** 上报时间 */
    private Date sfsj;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getDkbh() {
        return dkbh;
    }

    public void setDkbh(String dkbh) {
        this.dkbh = dkbh;
    }

    public String getTdzh() {
        return tdzh;
    }

    public void setTdzh(String tdzh) {
        this.tdzh = tdzh;
    }

    /**
     * The area is a Double, so an unset value stays null instead of becoming 0.
     */
    public Double getMj() {
        return mj;
    }

    public void setMj(Double mj) {
        this.mj = mj;
    }

    public Date getSfsj() {
        return sfsj;
    }

    public void setSfsj(Date sfsj) {
        this.sfsj = sfsj;
    }
}
