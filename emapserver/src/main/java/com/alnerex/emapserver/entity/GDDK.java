/*
 * Holds one row of the GDDK layer and turns it into column-value pairs. Each property mirrors a
 * layer column. toMap pairs every non-null property with its upper-case column name and formats
 * dates as yyyy-MM-dd text. It leaves out OBJECTID, so the result holds only the fields that were
 * actually set.
 */
package com.alnerex.emapserver.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 供地地块（图层GDDK）
 */
public class GDDK {
    /** 要素主键OBJECTID */
    private String objectId;
    /** 项目名称 */
    private String xmmc;
    /** 用地单位 */
    private String yddw;
    /** 土地用途 */
    private String tdyt;
    /** 面积 */
    private Double mj;
    /** 约定动工时间，列DG_SJ */
    private Date dgsj;
    /** 约定竣工时间，列JG_SJ */
    private Date jgsj;
    /** 实际开工时间 */
    private Date sjkgsj;
    /** 实际竣工时间 */
    private Date sjjgsj;
    /** 是否检查（0否 1是） */
    private Integer sfjc;
    /** 建设状态 */
    private String jszt;
    /** 是否违法企业（0否 1是） */
    private Integer sfwf;

    /**
     * 已设置的字段：图层列名 -> 值，日期为yyyy-MM-dd字符串（OBJECTID不在其中）.
     */
    public Map<String, Object> toMap() {
        // A new formatter is built on each call, so no formatter is shared between threads. It
        // formats in the JVM's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // LinkedHashMap keeps the column order of the table below, so XMMC comes first and SFWF
        // last.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Each pair is a column name followed by the current value. The column names DG_SJ and
        // JG_SJ differ from the field names dgsj and jgsj, so renaming a field means editing its
        // pair here too.
        Object[][] columns = {{"XMMC", xmmc}, {"YDDW", yddw}, {"TDYT", tdyt}, {"MJ", mj},
                {"DG_SJ", dgsj}, {"JG_SJ", jgsj}, {"SJKGSJ", sjkgsj}, {"SJJGSJ", sjjgsj},
                {"SFJC", sfjc}, {"JSZT", jszt}, {"SFWF", sfwf}};
        for (Object[] column : columns) {
            // Null values are skipped rather than stored. With only mj=12.5 and sfjc=1 set, the
            // result is {MJ=12.5, SFJC=1}. Integer and Double values pass through unformatted, and
            // only Date values become text.
            if (column[1] != null)
                map.put((String) column[0], column[1] instanceof Date ? sdf.format((Date) column[1]) : column[1]);
        }
        return map;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getXmmc() {
        return xmmc;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public String getYddw() {
        return yddw;
    }

    public void setYddw(String yddw) {
        this.yddw = yddw;
    }

    public String getTdyt() {
        return tdyt;
    }

    public void setTdyt(String tdyt) {
        this.tdyt = tdyt;
    }

    public Double getMj() {
        return mj;
    }

    public void setMj(Double mj) {
        this.mj = mj;
    }

    public Date getDgsj() {
        return dgsj;
    }

    public void setDgsj(Date dgsj) {
        this.dgsj = dgsj;
    }

    public Date getJgsj() {
        return jgsj;
    }

    public void setJgsj(Date jgsj) {
        this.jgsj = jgsj;
    }

    public Date getSjkgsj() {
        return sjkgsj;
    }

    public void setSjkgsj(Date sjkgsj) {
        this.sjkgsj = sjkgsj;
    }

    public Date getSjjgsj() {
        return sjjgsj;
    }

    public void setSjjgsj(Date sjjgsj) {
        this.sjjgsj = sjjgsj;
    }

    public Integer getSfjc() {
        return sfjc;
    }

    public void setSfjc(Integer sfjc) {
        this.sfjc = sfjc;
    }

    public String getJszt() {
        return jszt;
    }

    public void setJszt(String jszt) {
        this.jszt = jszt;
    }

    public Integer getSfwf() {
        return sfwf;
    }

    public void setSfwf(Integer sfwf) {
        this.sfwf = sfwf;
    }
}
