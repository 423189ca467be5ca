/*
 * Stand-in for the maker's platform library (com.alnerex.plat.service.WorkFlowCoreService): the
 * workflow engine's instance creation, kept in memory (com.alnerex.plat.PlatformData).
 */
package com.alnerex.plat.service;

import com.alnerex.plat.PlatformData;
import com.alnerex.plat.vo.PfWorkFlowInstanceVo;

public class WorkFlowCoreService {

    /**
     * Creates the instance of its workflow definition (keeping the id it carries, else a new
     * one) with one activity per step of the definition, ids "&lt;instance id&gt;-1" (新建),
     * "&lt;instance id&gt;-2" (审核). An unknown definition throws IllegalArgumentException.
     */
    public PfWorkFlowInstanceVo createWorkFlowInstance(PfWorkFlowInstanceVo instance, String userId) {
        return PlatformData.get().createInstance(instance, userId);
    }
}
