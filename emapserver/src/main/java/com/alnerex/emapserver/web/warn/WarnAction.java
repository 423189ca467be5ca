/*
 * Serves warning reminders as an xwork2 action: request parameters fill start, limit and type, and
 * setCondition, setGddk and setDjdk parse JSON before an action method runs. setCondition turns a
 * JSON array into SQL fragments that list and count pass to WarnService. list pages records, count
 * tallies every warning type, update saves an edited record, and exportYj streams a document.
 * Results are written straight to the response, so the action methods return null or nothing.
 */
package com.alnerex.emapserver.web.warn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.common.Page;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.DJDK;
import com.alnerex.emapserver.entity.Document;
import com.alnerex.emapserver.entity.GDDK;
import com.alnerex.emapserver.service.GISManager;
import com.alnerex.emapserver.service.WarnService;
import com.alnerex.emapserver.utils.EnumUtils;
import com.alnerex.emapserver.utils.EnvContext;
import com.opensymphony.xwork2.ActionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * warn
 * 预警提醒
 */
public class WarnAction extends BaseAction {

    @Autowired
    private WarnService warnService;

    @Autowired
    private EnvContext envContext;

    @Autowired
    private GISManager gisManager;

    /**
     * Paging offset and page size (default 20) passed unchanged to getPages.
     */
    protected int start;
    protected int limit = 20;

    /**
     * Stays null until setCondition runs; a blank value leaves an empty map with no "condition"
     * key.
     */
    private Map condition;

    private GDDK gddk;

    private DJDK djdk;

    private String type;//预警提醒类型


    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String execute() {
        // The warning type itself is used as the result name.
        return type;
    }

    public Page<GDDK> list() throws IOException {
        try {
            // On IOException an empty Page is sent instead, so the client still gets JSON.
            sendJson(warnService.getPages(start, limit, condition, type));
        } catch (IOException e) {
            logger.error(e.getLocalizedMessage());
            sendJson(new Page());
        }
        return null;
    }

    public String count() throws IOException {
        Map result = new HashMap();
        try {
            // Builds one entry per WarnType, keyed by its wtype, each counted under the same
            // condition.
            for (int i = 0; i < EnumUtils.WarnType.values().length; i++) {
                String wtype = EnumUtils.WarnType.values()[i].getWtype();
                result.put(wtype, warnService.count(wtype, condition));
            }
            sendJson(result);
        } catch (IOException e) {
            logger.error(e.getLocalizedMessage());
            // Counts stored before the failure stay in the map alongside this entry.
            result.put(type, 0);
            sendJson(result);
        }
        return null;
    }

    public void update() throws IOException {
        boolean success = false;
        try {
            // 有 gddk 时更新 gddk，否则更新 djdk
            if (!isNull(gddk)) {
                // type tells the service which warning the edited record belongs to.
                success = warnService.updateLayer(gddk, type);
            } else {
                success = warnService.updateLayer(djdk, type);
            }

        } catch (Exception e) {
            logger.error("更新异常【{}】", e.getLocalizedMessage());
        }
        // success stays false when updateLayer throws, so any exception ends in the error message.
        if (success) {
            sendOk("更新成功！");
        } else {
            sendError("更新出现异常，请查看后台打印日志!");
        }
    }


    /**
     * value 为 JSON 数组，组装出的条件列表以 condition 为键存放
     */
    public void setCondition(String value) {
        // Replaced on every call so a previous request's fragments never carry over.
        this.condition = new HashMap();

        if (StringUtils.isBlank(value)) {
            return;
        }

        List<String> conditions = new ArrayList<String>();
        JSONArray conJson = JSON.parseArray(value);
        // Each array element is cast to a Map and its fragments are flattened into one list, e.g.
        // [{"zl":"x"},{"yjlx":"a"}] gives ["zl like '%x%'", "a"].
        for (Object obj : conJson) {
            conditions.addAll(buildCondition((Map) obj));
        }
        condition.put("condition", conditions);
    }

    public Map getCondition() {
        return this.condition;
    }

    private String seriCondition(JSONObject item) {
        //组装字符串
        String condition = item.getString("field").
                concat(" ").
                concat(item.getString("condition").concat(" "));
        condition = item.getString("condition").equalsIgnoreCase("like") ?
                condition.concat("'%").concat(item.getString("value").concat("%'")) :
                condition.concat(item.getString("value"));
        return condition;
    }

    /**
     * 组装条件
     *
     * @return 条件列表
     */
    private List buildCondition(Map item) {

        List lists = new ArrayList();

        for (Object key : item.keySet()) {
            StringBuffer cd = new StringBuffer();

            // yjlx and dqtx values are appended as ready-made fragments, with no quoting.
            if ("yjlx".equals(key.toString())) {
                cd.append(item.get(key));
                lists.add(cd);
            } else if ("dqtx".equals(key.toString())) {
                cd.append(item.get(key));
                lists.add(cd);
            } else {
                // Empty-string values add no fragment, so a blank form field does not narrow the
                // search.
                if (!"".equals(item.get(key).toString())) {
                    //组装字符串，字段只接受标识符(其他字段不匹配任何记录)，值中的单引号转义
                    if (!isFieldName(key.toString())) {
                        lists.add("1=0");
                        continue;
                    }
                    // Doubling quotes keeps the value inside the literal: key zl with value a'b
                    // gives zl like '%a''b%'.
                    cd.append(key + " like").append(" '%").append(item.get(key).toString().replace("'", "''")).append("%'");
                    lists.add(cd);
                }
            }
        }
        return lists;
    }

    /**
     * 预警提醒输出图层别名
     *
     * @return 图层别名
     */
    public Object getLayerAlias() {
        // Only MORTGAGEEXPIRE maps to the djdk layer setting; every other type uses the gddk one.
        // type must be set first.
        if (type.equals(EnumUtils.WarnType.MORTGAGEEXPIRE.getWtype())) {
            return envContext.getEnv("map.djdk.layer");
        } else {
            return envContext.getEnv("map.gddk.layer");
        }
    }

    /**
     * 导出excel
     */
    public void exportYj() {
        // The raw servlet response is needed because the document is written as a file.
        HttpServletResponse response = (HttpServletResponse) ActionContext
                .getContext().get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");
        Document document = warnService.exportExcel(type);
        try {
            // An IOException is only logged; nothing further is sent to the client.
            sendDocument(response, document);
        } catch (IOException e) {
            logger.error("导出存在IO异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    public GDDK getGddk() {
        return gddk;
    }

    public void setGddk(String gddk) {
        // Parsed eagerly. When it is set, update uses it instead of djdk.
        this.gddk = JSON.parseObject(gddk, GDDK.class);
    }

    public DJDK getDjdk() {
        return djdk;
    }

    public void setDjdk(String djdk) {
        this.djdk = JSON.parseObject(djdk, DJDK.class);
    }


}
