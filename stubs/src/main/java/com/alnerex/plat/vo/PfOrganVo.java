/*
 * Stand-in for the maker's platform library (com.alnerex.plat.vo.PfOrganVo): a platform organ (department) with its region code.
 */
package com.alnerex.plat.vo;

public class PfOrganVo {

    private String organName;
    private String regionCode;

    public PfOrganVo() {
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
