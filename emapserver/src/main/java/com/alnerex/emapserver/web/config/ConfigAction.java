/*
 * Struts action that exposes service, function, dictionary and configuration-file operations over
 * HTTP. Struts fills the fields through the setters from request parameters before an action
 * method runs. Each method then parses JSON from params, funcitonParams or dictItemInfo with
 * fastjson, calls ConfigService or DictService, and hands the result to sendJson or sendString.
 * Most methods catch any exception, log it and reply with an empty Page or sendError.
 * mapDictWithItems joins dictionaries with their items in memory, and setConfigFile combines that
 * with all services and the parsed configuration into one ConfigFile response.
 */
package com.alnerex.emapserver.web.config;

import com.alibaba.fastjson.JSON;
import com.alnerex.common.Page;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.ConfigFile;
import com.alnerex.emapserver.entity.Configuration;
import com.alnerex.emapserver.entity.Function;
import com.alnerex.emapserver.entity.Service;
import com.alnerex.emapserver.entity.dict.Dict;
import com.alnerex.emapserver.entity.dict.DictWithItem;
import com.alnerex.emapserver.entity.dict.Item;
import com.alnerex.emapserver.service.ConfigService;
import com.alnerex.emapserver.service.DictService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.annotation.Autowired;

public class ConfigAction extends BaseAction {
    private String serviceId;
    public String dictId;
    public String dictItemId;
    private int start;
    private int limit;
    /**
     * Built by setCondition and passed unchanged to getServicePages; it stays null when no
     * non-blank condition parameter is bound.
     */
    private Map condition;
    private String params;
    /**
     * Struts binds this through setFuncitonParams, so the request parameter must use this exact
     * spelling; renaming the setter changes the expected parameter name.
     */
    private String funcitonParams;
    /**
     * Overwritten as a side effect of dicts() and mapDictWithItems.
     */
    private List<Dict> dicts;
    private List<Item> dictItems;
    private String dictItemInfo;
    public void setFuncitonParams(String funcitonParams) {
        this.funcitonParams = funcitonParams;
    }

	public void setDictItemInfo(String dictItemInfo) {
		this.dictItemInfo = dictItemInfo;
	}

	public void setParams(String params) {
        this.params = params;
    }

