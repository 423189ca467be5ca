/*
 * Stand-in for the maker's platform library (com.alnerex.plat.vo.PfWorkFlowDefineVo): a workflow definition and its business.
 */
package com.alnerex.plat.vo;

public class PfWorkFlowDefineVo {

    private String workflowName;
    private String businessId;

    public PfWorkFlowDefineVo() {
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
