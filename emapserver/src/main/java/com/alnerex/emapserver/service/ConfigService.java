/*
 * Declares the configuration contract for map services, their functions and the map configuration.
 * Services can be counted, looked up, inserted, updated, listed and paged. Functions are reached
 * through a service key or matched by type. The configuration can be read as text or as a
 * Configuration object and saved either way. MapServiceImpl delegates its own getFunctionByType
 * and getConfig calls here.
 */
package com.alnerex.emapserver.service;

import com.alnerex.common.Page;
import com.alnerex.emapserver.entity.Configuration;
import com.alnerex.emapserver.entity.Function;
import com.alnerex.emapserver.entity.Service;

import java.util.List;
import java.util.Map;

public interface ConfigService {
    int servicesCount();

    Object findService(String pk);

    String insert(Service service);

    Service getServiceByUrl(Service service);

    String update(Service service);

    Function findFunction(String pk);

    /**
     *
     * @param function
     * @return 功能ID
     */
    String insert(Function function);

    String update(Function function);

    String delete(String pk);

    /**
     * 返回多个查询
     * @param pk 服务pk
     * @return 功能集合
     */
    List<Function> getFunctions(String pk);

    /**
     * 查询功能
     * @param function
     * @return
     */
    Function getFunctionByType(Function function);

    List<Service> getAllService();

    List<Service> getService(int start, int limit, Map<String, ?> condition);

    /**
     * Takes the same start, limit and condition triple as getService, but returns a Page instead
     * of a bare list.
     */
    Page<Service> getServicePages(int start, int limit, Map<String, ?> condition);

    /**
     * 获取地图配置文件
     *
     * @return
     */
    String getConfigContent();

    String getWidgetsContent();

    /**
     * 初始化地图配置对象。
     *
     * @return
     */
    Configuration getConfig();

    /**
     * 更新地图配置
     *
     * @param content
     * @return
     */
    String saveConfig(String content);

    Configuration saveConfig(Configuration config);
}
