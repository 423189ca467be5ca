/*
 * Stand-in for the maker's platform library (com.alnerex.plat.vo.PfActivityVo): an activity (step) of a workflow instance;
 * activityDefinitionId names the step in the definition (新建, 审核).
 */
package com.alnerex.plat.vo;

public class PfActivityVo {

    private String activityName;
    private String activityDefinitionId;

    public PfActivityVo() {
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
}
