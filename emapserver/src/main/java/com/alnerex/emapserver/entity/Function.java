/*
 * Describes one tool configured for a map service: its id, the owning service id, a type string
 * that holds a Type constant's id, and a config kept as JSON text. getConfigLayers parses that
 * text on every call to pull out the configLayers array.
 */
package com.alnerex.emapserver.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 服务功能（工具配置，表 FUNCTION）
 */
public class Function {

    /**
     * 功能类型
     */
    public enum Type {
        /**
         * Each constant carries the lowercase id that is stored in Function.type; for example,
         * SEARCH has the id search.
         */
        ANALYSIS("analysis"), EDIT("edit"), SEARCH("search"), IDENTIFY("identify"), LOCATION("location");

        private String id;

        Type(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private String id;
    private String serviceId;
    /**
     * 功能类型，取 Type 的 id
     */
    private String type;
    /**
     * 配置 JSON，如 {"configLayers":[...]}
     */
    private String config;

    public Function() {
    }

    public Function(String serviceId, String type) {
        this.serviceId = serviceId;
        // type is stored as given, with no check against Type, and id and config stay null.
        this.type = type;
    }

    /**
     * 配置中的 configLayers
     */
    public JSONArray getConfigLayers() {
        // fastjson returns null for null text, so an unset config gives null rather than an
        // exception, and a missing configLayers key also gives null. Text that is not a JSON
        // object throws.
        JSONObject json = JSON.parseObject(config);
        return json == null ? null : json.getJSONArray("configLayers");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
