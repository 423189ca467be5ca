/*
 * Exposes five Struts actions that pass map-layer edits and queries to the GIS service obtained
 * from GISManager. Struts first calls setData with the request's JSON string, which fills the
 * shared data map. Each action then reads layerName, dataSource and its own keys from that map,
 * calls the matching service method and answers through sendOk, sendError or sendJson. When data
 * is null, nothing is sent. Any exception is logged and reported back as an error message that
 * contains its text.
 */
package com.alnerex.emapserver.web;

import com.alibaba.fastjson.JSON;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.service.GISManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.springframework.beans.factory.annotation.Autowired;

public class GatewayAction extends BaseAction {

    @Autowired
    private GISManager gisManager;

    /**
     * This is the parsed request body shared by the actions. It stays null when no data parameter
     * arrives or parsing fails, and then each action returns without a reply.
     */
    private Map data;

    @Action(value = "/gateway/edit/insert")
    public void insert() throws IOException {
        String layerName = "";
        boolean result = false;
        try {
            if (data != null) {
                layerName = (String) data.get("layerName");
                // columns is expected as a nested JSON object mapping field names to values; any
                // other type makes this cast throw, and that is caught below.
                Map columns = (Map) data.get("columns");
                String dataSource = (String) data.get("dataSource");
                result = gisManager.getGISService().insert(layerName, columns, dataSource);
                if (result) {
                    sendOk("编辑成功!");
                } else {
                    sendError("由于某种强大的未知原因编辑失败了-_-!");
                }
            }
        } catch (Exception e) {
            logger.error("编辑异常：【{}】", e.getLocalizedMessage());
            sendError("编辑貌似失败了，原因：【{" + e.getLocalizedMessage() + "}】");
        }
    }


    @Action(value = "/gateway/edit/update")
    public void update() throws IOException {
        String layerName = "";
        String id = "";
        boolean result = false;
        try {
            if (data != null) {
                layerName = (String) data.get("layerName");
                // String.valueOf lets id arrive as a JSON number or a string; a missing id becomes
                // the text "null" rather than null.
                id = String.valueOf(data.get("id"));
                Map columns = (Map) data.get("columns");
                String dataSource = (String) data.get("dataSource");
                result = gisManager.getGISService().update(layerName, id, columns, dataSource);
                if (result) {
                    sendOk("更新成功！");
                } else {
                    sendError("更新失败！");
                }
            }
        } catch (Exception e) {
            logger.error("更新异常【{}】", e.getLocalizedMessage());
            sendError("更新异常【" + e.getLocalizedMessage() + "】");
        }
    }


    @Action(value = "/gateway/edit/delete")
    public void delete() throws IOException {
        String layerName = "";
        String id = "";
        boolean result = false;
        try {
            if (data != null) {
                layerName = (String) data.get("layerName");
                id = String.valueOf(data.get("id"));
                String dataSource = (String) data.get("dataSource");
                result = gisManager.getGISService().delete(layerName, id, dataSource);
                if (result) {
                    sendOk("删除成功！");
                } else {
                    sendError("删除失败！");
                }
            }
        } catch (Exception e) {
            logger.error("删除异常【{}】", e.getLocalizedMessage());
            sendError("删除异常【" + e.getLocalizedMessage() + "】");
        }
    }
    
    @Action(value = "/gateway/query")
    public void query() throws IOException{
    	try {
    		if (data != null) {
                String layerName = (String) data.get("layerName");
                String where  = (String) data.get("where");
                // columns arrives as one comma-separated string, e.g. "NAME,AREA" becomes
                // {"NAME","AREA"}; a missing key gives the one-element array {"null"}.
                String[] columns  = String.valueOf(data.get("columns")).split(",");
                // Boolean.valueOf is true only for the text true in any case. Both JSON true and
                // "true" therefore work, and anything else, including a missing key, gives false.
                boolean returnGeometry  = Boolean.valueOf(String.valueOf(data.get("returnGeometry")));
                String dataSource = (String) data.get("dataSource");
                List<Map> results = gisManager.getGISService().query(layerName,where,columns,returnGeometry,dataSource);
                // A null list from the service counts as failure, while an empty list is sent as
                // an empty JSON array.
                if(results!=null){
                	sendJson(results);
                }else{
                	sendError("查询异常");
                }
            }
		} catch (Exception e) {
			logger.error("查询异常【{}】",e.getLocalizedMessage());
			sendError("查询异常【"+e.getLocalizedMessage()+"】");
		}
    }
    
    @Action(value = "/gateway/query/spatial")
    public void spatialQuery() throws IOException{
    	try {
    		if (data != null) {
                String layerName = (String) data.get("layerName");
                String shape  = (String) data.get("shape");
                String[] columns  = String.valueOf(data.get("columns")).split(",");
                String dataSource = (String) data.get("dataSource");
                // This is the four-argument query overload: it passes the shape string in place of
                // a where clause and has no returnGeometry flag.
                List<Map> results = gisManager.getGISService().query(layerName,shape,columns,dataSource);
                if(results!=null){
                	sendJson(results);
                }else{
                	sendError("空间查询异常");
                }
            }
		} catch (Exception e) {
			logger.error("空间查询异常【{}】",e.getLocalizedMessage());
			sendError("空间查询异常【"+e.getLocalizedMessage()+"】");
		}
    }
    

    /**
     * Struts calls this with the raw data request parameter before the action method runs. A parse
     * failure is only logged and leaves data unset.
     */
    public void setData(String data) {
        try {
            logger.info("data：【{}】", data);
            this.data = JSON.parseObject(data, Map.class);
        } catch (Exception e) {
            logger.error("解析JSON异常【{}】", e.getLocalizedMessage());
        }
    }
}
