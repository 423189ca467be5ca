/*
 * Serves two map-analysis requests. execute runs an intersect analysis of the named layers against
 * a polygon and writes the result map as JSON. config gathers the analysis-layer settings of each
 * requested service. The setters split semicolon-separated request values into the array fields
 * that both methods read, so they must run before either method. prepareParams checks the inputs
 * but only logs problems, and the analysis call is made regardless.
 */
package com.alnerex.emapserver.web.map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.core.event.DictNoteFoundException;
import com.alnerex.emapserver.core.ogc.GeometryOperation;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.Function;
import com.alnerex.emapserver.entity.dict.Item;
import com.alnerex.emapserver.service.DictService;
import com.alnerex.emapserver.service.GISManager;
import com.alnerex.emapserver.service.MapService;
import com.alnerex.emapserver.utils.ArrayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class AnalysisAction extends BaseAction {

    private static final String GROUP_DICT = "groupDict";
    private static final String GROUP_FIELD = "groupField";

    @Autowired
    private GISManager gisManager;
    @Autowired
    private MapService mapService;
    @Autowired
    private GeometryOperation geometryOperation;
    @Autowired
    private DictService dictService;

    /**
     * Starts as an empty array, so config sends an empty list when no service ids were set or the
     * value was blank.
     */
    private String[] serviceIds = new String[0];
    private String[] layerNames;    //图层名称集合
    private String polygon;         //形成多边形的坐标串
    private String[] dataSources;   //标识图层的数据源
    private String[] returnFields;   //返回字段

    @Override
    public String execute() throws Exception {
        prepareParams();
        Map result = null;
        // The data-source overload is chosen only when setDataSources received a non-blank value;
        // otherwise the field stays null and the three-argument form is used.
        if (dataSources != null) {
            result = gisManager.getGISService().intersectAnalysis(layerNames, polygon, returnFields, dataSources);
        } else {
            result = gisManager.getGISService().intersectAnalysis(layerNames, polygon, returnFields);
        }
        if (result != null) {
            logger.debug(result.toString());
            sendJson(result);
        } else {
            logger.debug("无分析结果！");
            sendError("无分析结果！");
        }
        // Returns null because the response has already been written by sendJson or sendError.
        return null;
    }

    /**
     * Checks each input and logs what is missing, but never throws or stops execute. The polygon
     * is passed to readGeo so that a malformed coordinate string is reported in the log.
     */
    private void prepareParams() {
        if (empty(layerNames)) {
            logger.info("未接收到分析图层！");
        }
        if (StringUtils.isBlank(polygon)) {
            logger.info("分析多边形为空！");
        } else {
            try {
                geometryOperation.readGeo(polygon);
            } catch (Exception e) {
                logger.info(polygon);
                logger.error("解析坐标串异常【{}】",e.getLocalizedMessage());
            }
        }
        if (empty(returnFields)) {
            logger.info("未配置返回字段！");
        }
        if (!empty(dataSources)) {
            logger.info("已配置多数据源！");
        }
    }

    public void config() throws IOException {
        List<Object> functions = new ArrayList<>();
        for (String serviceId : serviceIds) {
            Function function = mapService.getFunctionByType(new Function(serviceId, Function.Type.ANALYSIS.getId()));
            if (function != null) {
                //add analysisType category group config
                JSONArray array = function.getConfigLayers();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject layer = (JSONObject) array.get(i);
                    // A groupDict value arrives as a dictionary name and is overwritten in the
                    // layer object with the category list from getAnalysisCategory; layers without
                    // groupDict are added as configured.
                    if (layer.containsKey(GROUP_DICT)) {
                        //get每组编码
                        layer.put(GROUP_DICT, getAnalysisCategory((String) layer.get(GROUP_DICT)));
                    } else if (layer.containsKey(GROUP_FIELD)) {
                        //todo 根据组字段查询，配置每个分组编码
                    }
                    functions.add(layer);
                }
            }
        }
        sendJson(functions);
    }

    /**
     * Builds one map per item of the named dictionary, with name, title and value. The value holds
     * the items of the dictionary whose name equals that item's name, each converted by toMap. Any
     * exception is logged and the entries built so far are returned, so a missing dictionary
     * yields an empty list rather than an error.
     */
    private List getAnalysisCategory(String groupDict) throws IOException {
        List<Map> results = new ArrayList<Map>();
        try {
            List<Item> items = dictService.getDictItemsByName(groupDict);
            Map result = null;
            for (Item item : items) {
                result = new HashMap<String, Object>();
                result.put("name", item.getName());
                result.put("title", item.getTitle());
                List<Map> list = new ArrayList<Map>();
                List<Item> subItems = dictService.getDictItemsByName(item.getName());
                for (Item subItem : subItems) {
                    list.add(subItem.toMap());
                }
                result.put("value", list);
                results.add(result);
            }
        } catch (DictNoteFoundException e) {
            logger.error("分析分组字典【{}】信息未配置", groupDict);
        } catch (Exception e){
            logger.error("分析分组字典异常【{}】",e.getLocalizedMessage());
        }
        return results;
    }

    private boolean empty(String[] values) {
        return ArrayUtils.empty(values);
    }

    /**
     * For example "a;b" becomes ["a","b"]; a blank value keeps the previous array.
     */
    public void setServiceIds(String value) {
        if (StringUtils.isNotBlank(value))
            serviceIds = value.split(";");
    }

    public void setLayerNames(String layerNames) {
        if (StringUtils.isNotBlank(layerNames)) {
            this.layerNames = layerNames.split(";");
        }
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public void setDataSources(String dataSources) {
        if (StringUtils.isNotBlank(dataSources)) {
            this.dataSources = dataSources.split(";");
        }
    }

    public void setReturnFields(String returnFields) {
        if (StringUtils.isNotBlank(returnFields)) {
            this.returnFields = returnFields.split(";");
        }
    }
}
