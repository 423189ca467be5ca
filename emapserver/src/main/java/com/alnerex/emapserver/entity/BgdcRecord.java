/*
 * Plain bean holding one change survey result for a process instance: a monitoring number, a patch
 * type, a location and a set of areas. The areas split the monitored area by planning compliance
 * and by land category. The bean has no logic, and its proid is the String key used by
 * BgdcRecordDao.
 */
package com.alnerex.emapserver.entity;

/**
 * 变更调查(BGDC)记录，按流程的proid保存
 */
public class BgdcRecord {

    /**
     * 流程实例id(主键)
     */
    private String proid;
    /**
     * 监测编号
     */
    private String jcbh;
    /**
     * 监测面积
     */
    private Double jcmj;
    /**
     * 图斑类型
     */
    private String tblx;
    /**
     * 符合规划面积
     */
    private Double fhghmj;
    /**
     * 不符合规划面积
     */
    private Double bfhghmj;
    /**
     * 农用地面积
     */
    private Double nydmj;
    /**
     * 耕地面积
     */
    private Double gdmj;
    /**
     * 未利用地面积
     */
    private Double wlydmj;
    /**
     * 建设用地面积
     */
    private Double jsydmj;
    /**
     * 地类图斑坐落
     */
    private String dltbzl;

    /**
     * Also serves as the primary key for the find and delete calls.
     */
    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getJcbh() {
        return jcbh;
    }

    public void setJcbh(String jcbh) {
        this.jcbh = jcbh;
    }

    /**
     * Every area field is a boxed Double, so an area that was never set stays null instead of 0,
     * and callers must allow for that before doing arithmetic.
     */
    public Double getJcmj() {
        return jcmj;
    }

    public void setJcmj(Double jcmj) {
        this.jcmj = jcmj;
    }

    public String getTblx() {
        return tblx;
    }

    public void setTblx(String tblx) {
        this.tblx = tblx;
    }

    public Double getFhghmj() {
        return fhghmj;
    }

    public void setFhghmj(Double fhghmj) {
        this.fhghmj = fhghmj;
    }

    public Double getBfhghmj() {
        return bfhghmj;
    }

    public void setBfhghmj(Double bfhghmj) {
        this.bfhghmj = bfhghmj;
    }

    public Double getNydmj() {
        return nydmj;
    }

    public void setNydmj(Double nydmj) {
        this.nydmj = nydmj;
    }

    public Double getGdmj() {
        return gdmj;
    }

    public void setGdmj(Double gdmj) {
        this.gdmj = gdmj;
    }

    public Double getWlydmj() {
        return wlydmj;
    }

    public void setWlydmj(Double wlydmj) {
        this.wlydmj = wlydmj;
    }

    public Double getJsydmj() {
        return jsydmj;
    }

    public void setJsydmj(Double jsydmj) {
        this.jsydmj = jsydmj;
    }

    public String getDltbzl() {
        return dltbzl;
    }

    public void setDltbzl(String dltbzl) {
        this.dltbzl = dltbzl;
    }
}
