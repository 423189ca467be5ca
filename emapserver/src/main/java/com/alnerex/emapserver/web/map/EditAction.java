/*
 * An action whose setters take the request's values, then relays map edits to the GIS service.
 * execute inserts a feature of layerName into dataSource, update changes the feature with the
 * given id, and delete removes it. Each of them answers a success or error message. config gathers
 * the edit-layer configuration of every listed service into one JSON array.
 */
package com.alnerex.emapserver.web.map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.Function;
import com.alnerex.emapserver.service.GISManager;
import com.alnerex.emapserver.service.MapService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class EditAction extends BaseAction {

    @Autowired
    private GISManager gisManager;

    @Autowired
    private MapService mapService;
    /**
     * Starts empty, so config answers an empty list when no serviceIds value was given.
     */
    private String[] serviceIds = new String[0];
    private String layerName;
    /**
     * Column values parsed from the columns JSON text. It stays null if nothing was sent.
     */
    private Map columns;
    private String dataSource;
    private String id;

    @Override
    public String execute() throws Exception {
        boolean success = false;
        try {
            // A thrown exception and a false result give different answers. The exception's text
            // is sent back, while false only points to the server log.
            success = gisManager.getGISService().insert(layerName, columns, dataSource);
        } catch (Exception e) {
            logger.error("编辑异常【{}】", e.getLocalizedMessage());
            logger.error("异常详细信息:{}",e.toString());
            e.printStackTrace();
            sendError("编辑异常【" + e.getLocalizedMessage() + "】");
            // Returning null means no result view follows the message that was already sent.
            return null;
        }
        if (success) {
            sendOk("编辑成功！");
        } else {
            sendError("编辑出现异常，请查看后台打印日志!");
        }
        return null;
    }

    public void update() throws IOException {
        boolean success = false;
        try {
            // Same flow as execute, but aimed at the feature with the given id. Only the localized
            // message is logged here.
            success = gisManager.getGISService().update(layerName, id, columns, dataSource);
        } catch (Exception e) {
            logger.error("更新异常【{}】", e.getLocalizedMessage());
            sendError("更新异常【" + e.getLocalizedMessage() + "】");
            return;
        }

        if (success) {
            sendOk("更新成功！");
        } else {
            sendError("更新出现异常，请查看后台打印日志!");
        }
    }

    public void delete() throws IOException {
        boolean success = false;
        try {
            success = gisManager.getGISService().delete(layerName, id, dataSource);
        } catch (Exception e) {
            logger.error("删除异常【{}】", e.getLocalizedMessage());
            sendError("删除出现异常【{" + e.getLocalizedMessage() + "}】");
            return;
        }

        if (success) {
            sendOk("删除成功！");
        } else {
            sendError("删除出现异常，请查看后台打印日志!");
        }
    }

    public void config() throws IOException {
        // A raw list, so the JSON array elements can be added whatever their type.
        List functions = new ArrayList<>();
        for (String serviceId : serviceIds) {
            // Looks up each id's function of the EDIT type. Ids without one add nothing, and each
            // config layer is appended in order, so two services with 2 and 3 layers give a flat
            // list of 5.
            Function function = mapService.getFunctionByType(new Function(serviceId, Function.Type.EDIT.getId()));
            if (function != null) {
                JSONArray array = function.getConfigLayers();
                for (int i = 0; i < array.size(); i++) {
                    functions.add(array.get(i));
                }
            }
        }
        sendJson(functions);
    }

    public void setServiceIds(String value) {
        // Ids arrive as one semicolon-separated string, so "a;b" gives two ids. A trailing
        // semicolon adds no empty id, because split drops trailing empty strings.
        this.serviceIds = value.split(";");
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public void setColumns(String value) {
        try {
            // On bad JSON the error is only logged, and columns keeps its earlier value.
            this.columns = JSON.parseObject(value, Map.class);
        } catch (Exception e) {
            logger.error("解析编辑列异常【{}】", e.getLocalizedMessage());
        }
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setId(String id) {
        this.id = id;
    }
}
