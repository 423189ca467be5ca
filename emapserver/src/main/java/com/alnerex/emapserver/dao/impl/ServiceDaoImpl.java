/*
 * Implements Service access with iBATIS statements in the 'service' namespace, through the Oracle
 * iBATIS base DAO. Lookups by area code or id build raw SQL condition strings, with quotes
 * escaped. Each string goes into a list under the key 'condition', and that map is handed to the
 * inherited getEntities.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.ServiceDao;
import com.alnerex.emapserver.entity.Service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 服务数据操作类
 */
@Repository
public class ServiceDaoImpl extends OrclIbatisDao<Service, String> implements ServiceDao {
    private static final String SERVICE_NS = "service";

    public ServiceDaoImpl() {
        super();
        setSqlmapNamespace(SERVICE_NS);
    }

    /**
     * 按行政代码查询基础服务
     *
     * @param xzdm
     * @return
     */
    public List<Service> getServices(String xzdm) {
        // Builds a prefix match on the area code; for example, xzdm '3201' gives service_xzdm like
        // '3201%'. The condition is wrapped as a one-element list so it has the same shape as the
        // multi-condition overload.
        Map<String, Object> condition = Collections.singletonMap("condition", (Object) Collections.singletonList("service_xzdm like '".concat(escape(xzdm)).concat("%'")));
        return getEntities(condition);
    }

    public List<Service> getServices(String ids[]) {
        // Builds an IN list; for ids {"a","b"} the result is service_id in ('a','b'). The
        // substring call removes the trailing comma. No ids match no service.
        if (ids.length == 0) return new ArrayList<Service>();
        String value = "service_id in (";
        for (String id : ids) {
            value += "'".concat(escape(id)).concat("',");
        }
        Map<String, Object> condition = Collections.singletonMap("condition", (Object) Collections.singletonList(value.substring(0, value.length() - 1).concat(")")));
        return getEntities(condition);
    }

    /**
     * Puts two condition strings in the list, the area prefix match and the id IN list, so the
     * mapped statement receives both.
     */
    public List<Service> getServices(String xzdm, String ids[]) {
        // An empty id array returns an empty list without querying, so xzdm is ignored in that
        // case.
        if (ids.length == 0) return new ArrayList<Service>();
        List<String> list = new ArrayList<String>();
        list.add("service_xzdm like '".concat(escape(xzdm)).concat("%'"));
        String value = "service_id in (";
        for (String id : ids) {
            value += "'".concat(escape(id)).concat("',");
        }
        list.add(value.substring(0, value.length() - 1).concat(")"));
        Map<String, Object> condition = Collections.singletonMap("condition", (Object) list);
        return getEntities(condition);

    }

    /**
     * Here the caller supplies the condition map directly, and it goes straight to
     * 'service.getServices'.
     */
    public List<Service> getServices(Map<String, ?> condition) {
        return getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".getServices"), condition);
    }

    public void deleteService(Serializable id) {
        getSqlMapClientTemplate().delete(getSqlmapNamespace().concat(".deleteService"), id);
    }

    /**
     * 通过服务URL来获取服务
     *
     * @param service
     * @return
     */
    public Service getServiceByUrl(Service service) {
        // Passes the whole Service as the parameter to 'service.getServiceByUrl'; null means no
        // service matched.
        return (Service) getSqlMapClientTemplate().queryForObject(getSqlmapNamespace().concat(".getServiceByUrl"), service);
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escape(String value) {
        // Doubles each single quote so the value stays inside its SQL literal; for example, a'b
        // becomes a''b. A null value throws NullPointerException.
        return value.replace("'", "''");
    }
}
