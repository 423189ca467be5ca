package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.Service;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface ServiceDao extends GenericDao<Service, String> {
    /**
     * 按行政代码获取服务接口
     *
     * @param xzdm
     * @return
     */
    public List<Service> getServices(String xzdm);


    /**
     * 获取对应serviceId的服务接口
     *
     * @param serviceIds
     * @return
     */
    public List<Service> getServices(String serviceIds[]);


    /**
     * 获取某行政区域下的地服务接口
     *
     * @param xzdm
     * @param serviceIds
     * @return
     */
    public List<Service> getServices(String xzdm, String serviceIds[]);


    /**
     * 按查询条件查询服务接口
     *
     * @param condition
     * @return
     */
    public List<Service> getServices(Map<String, ?> condition);


    /**
     * Deletes by primary key through a dedicated statement, not the generic delete.
     */
    public void deleteService(Serializable primaryKey);


    /**
     * 通过服务URL来获取服务
     *
     * @param s
     * @return
     */
    public Service getServiceByUrl(Service s);

}
