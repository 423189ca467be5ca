/*
 * Read-side contract for map clients. It covers services fetched by key, by xzdm, by a key list,
 * by both, or by a condition map, plus a service's functions and the map configuration. It also
 * returns administrative regions as a nested map and a region's WKT shape.
 */
package com.alnerex.emapserver.service;

import com.alnerex.emapserver.entity.Configuration;
import com.alnerex.emapserver.entity.Function;
import com.alnerex.emapserver.entity.Service;

import java.util.List;
import java.util.Map;

public interface MapService {
    Service findService(String serviceId);

    List<Service> getServices(String xzdm);

    List<Service> getServices(String[] serviceIds);

    List<Service> getServices(String xzdm, String[] serviceIds);

    List<Service> getServices(Map<String, ?> condition);

    List<Function> getFunctions(String serviceId);

    Function getFunctionByType(Function function);

    Configuration getConfig();

    /**
     * 获取相应行政区域
     * @param regionCode 区域代码，如330000（只支持省、市（地区）级的区域划分）
     * @return JSON格式
     */
    Map<String, Object> getRegionCodeList(String regionCode);

    /**
     * 获取区域的wkt空间信息
     * @param regionItemId
     * @return
     */
    String getRegionShape(String regionItemId);
}
