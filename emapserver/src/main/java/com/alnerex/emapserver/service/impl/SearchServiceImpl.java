/*
 * Runs keyword searches across the layers listed in the search.json template, which is loaded once
 * after injection. Each search walks the layers list and calls the GIS service obtained from
 * GISManager, passing the layer name, its field names and the key. Non-null results are joined in
 * layer order. immediate uses immediateSearch and search uses fullSearch, and both read the layers
 * state that init sets.
 */
package com.alnerex.emapserver.service.impl;

import com.alibaba.fastjson.JSON;
import com.alnerex.emapserver.core.event.TemplateNotFoundException;
import com.alnerex.emapserver.core.service.TemplateService;
import com.alnerex.emapserver.service.GISManager;
import com.alnerex.emapserver.service.SearchService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 搜索模板初始化
 */
@Service
public class SearchServiceImpl implements SearchService {

    private Logger logger = LoggerFactory.getLogger(getClass());

    private Map config;
    /**
     * Starts empty, so if the template is missing or fails to parse, both searches return empty
     * lists.
     */
    private List<Map> layers = new ArrayList<Map>();

    @Autowired
    private GISManager gisManager;
    @Autowired
    private TemplateService templateService;

    @PostConstruct
    private void init() {
        try {
            String content = templateService.getTemplate("search.json");
            config = JSON.parseObject(content, Map.class);
            // The JSON is parsed into plain maps, so each layer entry is an untyped Map read by
            // the keys layer and fields.
            layers = (List<Map>) config.get("layers");
        } catch (TemplateNotFoundException e) {
            logger.info("查询模板[search.json]未配置");
        } catch (Exception ex) {
            logger.error("读取查询模板异常【{}】", ex.getLocalizedMessage());
        }
    }

    @Override
    public List immediate(String key) {
        List<String> results = new ArrayList<String>();

        List result;
        for (Map item : layers) {
            // The fields value is turned into a string and split on commas, so "NAME,ADDR"
            // searches the two fields NAME and ADDR; the GIS service is fetched again for each
            // layer.
            result = gisManager.getGISService().immediateSearch((String) item.get("layer"), String.valueOf(item.get("fields")).split(","), key);
            if (result != null) {
                results.addAll(result);
            }
        }


        return results;
    }

    @Override
    public List search(String key) {
        List<Map> results = new ArrayList<Map>();
        List result;
        for (Map item : layers) {
            result = gisManager.getGISService().fullSearch((String) item.get("layer"), String.valueOf(item.get("fields")).split(","), key);
            if (result != null) {
                results.addAll(result);
            }
        }
        return results;
    }
}
