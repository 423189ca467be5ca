/*
 * Bundles the three parts of a configuration export: the list of map services, the dictionaries
 * with their items, and the map configuration document. It does no work of its own, and each part
 * is null until its setter is called.
 */
package com.alnerex.emapserver.entity;

import com.alnerex.emapserver.entity.dict.DictWithItem;

import java.util.List;

/**
 * 服务、字典及地图配置的汇总
 */
public class ConfigFile {

    private List<Service> services;
    private List<DictWithItem> dicts;
    private Configuration config;

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public List<DictWithItem> getDicts() {
        return dicts;
    }

    public void setDicts(List<DictWithItem> dicts) {
        this.dicts = dicts;
    }

    public Configuration getConfig() {
        return config;
    }

    public void setConfig(Configuration config) {
        this.config = config;
    }
}
