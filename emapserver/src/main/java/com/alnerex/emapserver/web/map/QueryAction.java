/*
 * Answers map query requests. execute forwards a raw query through QueryService to one of two
 * server kinds chosen by serverType and writes back the returned string. Three config methods
 * collect per-service function settings as JSON. For every id given to setServiceIds, each of them
 * looks up the Function of one type (SEARCH, IDENTIFY or LOCATION) and skips services that have
 * none. Any exception in a config method drops the whole list and is reported through sendError
 * instead.
 */
package com.alnerex.emapserver.web.map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.Function;
import com.alnerex.emapserver.entity.Service;
import com.alnerex.emapserver.service.MapService;
import com.alnerex.emapserver.service.QueryService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class QueryAction extends BaseAction {

    @Autowired
    private QueryService queryService;
    @Autowired
    private MapService mapService;

    private String[] serviceIds;
    private String serverType;//服务类型 ags 代表arcgis server   gtmap 代表Geoserver
    private String url;
    private String param;

    @Override
    public String execute() throws Exception {
        // Only "ags" and "gtmap" are handled; any other or missing serverType writes no response
        // at all.
        if("ags".equals(serverType)){
            sendString(queryService.executeAgsQuery(url, param));
        }else if ("gtmap".equals(serverType)){
            sendString(queryService.executeGtMapQuery(url, param));
        }
        return null;
    }

    /**
     * Produces one entry per configured layer, not per service. Each layer object gets a url
     * formed from the service URL, "/" and its layerIndex, so a service URL ending in /MapServer
     * with layerIndex 3 gives /MapServer/3. It also gets the service's type as layerType.
     */
    public void queryConfig() throws IOException {
        try {
            List list = new ArrayList<>();
            for (String serviceId : serviceIds) {
                Function function = mapService.getFunctionByType(new Function(serviceId, Function.Type.SEARCH.getId()));
                if (function != null) {
                    JSONArray layers = function.getConfigLayers();
                    for(int i = 0 ; i < layers.size() ; i++){
                        JSONObject layer = (JSONObject) layers.get(i);
                        Service service = mapService.findService(serviceId);
                        // new URL rejects a malformed result with MalformedURLException, which
                        // lands in the catch below and replaces the whole response with an error.
                        URL url = new URL(service.getUrl() + "/" + layer.get("layerIndex"));
                        layer.put("url", url.toExternalForm());
                        layer.put("layerType", service.getType());
                        list.add(layer);
                    }
                }
            }
            sendJson(list);
        } catch (Exception e) {
            logger.error("获取查询配置异常【{}】", e.getLocalizedMessage());
            sendError(e.getLocalizedMessage());
        }
    }

    /**
     * Unlike queryConfig, this emits one entry per service, carrying its id, its base URL and the
     * unmodified layer array under config.
     */
    public void identifyConfig() throws IOException {
        List list = new ArrayList<>();
        Map<String, Object> service = null;
        try {
            for(String serviceId : serviceIds){
                Function function = mapService.getFunctionByType(new Function(serviceId, Function.Type.IDENTIFY.getId()));
                if(function != null){
                    service = new HashMap<>();
                    service.put("serviceId", serviceId);
                    service.put("url", mapService.findService(serviceId).getUrl());
                    service.put("config", function.getConfigLayers());
                    list.add(service);
                }
            }
            sendJson(list);
        } catch (Exception e) {
            logger.error("获取属性查看配置异常【{}】", e.getLocalizedMessage());
            sendError(e.getLocalizedMessage());
        }
    }

    /**
     * Builds layer entries exactly as queryConfig does, but from the LOCATION function, and wraps
     * the error text in the same bracketed form that is logged.
     */
    public void locationConfig() throws IOException {
        try {
            List list = new ArrayList<>();
            for (String serviceId : serviceIds) {
                Function function = mapService.getFunctionByType(new Function(serviceId, Function.Type.LOCATION.getId()));
                if (function != null) {
                    JSONArray layers = function.getConfigLayers();
                    for(int i = 0 ; i < layers.size() ; i++){
                        JSONObject layer = (JSONObject) layers.get(i);
                        Service service = mapService.findService(serviceId);
                        URL url = new URL(service.getUrl() + "/" + layer.get("layerIndex"));
                        layer.put("url", url.toExternalForm());
                        layer.put("layerType", service.getType());
                        list.add(layer);
                    }
                }
            }
            sendJson(list);
        } catch (Exception e) {
            logger.error("获取定位配置异常【{}】", e.getLocalizedMessage());
            sendError("获取定位配置异常【{" + e.getLocalizedMessage() + "}】");
        }
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setUrl(String url) throws UnsupportedEncodingException {
        this.url = url;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Splits on semicolons, so "a;b" yields the two ids "a" and "b", each looked up separately by
     * the config methods.
     */
    public void setServiceIds(String serviceIds) {
        this.serviceIds = serviceIds.split(";");
    }
}
