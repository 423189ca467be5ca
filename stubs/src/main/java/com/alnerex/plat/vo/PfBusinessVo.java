/*
 * Stand-in for the maker's platform library (com.alnerex.plat.vo.PfBusinessVo): the business a workflow definition
 * belongs to.
 */
package com.alnerex.plat.vo;

public class PfBusinessVo {

    private String businessName;

    public PfBusinessVo() {
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }
}
