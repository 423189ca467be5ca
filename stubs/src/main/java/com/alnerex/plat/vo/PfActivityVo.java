/*
 * Stand-in for the maker's platform library (com.alnerex.plat.vo.PfActivityVo): an activity (step) of a workflow instance;
 * activityDefinitionId names the step in the definition (新建, 审核).
 */
package com.alnerex.plat.vo;

public class PfActivityVo {

    private String activityId;
    private String activityName;
    private String activityDefinitionId;
    private String workflowIntanceId;

    public PfActivityVo() {
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDefinitionId() {
        return activityDefinitionId;
    }

    public void setActivityDefinitionId(String activityDefinitionId) {
        this.activityDefinitionId = activityDefinitionId;
    }

    public String getWorkflowIntanceId() {
        return workflowIntanceId;
    }

    public void setWorkflowIntanceId(String workflowIntanceId) {
        this.workflowIntanceId = workflowIntanceId;
    }
}
