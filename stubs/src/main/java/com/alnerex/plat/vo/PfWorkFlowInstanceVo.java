/*
 * Stand-in for the maker's platform library (com.alnerex.plat.vo.PfWorkFlowInstanceVo): a workflow instance (the maker's
 * spelling "Intance" kept).
 */
package com.alnerex.plat.vo;

import java.util.Date;

public class PfWorkFlowInstanceVo {

    private String workflowIntanceId;
    private String workflowIntanceName;
    private String workflowDefinitionId;
    private String proId;
    private String createUser;
    private Date createTime;
    private int timeLimit;
    private String remark;

    public PfWorkFlowInstanceVo() {
    }

    public String getWorkflowIntanceId() {
        return workflowIntanceId;
    }

    public void setWorkflowIntanceId(String workflowIntanceId) {
        this.workflowIntanceId = workflowIntanceId;
    }

    public void setWorkflowIntanceName(String workflowIntanceName) {
        this.workflowIntanceName = workflowIntanceName;
    }

    public String getWorkflowDefinitionId() {
        return workflowDefinitionId;
    }

    public void setWorkflowDefinitionId(String workflowDefinitionId) {
        this.workflowDefinitionId = workflowDefinitionId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
