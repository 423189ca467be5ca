/*
 * Holds one petition record from table XFQKB, whose id is the workflow proid used to look it up.
 * It also holds the project number, petitioner, petition content and report time.
 */
package com.alnerex.emapserver.entity;

import java.util.Date;

/**
 * 信访情况（表XFQKB，按ID即流程proid查找）
 */
public class Xfqkb {
    /** 主键，即流程proid */
    private String id;
    /** 项目编号，写入信访地块的PROID */
    private String projectId;
    /** 信访人 */
    private String xfr;
    /** 信访内容 */
    private String xfnr;
    /** 上报时间 */
    private Date sfsj;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getXfr() {
        return xfr;
    }

    public void setXfr(String xfr) {
        this.xfr = xfr;
    }

    public String getXfnr() {
        return xfnr;
    }

    public void setXfnr(String xfnr) {
        this.xfnr = xfnr;
    }

    /**
     * Stores and returns the same Date object without copying it.
     */
    public Date getSfsj() {
        return sfsj;
    }

    public void setSfsj(Date sfsj) {
        this.sfsj = sfsj;
    }
}