    /**
     * Pages with start and limit, which stay 0 when not sent, plus the optional condition map. Any
     * failure replies with an empty Page object.
     */
    public void services() throws IOException {
        try {
            sendJson(configService.getServicePages(start, limit, condition));
        } catch (Exception e) {
            logger.error("获取服务列表异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }
    public void getAllServices() throws IOException {
        try {
            sendJson(configService.getAllService());
        } catch (Exception e) {
            logger.error("获取服务异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }

    public void removeService() throws IOException {
        try {
            sendJson(configService.delete(serviceId));
        } catch (Exception e) {
            logger.error("删除服务异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }

    @Autowired
    private ConfigService configService;

    /**
     * Has no try block, so an exception from getFunctions propagates to the framework instead of
     * producing an empty Page.
     */
    public void functions() throws IOException {
        sendJson(configService.getFunctions(serviceId));
    }

    public void getFunctionByType() throws IOException {
        // The parse runs outside the try, so malformed JSON in funcitonParams is not handled by
        // the catch below.
        Function func = JSON.parseObject(funcitonParams, Function.class);
        try {
            sendJson(configService.getFunctionByType(func));
        } catch (Exception e) {
            logger.error("获取功能配置异常【{}】", e.getLocalizedMessage());
            sendError(e.getLocalizedMessage());
        }
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Turns a semicolon-separated, URL-encoded string into a map with one key, "condition",
     * holding the non-blank parts in order. A blank value returns early and leaves condition as it
     * was.
     */
    public void setCondition(String value) throws UnsupportedEncodingException {
        if (StringUtils.isBlank(value)) return;
        try {
            // A decoding failure is ignored, and the undecoded value is split instead; note
            // URLDecoder also turns '+' into a space.
            value = URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {

        }
        // For example, "a%3D1;;b" decodes to "a=1;;b" and splits to ["a=1", "", "b"]. The blank
        // part is dropped, giving {"condition": ["a=1", "b"]}.
        String[] items = value.split(";");
        condition = new HashMap();
        List<String> list = new ArrayList<String>(items.length);
        for (String item : items) {
            if (StringUtils.isNotBlank(item))
                list.add(item);
        }
        condition.put("condition", list);
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void insertService() throws IOException {
        try {
            Service service = JSON.parseObject(params, Service.class);
            // Inserts only when getServiceByUrl finds no existing service for this one; otherwise
            // nothing is written back.
            if (configService.getServiceByUrl(service) == null)
                sendJson(configService.insert(service));
        } catch (Exception e) {
            logger.error("保存服务异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }

    public void updateService() throws IOException {
        try {
            Service service = JSON.parseObject(params, Service.class);
            sendJson(configService.update(service));
        } catch (Exception e) {
            logger.error("更新字典异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }

    //-------------------------------------------字典表操作---------------------------------------------
        @Autowired
        private DictService dictService;

    public void dicts() throws IOException {
        try{
            dicts = dictService.getDicts();
            sendJson(dicts);
        } catch (Exception e) {
            logger.error("获取字典列表异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }
	//保存dict
	public void saveDict() throws IOException {
		try {
			Dict dict = JSON.parseObject(dictItemInfo, Dict.class);
			// The name lookup acts as a uniqueness check: the dictionary is saved only when
			// getDict finds none with this name.
			if (dictService.getDict(dict.getName()) == null)
				sendJson(dictService.saveDict(dict));
		} catch (Exception e) {
			logger.error("保存字典列表异常【{}】", e.getLocalizedMessage());
			sendJson(new Page());
		}
	}
	//更新dict
	public void updateDict() throws IOException {
		try {
			Dict dict = JSON.parseObject(dictItemInfo, Dict.class);
			sendJson(dictService.updateDict(dict));
		} catch (Exception e) {
			logger.error("更新字典列表异常【{}】", e.getLocalizedMessage());
			sendJson(new Page());
		}
	}
    //插入字典项
    public void saveDictItem() throws IOException {
        try{
            Item item = JSON.parseObject(params, Item.class);
            sendJson(dictService.saveDictItem(item));
        } catch (Exception e) {
            logger.error("保存字典项异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }
    //更新字典项
    public void updateDictItem() throws IOException {
        try{
            Item item = JSON.parseObject(params, Item.class);
            sendJson(dictService.updateDictItem(item));
        } catch (Exception e) {
            logger.error("更新字典异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }
    //获取字典项
    public void dictItems() throws IOException {
        try{
            sendJson(dictService.getDictItemsById(dictId));
        } catch (Exception e) {
            logger.error("获取字典项列表异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }
    //删除字典
    public void removeDict() throws IOException {
        try{
            dictService.removeDict(dictId);
        } catch (Exception e) {
            logger.error("删除字典异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }
    //删除字典项
    public void removeDictItem() throws IOException {
        try{
            dictService.removeDictItem(dictItemId);
        } catch (Exception e) {
            logger.error("删除字典项异常【{}】", e.getLocalizedMessage());
            sendJson(new Page());
        }
    }
    //拼接字典
    public List<DictWithItem> mapDictWithItems() throws IOException {
        List<DictWithItem> dictWithItem = new ArrayList<DictWithItem>();
        try{
            dicts = dictService.getDicts();
            dictItems = dictService.getAllDictItems();
            for(int i=0;i<dicts.size();i++){
                DictWithItem item = new DictWithItem();
                item.setId(dicts.get(i).getId());
                item.setTitle(dicts.get(i).getTitle());
                item.setName(dicts.get(i).getName());
                List<Item> itemsInDict = new ArrayList<Item>();
                for(int j=0;j<dictItems.size();j++){
                    String dictId = dicts.get(i).getId();
                    String itemDictId = dictItems.get(j).getDictId();
                    // itemDictId is the receiver here, so an item with a null dictId throws,
                    // ending the loop through the catch.
                    if(itemDictId.equals(dictId)){
                        itemsInDict.add(dictItems.get(j));
                    }
                }
                item.setDictItems(itemsInDict);
                dictWithItem.add(item);
            }
        } catch (Exception e) {
            logger.error("获得所有字典项异常【{}】", e.getLocalizedMessage());
        }
        return dictWithItem;
    }

    public void configurations() throws IOException {
        try {
            sendString(configService.getConfigContent());
        } catch (Exception e) {
            logger.error("获取组件异常【{}】", e.getLocalizedMessage());
            sendError(e.getLocalizedMessage());
        }
    }

    public void saveConfig() throws IOException {
        try {
            // Reads "content" directly from the servlet request rather than through a bound field,
            // then sends back the service's string result.
            sendString(configService.saveConfig(ServletActionContext.getRequest().getParameter("content")));
        } catch (Exception e) {
            logger.error("保存配置异常【{}】", e.getLocalizedMessage());
            sendError(e.getLocalizedMessage());
        }
    }

    public void widgets() throws IOException {
        try {
            sendString(configService.getWidgetsContent());
        } catch (Exception e) {
            logger.error("获取组件异常【{}】", e.getLocalizedMessage());
            sendError(e.getLocalizedMessage());
        }
    }

    /**
     * Works as an upsert keyed by getFunctionByType: it inserts when no matching function exists
     * and updates otherwise. Exceptions are not caught, and nothing is sent back.
     */
    public void insertFunction() {
        Function func = JSON.parseObject(params, Function.class);
        if (configService.getFunctionByType(func) == null)
            configService.insert(func);
        else
            configService.update(func);
    }
    /**
     * Builds one ConfigFile from all services, the dictionaries joined with their items, and the
     * stored configuration text parsed as a Configuration.
     */
    public void setConfigFile() throws IOException {
        ConfigFile configFile = new ConfigFile();
        try{
            List<Service> services = configService.getAllService();
            // mapDictWithItems catches its own exceptions, so a dictionary failure yields an empty
            // or partial list here rather than an error response.
            List<DictWithItem> dictWithItems = this.mapDictWithItems();
            String configStr = configService.getConfigContent();
            // getConfigContent must return JSON that maps onto Configuration; a parse failure
            // reaches sendError.
            Configuration configuration = JSON.parseObject(configStr, Configuration.class);
            configFile.setServices(services);
            configFile.setDicts(dictWithItems);
            configFile.setConfig(configuration);
            sendJson(configFile);
        } catch (Exception e) {
            logger.error("获取组件异常【{}】", e.getLocalizedMessage());
            sendError(e.getLocalizedMessage());
        }
    }
}
