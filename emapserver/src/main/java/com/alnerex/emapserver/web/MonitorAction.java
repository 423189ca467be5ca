/*
 * Records and reports user operation logs. setMonitor and setCondition turn request JSON into a
 * Monitor entity and a query-condition map. insert and list hand these to MonitorService, and the
 * summary getters reshape its per-user and per-date totals. Request values arrive only through the
 * setters, so a setter must run before the method that reads its field.
 */
package com.alnerex.emapserver.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.common.Page;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.Monitor;
import com.alnerex.emapserver.entity.Summary;
import com.alnerex.emapserver.service.MonitorService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class MonitorAction extends BaseAction
{
    /**
     * Shared by every action method; all persistence and aggregation goes through it.
     */
    @Autowired
    private MonitorService monitorService;
    private String username;
    private String rolename;
    private Monitor monitor;
    /**
     * Paging offset and page size passed to getPages; the size is 20 unless the request sets it.
     */
    protected int start;
    protected int limit = 20;
    /**
     * Built only by setCondition, and read by list through getPages.
     */
    private Map condition;
    /** 条件中可用的操作符 */
    private static final List<String> OPERATORS = Arrays.asList("=", "<>", "!=", "<", "<=", ">", ">=", "like");

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getRolename()
    {
        return rolename;
    }

    public void setRolename(String rolename)
    {
        this.rolename = rolename;
    }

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

    /**
     * A key missing from the JSON becomes the text "null", because String.valueOf is given a null.
     * The operation time is the server's current time, not a value from the JSON. If parsing
     * fails, the error is only logged and monitor keeps its previous value.
     */
    public void setMonitor(String value)
    {
        try
        {
            JSONObject object = JSON.parseObject(value);
            monitor = new Monitor();
            monitor.setOperaDetail(String.valueOf(object.get("operadetail")));
            monitor.setOperaType(String.valueOf(object.get("operatype")));
            monitor.setRoleName(String.valueOf(object.get("rolename")));
            monitor.setUserName(String.valueOf(object.get("username")));
            monitor.setBz(String.valueOf(object.get("bz")));
            monitor.setOperaTime(new Date());
        }
        catch (Exception e)
        {
            logger.error("解析monitor异常【{}】", e.getLocalizedMessage());
        }
    }

    public void insert() throws IOException
    {
        try
        {
            monitorService.insert(monitor);
            sendOk("插入成功！");
        }
        catch (Exception e)
        {
            logger.error("插入异常【{}】", e.getLocalizedMessage());
            sendError("插入异常" + "【" + e.getLocalizedMessage() + "】");
        }

    }

    /**
     * The page is written out through sendJson, so the returned value is always null. If writing
     * fails with an IOException, an empty Page is sent in its place.
     */
    public Page<Monitor>  list() throws IOException
    {

        try{
            sendJson  (monitorService.getPages(start, limit, condition));
        }catch  (IOException e ){
            sendJson(new Page<Monitor>());
        }

        return null;
    }

    public List<Summary> getSummary() throws IOException
    {
        return monitorService.sumByUser();
    }

    /**
     * Each Summary name is split on "-" into year, month and day, so "A-B-C" becomes year "A",
     * month "B", day "C". A name with fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public List<Map> getStock() {
        List<Summary> summaryList = monitorService.sumByDate();

        List<Map> stockList = new ArrayList<Map>();
        for (Summary summary : summaryList) {
            String[] strings = summary.getName().split("-");

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("year", strings[0]);
            map.put("month", strings[1]);
            map.put("day", strings[2]);
            map.put("count", summary.getCount());

            stockList.add(map);
        }
        return stockList;
    }

    /**
     * Uses only the first element of sumByDate, in whatever order the service returns it. An empty
     * list makes get(0) throw.
     */
    public Map getStartDate() {
        List<Summary> list = monitorService.sumByDate();
        Summary summary = list.get(0);
        String strings[] = summary.getName().split("-");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("year", strings[0]);
        map.put("month", strings[1]);
        map.put("day", strings[2]);

        return map;
    }

    public void setCondition(String value){
        condition = new HashMap();
        // A blank value leaves an empty map with no "condition" key.
        if(StringUtils.isBlank(value)) return;
        List<Map> conditions = new ArrayList<Map>();
        JSONArray conJson = JSON.parseArray(value);
        for(Object obj : conJson){
            // Each array element must be a JSON object; the cast fails otherwise.
            conditions.add(seriCondition(((JSONObject)obj)));
        }
        condition.put("condition", conditions);

    }

    public Map getCondition(){
        return condition;
    }

    /**
     * 字段只接受标识符，操作符只接受OPERATORS中的，值作为参数(sqlmap monitor.where)；
     * 其他字段或操作符的条件不匹配任何记录
     */
    private Map seriCondition(JSONObject item){
        Map condition = new HashMap();
        // The operator is checked in lower case but stored as sent, so "LIKE" passes and is kept
        // as "LIKE". If "condition" is missing, getString returns null and toLowerCase throws.
        if(!isFieldName(item.getString("field")) || !OPERATORS.contains(item.getString("condition").toLowerCase())){
            condition.put("field", "1");
            condition.put("op", "=");
            condition.put("value", "0");
            return condition;
        }
        condition.put("field", item.getString("field"));
        condition.put("op", item.getString("condition"));
        // For like, the value is wrapped in percent signs, so "abc" becomes "%abc%"; other
        // operators pass the value unchanged.
        condition.put("value", (item.getString("condition").equalsIgnoreCase("like") ? "%".concat(item.getString("value").concat("%")) : item.getString("value")));

        return condition;
    }
}
