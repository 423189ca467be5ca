/*
 * Holds one information-disclosure application from table XXGKSQS, looked up by its id, which is
 * the workflow proid. It also holds the project number, applicant, request content and application
 * time.
 */
package com.alnerex.emapserver.entity;

import java.util.Date;

/**
 * 信息公开申请书（表XXGKSQS，按ID即流程proid查找）
 */
public class Xxgksqs {
    /** 主键，即流程proid */
    private String id;
    /** 项目编号，写入信息公开地块的PROID */
    private String projectId;
    /** 申请人 */
    private String sqr;
    /** 申请内容 */
    private String sqnr;
    /** 申请时间 */
    private Date sqsj;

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

    public String getSqr() {
        return sqr;
    }

    public void setSqr(String sqr) {
        this.sqr = sqr;
    }

    public String getSqnr() {
        return sqnr;
    }

    public void setSqnr(String sqnr) {
        this.sqnr = sqnr;
    }

    /**
     * Returns the stored Date object itself, so a caller's change to it alters this record.
     */
    public Date getSqsj() {
        return sqsj;
    }

    public void setSqsj(Date sqsj) {
        this.sqsj = sqsj;
    }
}
