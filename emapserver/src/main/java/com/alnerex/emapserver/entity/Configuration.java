/*
 * Stores the full map configuration document as a JSONObject and gives typed access to its map
 * node.
 */
package com.alnerex.emapserver.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 地图配置文档（模板 map.config），保留文档的全部内容
 */
public class Configuration extends JSONObject {

    public MapConfig getMap() {
        Object map = get("map");
        // A missing map node, a plain Map node or any other value is replaced by a MapConfig that
        // holds the Map entries, if there are any. Later calls then return that same stored
        // object.
        if (!(map instanceof MapConfig)) {
            MapConfig mapConfig = new MapConfig();
            if (map instanceof Map)
                mapConfig.putAll((Map<String, Object>) map);
            put("map", mapConfig);
            map = mapConfig;
        }
        return (MapConfig) map;
    }

    /**
     * 配置文档中的 map 节点
     */
    public static class MapConfig extends JSONObject {
        public void setOperationalLayers(List<Service> operationalLayers) {
            put("operationalLayers", operationalLayers);
        }
    }
}
