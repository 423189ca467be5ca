/*
 * Handles workflow pages and calls. Struts fills the private fields from request parameters before
 * each method runs, and the getters expose results to the views. create loads a workflow
 * definition and the current user data, and for the bgdc type it also lists base features sorted
 * by JCBH. viewForm loads or builds a BgdcRecord for a proid. saveForm, saveTask, editPlot,
 * changeState and delete hand their inputs to WorkflowService. location redirects to the map page
 * with a layer that getLayerAlias chooses from type.
 */
package com.alnerex.emapserver.web;

import com.alibaba.fastjson.JSON;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.BgdcRecord;
import com.alnerex.emapserver.entity.dict.Dict;
import com.alnerex.emapserver.service.DictService;
import com.alnerex.emapserver.service.GISManager;
import com.alnerex.emapserver.service.WorkflowService;
import com.alnerex.emapserver.utils.EnumUtils;
import com.alnerex.emapserver.utils.EnvContext;
import com.alnerex.plat.vo.UserInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MapUtils;
import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 流程Action
 */
public class WorkflowAction extends BaseAction {

    private static final String WF_KEY_PROID = "proid";

    @Autowired
    private EnvContext envContext;

    @Autowired
    private WorkflowService workflowService;

    @Autowired
    private GISManager gisManager;
    
    @Autowired
    private DictService dictService;

