/*
 * Serves the map client's setup data: the list of operational layer services, the functions of
 * each service, the full map configuration, dictionaries, and region codes and shapes. The
 * services list and the layers inside the configuration both come from getMapCondition. That
 * method builds a filter map from the request fields and falls back to application properties for
 * the region code and year.
 */
package com.alnerex.emapserver.web.map;

import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.Configuration;
import com.alnerex.emapserver.entity.Service;
import com.alnerex.emapserver.service.DictService;
import com.alnerex.emapserver.service.MapService;
import com.alnerex.emapserver.utils.AppPropertyUtils;
import com.alnerex.emapserver.utils.DateUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class MapAction extends BaseAction {

    /**
     * A year equal to "all" in any letter case drops the year filter altogether.
     */
    private final String ALL_YEAR = "all";

    @Autowired
    private MapService mapService;
    @Autowired
    private DictService dictService;

    private String xzdm;
    private String[] serviceIds;
    private String businessType;
    private String year;
    private String category;
    private String id;//通用id字段
    private String dictId;

    public void services() throws IOException {
        sendJson(getOperaLayers());
    }

    /**
     * 获得字典表
     * @throws IOException
     */
    public void getDict() throws IOException {
        try {
            sendJson(dictService.getDictById(dictId));
        } catch (IOException e) {
            // Rethrows as an unchecked exception, so the client gets the framework's error
            // handling rather than an error message.
            throw new RuntimeException(e.getMessage());
        }
    }


    public void functions() throws IOException {
        Map<String, List> funcMap = new HashMap<String, List>();
        // serviceIds must have been set, or the loop throws.
        for (String serviceId : serviceIds) {
            funcMap.put(serviceId, mapService.getFunctions(serviceId));
        }
        sendJson(funcMap);
    }

    public void config() throws IOException {
        Configuration configuration = mapService.getConfig();
        // Overwrites whatever layers the stored configuration holds with the list filtered for
        // this request.
        configuration.getMap().setOperationalLayers(getOperaLayers());
        sendJson(configuration);
    }

    public void regionCodeList() throws IOException {
        try {
            sendJson(mapService.getRegionCodeList(getCurrentRegionCode()));
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            sendError(ex.getMessage());
        }
    }

    public void regionShape() throws IOException {
        sendString(mapService.getRegionShape(id));
    }

    private List<Service> getOperaLayers() {
        return mapService.getServices(getMapCondition());
    }

    private Map<String,Object> getMapCondition() {
        Map<String,Object> condition = new HashMap<String, Object>();
        // The region code is always set, and the other keys are added only when their fields carry
        // values.
        condition.put("xzdm", getCurrentRegionCode());
        if (notEmpty(serviceIds))
            condition.put("serviceIds", serviceIds);
        if (notBlank(businessType))
            condition.put("businessType", businessType);
        // When no year is given, year is null rather than "all", so the default year is used.
        if (!ALL_YEAR.equalsIgnoreCase(year))
            condition.put("year", getYearParam());
        if (notBlank(category))
            condition.put("category", category);

        return condition;
    }

    private String getCurrentRegionCode() {
        if (notBlank(xzdm))
            return xzdm;
        return getDefaultXzdm();
    }

    private String getDefaultXzdm() {
        return (String) AppPropertyUtils.getAppEnv("default.regioncode");
    }

    private String getYearParam() {
        if (notBlank(year)) {
            return year;
        }
        // Writes the default back into the field, so later calls in the same request reuse it. The
        // value "current" is replaced by the year from DateUtils.
        year = (String) AppPropertyUtils.getAppEnv("default.year");
        if("current".equals(year))
            year = DateUtils.getCurrentYear();
        return year;
    }

    public String getTheme(){
        return (String) AppPropertyUtils.getAppEnv("emap.theme");
    }

    public void setServiceIds(String serviceIds) {
        // Ids are separated by semicolons, e.g. "a;b" yields ["a","b"]. A null argument throws.
        this.serviceIds = serviceIds.split(";");
    }

    public void setXzdm(String xzdm) {
        this.xzdm = xzdm;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setYear(String year) {
        this.year = year;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    private boolean notBlank(String value) {
        return StringUtils.isNotBlank(value);
    }

    private boolean notEmpty(final String[] value) {
        return ArrayUtils.isNotEmpty(value);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }
}
