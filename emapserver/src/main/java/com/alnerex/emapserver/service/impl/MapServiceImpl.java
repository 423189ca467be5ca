/*
 * Spring service that answers map-client reads. Service and function lookups go to ServiceDao and
 * FunctionDao, while function-by-type and map configuration are delegated to ConfigService.
 * Administrative regions are built from dictionaries. getRegionCodeList builds the name prefix
 * from a year setting, and getOgRegions reads a root dictionary, its items as second-level
 * regions, and one further dictionary per item as the third level. A region's WKT shape is the
 * value of a dictionary item.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.core.event.DictNoteFoundException;
import com.alnerex.emapserver.dao.FunctionDao;
import com.alnerex.emapserver.dao.ServiceDao;
import com.alnerex.emapserver.entity.Configuration;
import com.alnerex.emapserver.entity.Function;
import com.alnerex.emapserver.entity.dict.Dict;
import com.alnerex.emapserver.entity.dict.Item;
import com.alnerex.emapserver.service.ConfigService;
import com.alnerex.emapserver.service.DictService;
import com.alnerex.emapserver.service.MapService;
import com.alnerex.emapserver.utils.AppPropertyUtils;
import com.alnerex.emapserver.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MapServiceImpl implements MapService {
    @Autowired
    private ServiceDao serviceDao;
    @Autowired
    private FunctionDao functionDao;
    @Autowired
    private ConfigService configService;
    @Autowired
    private DictService dictService;

    public com.alnerex.emapserver.entity.Service findService(String serviceId) {
        return serviceDao.find(serviceId);
    }

    public List<com.alnerex.emapserver.entity.Service> getServices(String xzdm) {
        return serviceDao.getServices(xzdm);
    }

    public List<com.alnerex.emapserver.entity.Service> getServices(String[] serviceIds) {
        return serviceDao.getServices(serviceIds);
    }

    public List<com.alnerex.emapserver.entity.Service> getServices(String xzdm, String[] serviceIds) {
        return serviceDao.getServices(xzdm, serviceIds);
    }

    public List<com.alnerex.emapserver.entity.Service> getServices(Map<String, ?> condition) {
        return serviceDao.getServices(condition);
    }

    public List<Function> getFunctions(String serviceId) {
        return functionDao.getFunctions(serviceId);
    }

    public Function getFunctionByType(Function function) {
        return configService.getFunctionByType(function);
    }

    public Configuration getConfig() {
        return configService.getConfig();
    }

    /**
     * 行政区域的代码默认为regionCode 仅做省市区三级划分
     * @param regionCode
     * @return JSON格式
     */
    public Map<String,Object> getRegionCodeList(String regionCode) {
        // A blank or missing default.year stops the lookup and returns null. The literal "current"
        // is replaced by the current year from DateUtils.
        String year = (String) AppPropertyUtils.getAppEnv("default.year");
        if(StringUtils.isBlank(year)) return null;
        if("current".equals(year)){
            year = DateUtils.getCurrentYear();
        }
        // With year YYYY and regionCode 330000, the root dictionary is named
        // regionCode_YYYY_330000.
        String regionCodePrefix = "regionCode_".concat(year).concat("_");
        return getOgRegions(regionCode,regionCodePrefix);
    }

    /**
     * 获取区域的wkt空间信息
     * @param regionItemId
     * @return
     */
    public String getRegionShape(String regionItemId) {
        // regionItemId must name an existing dictionary item, because its value, the WKT text, is
        // read directly.
        Item regionItem = dictService.getDictItem(regionItemId);
        return regionItem.getValue();
    }

    private Map<String,Object> getOgRegions(String regionCode,String prefix){
        // root supplies only the id and title. If this dictionary is missing, getDictItemsByName
        // below throws before root is read, so root is only dereferenced once the name is known to
        // resolve.
        Dict root = dictService.getDict(prefix.concat(regionCode));
        Map<String,Object> region = new HashMap<String, Object>();
        try {
            List<Item> regions = dictService.getDictItemsByName(prefix.concat(regionCode));
            List<Map> subRegion = new ArrayList<Map>();
            for(Item item : regions){
                Map thirdRegion = itemToMap(item);
                try {
                    // The child item's name becomes the next dictionary's suffix, so an item named
                    // N leads to dictionary prefix+N. A missing dictionary is not an error at this
                    // level; it just leaves children null, which marks the region as a leaf.
                    List<Item> thirdRegions = dictService.getDictItemsByName(prefix.concat(item.getName()));
                    thirdRegion.put("children",itemList2MapList(thirdRegions));
                }catch (DictNoteFoundException ex){
                    thirdRegion.put("children",null);
                }
                subRegion.add(thirdRegion);
            }
            region.put("id",root.getId());
            region.put("name",regionCode);
            region.put("title",root.getTitle());
            region.put("children",subRegion);
            return region;
        }catch (DictNoteFoundException ex){
            throw new DictNoteFoundException(prefix.concat(regionCode));
        }
    }

    /**
     * Every node at any depth carries the same four keys: id, name, title and children. children
     * starts null; getOgRegions overwrites it on second-level nodes, while third-level nodes keep
     * null.
     */
    private Map<String,Object> itemToMap(Item item){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("id",item.getId());
        map.put("name",item.getName());
        map.put("title",item.getTitle());
        map.put("children",null);
        return map;
    }

    /**
     * Keeps the input order. An empty item list gives an empty list rather than null, so a
     * third-level dictionary with no items yields children [] instead of null.
     */
    private List<Map> itemList2MapList(List<Item> items){
        List<Map> maps = new ArrayList<Map>();
        for(Item item : items){
            maps.add(itemToMap(item));
        }
        return maps;
    }
}
