/*
 * Spring service for map configuration. It reads, writes and lists service records through
 * ServiceDao, function records through FunctionDao, and the map configuration text through
 * TemplateService. Insert and update calls write the entity and return its id. The name of the
 * configuration template comes from the map.config application property. The typed Configuration
 * methods convert to and from that text as JSON with fastjson.
 */
package com.alnerex.emapserver.service.impl;

import com.alibaba.fastjson.JSON;
import com.alnerex.common.Page;
import com.alnerex.emapserver.core.service.TemplateService;
import com.alnerex.emapserver.dao.FunctionDao;
import com.alnerex.emapserver.dao.ServiceDao;
import com.alnerex.emapserver.entity.Configuration;
import com.alnerex.emapserver.entity.Function;
import com.alnerex.emapserver.service.ConfigService;
import com.alnerex.emapserver.utils.AppPropertyUtils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigServiceImpl implements ConfigService {
    @Autowired
    private ServiceDao serviceDao;
    @Autowired
    private FunctionDao functionDao;
    @Autowired
    private TemplateService templateService;

    @Override
    public int servicesCount() {
        return serviceDao.count();
    }

    @Override
    public com.alnerex.emapserver.entity.Service findService(String pk) {
        return serviceDao.find(pk);
    }

    @Override
    public String insert(com.alnerex.emapserver.entity.Service s) {
        serviceDao.insert(s);
        // The id is read after the dao call, so an id assigned to the entity during insert is the
        // one returned.
        return s.getId();
    }

    @Override
    public com.alnerex.emapserver.entity.Service getServiceByUrl(com.alnerex.emapserver.entity.Service service) {
        return serviceDao.getServiceByUrl(service);
    }


    @Override
    public String update(com.alnerex.emapserver.entity.Service s) {
        serviceDao.update(s);
        return s.getId();
    }

    @Override
    public Function findFunction(String pk) {
        return functionDao.find(pk);
    }

    @Override
    public String insert(Function f) {
        functionDao.insert(f);
        return f.getId();
    }

    @Override
    public String update(Function f) {
        functionDao.update(f);
        return f.getId();
    }

    @Override
    public String delete(String pk) {
        // Deletes a service, not a function, and returns the given key whatever the dao did.
        serviceDao.deleteService(pk);
        return pk;
    }

    @Override
    public List<Function> getFunctions(String serviceId) {
        return functionDao.getFunctions(serviceId);
    }

    @Override
    public Function getFunctionByType(Function function) {
        return functionDao.getFunctionByType(function);
    }

    @Override
    public List<com.alnerex.emapserver.entity.Service> getAllService() {
        return serviceDao.getAll();
    }

    @Override
    public List<com.alnerex.emapserver.entity.Service> getService(int start, int limit, Map<String, ?> condition) {
        return serviceDao.getEntities(start, limit, condition);
    }

    @Override
    public Page<com.alnerex.emapserver.entity.Service> getServicePages(int start, int limit, Map<String, ?> condition) {
        return serviceDao.getPages(start, limit, condition);
    }

    @Override
    public String getConfigContent() {
        // The template name is looked up in the application environment on each call and read as
        // utf-8.
        return this.templateService.getTemplate((String) AppPropertyUtils.getAppEnv("map.config"), "utf-8");
    }

    @Override
    public String getWidgetsContent() {
        // Unlike the map config, the widgets template has a fixed name and no encoding argument.
        return this.templateService.getTemplate("widgets.json");
    }

    @Override
    public Configuration getConfig() {
        // Parses the text from getConfigContent, so each call rereads the template.
        return JSON.parseObject(getConfigContent(), Configuration.class);
    }

    @Override
    public String saveConfig(String content) {
        return this.templateService.modify((String) AppPropertyUtils.getAppEnv("map.config"), content);

    }

    @Override
    public Configuration saveConfig(Configuration configuration) {
        // Serialises the object, saves it through the string overload, and parses the string that
        // modify returns back into a Configuration.
        return JSON.parseObject(saveConfig(JSON.toJSONString(configuration)), Configuration.class);
    }
}
