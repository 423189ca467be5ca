/*
 * Stand-in for the maker's platform library (com.alnerex.plat.service.SysTaskService): the
 * activities (tasks) of the workflow instances (com.alnerex.plat.PlatformData).
 */
package com.alnerex.plat.service;

import com.alnerex.plat.PlatformData;
import com.alnerex.plat.vo.PfActivityVo;

public class SysTaskService {

    /**
     * The activity, or null for an unknown id.
     */
    public PfActivityVo getActivity(String activityId) {
        return PlatformData.get().getActivity(activityId);
    }
}
