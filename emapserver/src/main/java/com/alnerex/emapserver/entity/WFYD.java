/*
 * Holds one row of the WFYD layer: the OBJECTID key, violation number, party involved, area,
 * patrol flag and report time. Each is kept in a private field behind a plain getter and setter.
 */
package com.alnerex.emapserver.entity;

import java.util.Date;

/**
 * 违法用地（图层WFYD）
 */
public class WFYD {
    /** 要素主键OBJECTID */
    private String objectId;
    /** 违法编号 */
    private String wfbh;
    /** 当事人 */
    private String dsr;
    /** 面积 */
    private Double mj;
    /** 是否巡查 */
    private String sfxc;
    /** 上报时间 */
    private Date sfsj;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getWfbh() {
        return wfbh;
    }

    public void setWfbh(String wfbh) {
        this.wfbh = wfbh;
    }

    public String getDsr() {
        return dsr;
    }

    public void setDsr(String dsr) {
        this.dsr = dsr;
    }

    public Double getMj() {
        return mj;
    }

    public void setMj(Double mj) {
        this.mj = mj;
    }

    /**
     * The patrol flag is a String, unlike the Integer 0/1 flags in GDDK, so nothing here restricts
     * its values to numbers.
     */
    public String getSfxc() {
        return sfxc;
    }

    public void setSfxc(String sfxc) {
        this.sfxc = sfxc;
    }

    public Date getSfsj() {
        return sfsj;
    }

    public void setSfsj(Date sfsj) {
        this.sfsj = sfsj;
    }
}
