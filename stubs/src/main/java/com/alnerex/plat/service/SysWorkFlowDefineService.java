/*
 * Stand-in for the maker's platform library (com.alnerex.plat.service.SysWorkFlowDefineService):
 * the seeded workflow definitions and their businesses (com.alnerex.plat.PlatformData).
 */
package com.alnerex.plat.service;

import com.alnerex.plat.PlatformData;
import com.alnerex.plat.vo.PfBusinessVo;
import com.alnerex.plat.vo.PfWorkFlowDefineVo;

public class SysWorkFlowDefineService {

    /**
     * The definition, or null for an unknown id.
     */
    public PfWorkFlowDefineVo getWorkFlowDefine(String wdid) {
        return PlatformData.get().getWorkflow(wdid);
    }

    /**
     * The business, or null for an unknown id.
     */
    public PfBusinessVo getBusiness(String businessId) {
        return PlatformData.get().getBusiness(businessId);
    }
}