    /**
     * type holds a WFType code such as bgdc and selects branches in create, viewForm and
     * getLayerAlias.
     */
    private String type;
    private String proid;
    private String layerName;
    /**
     * This is filled only through setColumns, which parses a JSON object string; it stays null if
     * parsing fails.
     */
    private Map columns;
    private String dataSource;
    private String pk;
    private String eventName;
    private int state;
    private String activityid;//工作流阶段
    private String wdid;
    private Map workflow;
    private UserInfo currentUser;
    private String currentOrganName;
    private List<Map> jctbList;
    private BgdcRecord record;
    
    
    public String create() throws IOException {
        try {
        	assert wdid != null;
            workflow = workflowService.getWorkFlowByWdid(this.wdid);
            currentOrganName = envContext.getCurrentOrganName();
            currentUser = envContext.getCurrentUser();
            //如果是变更调查的话，查询所有的基础图斑编号
            if (!isNull(type)) {
                if (type.equals(EnumUtils.WFType.BGDC.getWtype())) {
                    // Fetches every row (where 1=1) of the layer named by sde.jctb.layer, with
                    // only JCBH and PROID, no geometry and a null data source.
                    jctbList = gisManager.getGISService().query(String.valueOf(envContext.getEnv("sde.jctb.layer")), "1=1", new String[]{"JCBH", "PROID"}, false, null);
                    if(!isNull(jctbList) && jctbList.size()>0) {
                    	// Sorts ascending by JCBH read as an int, e.g. 12, 3, 7 become 3, 7, 12,
                    	// where string order would give 12, 3, 7. getIntValue gives 0 for a
                    	// missing or non-numeric value, so those rows come first.
                    	Collections.sort(jctbList, new Comparator<Map>() {
							
							@Override
							public int compare(Map o1, Map o2) {
								int jcbh1 = MapUtils.getIntValue(o1, "JCBH");
								int jcbh2 = MapUtils.getIntValue(o2, "JCBH");
								return jcbh1 - jcbh2;
							}
						});
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is rethrown unchecked with only its message, so the request fails
            // instead of returning success.
            throw new RuntimeException(e.getLocalizedMessage());
        }
        return "success";
    }

    /**
     * 保存任务
     *
     * @throws IOException
     */
    public void saveTask() throws IOException {
        boolean result = false;
        try {
            //返回参数是个Map
            Map form = ServletActionContext.getRequest().getParameterMap();
            String[] wf = (String[]) form.get("data");
            String varData = wf[0];
            if (!isNull(varData)) {
                result = workflowService.createTask(varData);
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
            throw new RuntimeException(e.getMessage());
        }
        // This is reached only without an exception; an empty data value leaves result false and
        // sends task.create.error.
        if (result) {
            sendOk(getMessage("task.create.success"));
        } else {
            sendError(getMessage("task.create.error"));
        }
    }
    
    public String viewForm() throws IOException{
    	assert type != null;
    	assert proid != null;
    	// Only the bgdc type builds a record; other types go straight to the form view with record
    	// unset.
    	if(EnumUtils.WFType.BGDC.getWtype().equals(type)) {
    		record = workflowService.findBgdcRecord(proid);
    		// With no saved record, a new one is prefilled from the dictionary entry whose id is
    		// proid, and that entry's name is the JCBH used to find the base feature.
    		if(isNull(record)) {
    			record = new BgdcRecord();
    			Dict jctbDict = dictService.getDictById(proid);
    			if(isNull(jctbDict)) {
    				throw new RuntimeException("not find record!");
    			}
    			String jcbh = jctbDict.getName();
    			// Fetches all columns, with geometry, for the matching JCBH; only the first
    			// returned row fills the record.
    			jctbList = gisManager.getGISService().query(String.valueOf(envContext.getEnv("sde.jctb.layer")), "JCBH='"+jcbh+"'", null, true, null);
    			record.setProid(proid);
    			record.setJcbh(jcbh);
    			if(!isNull(jctbList) && jctbList.size()>0) {
    				Map item = jctbList.get(0);
    				// Each area falls back to 0.0 when its field is missing or not numeric.
    				record.setJcmj(MapUtils.getDoubleValue(item, "JCMJ", 0.0));
    				record.setTblx(MapUtils.getString(item, "TBLX"));
    				String geometry = MapUtils.getString(item, "SHAPE");
    				record.setFhghmj(MapUtils.getDoubleValue(item, "YXJSQ", 0.0));
    				record.setBfhghmj(MapUtils.getDoubleValue(item, "XZJSQ", 0.0));
    				record.setNydmj(MapUtils.getDoubleValue(item, "NYD", 0.0));
    				record.setGdmj(MapUtils.getDoubleValue(item, "GD", 0.0));
    				record.setWlydmj(MapUtils.getDoubleValue(item, "WLYD", 0.0));
    				record.setJsydmj(MapUtils.getDoubleValue(item, "JSYD", 0.0));
    				
    				// Intersects the feature's SHAPE with the layer named by sde.dltb.layer; each
    				// result row adds one value to the comma-joined text below.
    				List<Map<String, Object>> analysisResult = (List<Map<String, Object>>) gisManager.getGISService().intersect(String.valueOf(envContext.getEnv("sde.dltb.layer")), geometry, null, "");
    				
    				logger.info("[jctb analysis:]"  + JSON.toJSONString(analysisResult));
    				
    				if(!isNull(analysisResult) && analysisResult.size()>0) {

    					StringBuilder stringBuilder = new StringBuilder();
    					for (Map map : analysisResult) {
    						if(stringBuilder.length()>0) {
    							stringBuilder.append(",");
    						}
    						// The field name comes from the dltb.tdzl.field setting, trimmed. A
    						// row lacking it appends the text null, e.g. values X and missing give
    						// "X,null".
    						String zl = MapUtils.getString(map, String.valueOf(envContext.getEnv("dltb.tdzl.field")).trim() );
    						stringBuilder.append(zl);
						}
    					if(stringBuilder.length()>0) {
    						record.setDltbzl(stringBuilder.toString());
    					}
    					
    				}
    				
    			}
    		}
    	}
    	return "form";
    }
    
    public void saveForm() throws IOException{
    	boolean result = false;
    	try {
			// record was set by setRecord parsing the record parameter as JSON.
			result = workflowService.saveBgdcRecord(record);
		} catch (Exception e) {
			 logger.error(getMessage("form.save.error", e.getLocalizedMessage()));
	         sendError(getMessage("form.save.error", e.getLocalizedMessage()));
	         return;
		}
    	if(result){
    		sendOk(getMessage("form.save.success"));
    	}else {
            // A false result without an exception gets a generic hint to check the server log.
            sendError(getMessage("form.save.error", "查看后台打印日志"));
    	}
    }

    /**
     * 从工作流岗位跳转到地图岗位
     *
     * @throws IOException
     */
    public void location() throws IOException {
        try {
            HttpServletResponse response = ServletActionContext.getResponse();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("layerAlias", getLayerAlias());
            params.put("where", "proid = '" + proid + "'");
            // params becomes JSON and is URL-encoded as UTF-8. Then + is replaced by %20, because
            // URLEncoder writes spaces as +, e.g. the spaces in proid = 'x'.
            response.sendRedirect("/emapserver/map/map.action?hideSysmenu=true&action=location&params=".concat(URLEncoder.encode(JSON.toJSONString(params), "utf-8").replace("+", "%20")));
        } catch (IOException e) {
            sendError(e.getLocalizedMessage());
        }
    }

    /**
     * 图形编辑后的处理岗位
     *
     * @throws IOException
     */
    public void editPlot() throws IOException {
        boolean result = false;
        //编辑
        try {
            // An exception sends one error reply and returns, so the result branch below never
            // also replies.
            result = workflowService.editPlot(proid, type, pk, layerName, dataSource, columns);
        } catch (Exception e) {
            logger.error(getMessage("edit.error", e.getLocalizedMessage()));
            sendError(getMessage("edit.error", e.getLocalizedMessage()));
            return;
        }

        if (result) {
            sendOk(getMessage("edit.success"));
        } else {
            sendError(getMessage("edit.error.log"));
        }
    }

    public void changeState() throws IOException {
        boolean result = false;
        try {
            // The state column name comes from the state.field.name setting, and activityid, the
            // workflow stage, is passed along. Unlike the editing calls, the outcome here is only
            // logged.
            result = workflowService.changeState(proid, envContext.getEnv("state.field.name").toString(), layerName, dataSource, activityid);
        } catch (Exception ex) {
            logger.error(getMessage("state.change.error", ex.getLocalizedMessage()));
            sendError(getMessage("state.change.error", ex.getLocalizedMessage()));
            return;
        }
        if (result) {
            logger.info(getMessage("state.change.success"));
        } else {
            logger.error(getMessage("state.change.error", proid));
        }
    }

    /**
     * 删除以前提交的数据
     *
     * @throws Exception
     */
    public void delete() throws Exception {
        boolean result = false;
        try {
            // Both failures and results are only logged; this method writes no response.
            result = workflowService.delete(proid, type, layerName);
        } catch (Exception e) {
            logger.error(getMessage("delete.error", type, e.getLocalizedMessage()));
            return;
        }
        if (result) {
            logger.info(getMessage("delete.success"));
        } else {
            logger.info(getMessage("delete.error", type));
        }
    }

    /**
     * 获取地图服务名称
     *
     * @return
     */
    public Object getLayerAlias() {
        // type must be non-null because equals is called on it. Each known WFType code maps to a
        // map layer setting, and any other code returns null.
        if (type.equals(EnumUtils.WFType.XFDJ.getWtype())) {
            return envContext.getEnv("map.xfdk.layer");
        } else if (type.equals(EnumUtils.WFType.XXGK.getWtype())) {
            return envContext.getEnv("map.xxgk.layer");
        } else if (type.equals(EnumUtils.WFType.BGDC.getWtype())) {
            return envContext.getEnv("map.jctb.layer");
        } else if (type.equals(EnumUtils.WFType.YDXC.getWtype())) {
            return envContext.getEnv("map.ydxc.layer");
        } else if (type.equals(EnumUtils.WFType.ZFXC.getWtype())) {
            return envContext.getEnv("map.wfyd.layer");
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }


    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    /**
     * Receives the raw JSON text of the columns parameter; a parse failure is logged and leaves
     * columns unchanged.
     */
    public void setColumns(String columns) {
        try {
            this.columns = JSON.parseObject(columns, Map.class);
        } catch (Exception e) {
            logger.error(getMessage("edit.columns.parse.error", e.getLocalizedMessage()));
        }
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getWdid() {
        return wdid;
    }

    public void setWdid(String wdid) {
        this.wdid = wdid;
    }

    public Map getWorkflow() {
        return workflow;
    }

    public void setWorkflow(Map workflow) {
        this.workflow = workflow;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public String getCurrentOrganName() {
        return currentOrganName;
    }

    public List getJctbList() {
        return jctbList;
    }

	public BgdcRecord getRecord() {
		return record;
	}

	/**
	 * Struts passes the record parameter as JSON text, and it is parsed here into the BgdcRecord
	 * that saveForm saves.
	 */
	public void setRecord(String record) {
		this.record = JSON.parseObject(record, BgdcRecord.class);
	}
    
    
}
