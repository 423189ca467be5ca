/*
 * Describes one map service: its id, name and URL, its service type such as dynamic or tiled, and
 * the district code, year, category and business type it is filed under. It holds eight String
 * properties with plain getters and setters. ConfigFile gathers these into its services list, and
 * Configuration.MapConfig can store a list of them as operationalLayers.
 */
package com.alnerex.emapserver.entity;

/**
 * 地图服务（表 SERVICE）
 */
public class Service {

    private String id;
    /**
     * 服务名称
     */
    private String name;
    /**
     * 服务地址
     */
    private String url;
    /**
     * 服务类型，如 dynamic、tiled
     */
    private String type;
    /**
     * 行政区代码
     */
    private String xzdm;
    /**
     * 年份
     */
    private String year;
    /**
     * 分类
     */
    private String category;
    /**
     * 业务类型
     */
    private String businessType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getXzdm() {
        return xzdm;
    }

    public void setXzdm(String xzdm) {
        this.xzdm = xzdm;
    }

    /**
     * The year is kept as a String, so no numeric check is made on it.
     */
    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
