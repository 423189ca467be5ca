package com.alnerex.emapserver.service;

/**
 * 网络请求服务，多个服务API调用及Json数据处理
 */

public interface QueryService {
    /**
     * ArcGIS服务引擎
     */
    String ARCGIS_SERVER = "ags";

    /**
     * 智图服务引擎
     */
    String GTMAP_SERVER = "gtmap";


    /**
     * 执行查询
     *
     * @param serviceUrl  服务Url
     * @param queryParams 查询参数
     * @return 返回Json集合
     */
    String executeAgsQuery(String serviceUrl, String queryParams);

    /**
     * Same contract as executeAgsQuery, for the GTMAP_SERVER engine.
     */
    String executeGtMapQuery(String serviceUrl, String queryParams);

}
