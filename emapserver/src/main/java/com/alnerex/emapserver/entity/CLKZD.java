/*
 * Holds one row of the CLKZD layer as four String properties: the feature's OBJECTID key, the
 * control point number, the patrol record and the handling-annotation status, each kept in a
 * private field behind a plain getter and setter.
 */
package com.alnerex.emapserver.entity;

/**
 * 存量控制点（图层CLKZD）
 */
public class CLKZD {
    /** 要素主键OBJECTID */
    private String objectId;
    /** 控制点编号 */
    private String kzdbh;
    /** 巡查记录 */
    private String xcjl;
    /** 处理标注情况 */
    private String clbzqk;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getKzdbh() {
        return kzdbh;
    }

    public void setKzdbh(String kzdbh) {
        this.kzdbh = kzdbh;
    }

    public String getXcjl() {
        return xcjl;
    }

    public void setXcjl(String xcjl) {
        this.xcjl = xcjl;
    }

    public String getClbzqk() {
        return clbzqk;
    }

    public void setClbzqk(String clbzqk) {
        this.clbzqk = clbzqk;
    }
}
