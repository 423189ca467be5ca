/*
 * Serves ledger requests for one ledger type: paging records, updating or deleting them, and
 * exporting them as Excel or as a zipped shapefile. Setters fill the request fields before an
 * action method runs. The type field picks the ledger and its layer. setCondition turns a JSON
 * array of filter items into condition strings kept under the "condition" key. list and export
 * hand that map to LedgerService, and exportShp joins its strings with AND into a layer query.
 * Apart from execute, which returns type as the result name, the action methods write their own
 * responses through the BaseAction send helpers.
 */
package com.alnerex.emapserver.web.ledger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.common.Page;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.CLKZD;
import com.alnerex.emapserver.entity.DJDK;
import com.alnerex.emapserver.entity.Document;
import com.alnerex.emapserver.entity.GDDK;
import com.alnerex.emapserver.entity.HYDK;
import com.alnerex.emapserver.entity.WFYD;
import com.alnerex.emapserver.service.DocumentService;
import com.alnerex.emapserver.service.GISManager;
import com.alnerex.emapserver.service.LedgerService;
import com.alnerex.emapserver.utils.ArrayUtils;
import com.alnerex.emapserver.utils.EnumUtils;
import com.alnerex.emapserver.utils.EnvContext;
import com.opensymphony.xwork2.ActionContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.springframework.beans.factory.annotation.Autowired;

public class LedgerAction extends BaseAction {

    // the operators a condition item may use, and the form of an in value: ('a','b') or (1,2)
    private static final List<String> OPERATORS = Arrays.asList("=", "<>", "!=", ">", ">=", "<", "<=", "like", "in");
    /**
     * Each element is either a single-quoted literal, in which a quote appears only doubled, or an
     * optionally negative run of digits and dots. For example "(1, 2)" and "('a''b','c')" match,
     * while "(a)" does not.
     */
    private static final String IN_LIST = "\\(\\s*('([^']|'')*'|-?[0-9.]+)(\\s*,\\s*('([^']|'')*'|-?[0-9.]+))*\\s*\\)";

    @Autowired
    private LedgerService ledgerService;
    @Autowired
    private EnvContext envContext;
    @Autowired
    private DocumentService documentService;
    @Autowired
    private GISManager gisManager;
    protected int start;
    /**
     * The page size used by list when the request gives none.
     */
    protected int limit = 20;
    /**
     * Left null until setCondition runs. After that it holds at most one entry, "condition", which
     * maps to a List of condition strings.
     */
    private Map condition;
    private String fileName;
    private HYDK hydk;
    private WFYD wfyd;
    private GDDK gddk;
    private DJDK djdk;
    private CLKZD clkzd;
    private String[] ids;
    private String startTime;
    private String endTime;
    private String type;

    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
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
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public HYDK getHydk() {
        return hydk;
    }
    /**
     * The request sends this entity, like wfyd below, as a JSON string that is parsed here. The
     * gddk, djdk and clkzd entities are bound directly as objects.
     */
    public void setHydk(String hydk) {
        this.hydk = JSON.parseObject(hydk, HYDK.class);
    }
    public WFYD getWfyd() {
        return wfyd;
    }
    public void setWfyd(String wfyd) {
        this.wfyd = JSON.parseObject(wfyd, WFYD.class);
    }
    public GDDK getGddk() {
        return gddk;
    }
    public void setGddk(GDDK gddk) {
        this.gddk = gddk;
    }
    public DJDK getDjdk() {
        return djdk;
    }
    public void setDjdk(DJDK djdk) {
        this.djdk = djdk;
    }
    public CLKZD getClkzd() {
        return clkzd;
    }
    public void setClkzd(CLKZD clkzd) {
        this.clkzd = clkzd;
    }
    public String getIds() {
        // setIds must have run first, because Arrays.asList on a null array throws.
        return ArrayUtils.join(Arrays.asList(ids), ",");
    }
    public void setIds(String ids) {
        // A comma-separated string such as "12,15" becomes ["12","15"]. A null argument throws.
        this.ids = ids.split(",");
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String execute() {
        // The ledger type doubles as the result name, so each type can route to its own view.
        return type;
    }

    public Object getLayerAlias() {
        // Builds the environment key from type. For example, type "jctb" reads "map.jctb.layer". A
        // null type throws here.
        return envContext.getEnv("map.".concat(type).concat(".layer"));
    }

    public Page list() throws IOException {
        try {
            // The condition map may be null or empty, and that is passed on unchanged.
            sendJson(ledgerService.getLedgerPages(start, limit, condition, type));
        } catch (IOException e) {
            logger.error(e.getLocalizedMessage());
            // On failure the client still gets a JSON body, namely an empty Page. The null return
            // tells the framework there is nothing more to render.
            sendJson(new Page());
        }
        return null;
    }
    /**
     *更新台账
     *
     */
    public void update() throws IOException {
        boolean success = false;
        try{
            // Only the first entity that is present, checked in the order hydk, wfyd, gddk, djdk,
            // clkzd, is updated. If none is present, success stays false and the error message is
            // sent.
            if(!isNull(hydk))
                success = ledgerService.update(hydk, type);
            else if(!isNull(wfyd))
                success = ledgerService.update(wfyd, type);
            else if(!isNull(gddk))
                success = ledgerService.update(gddk, type);
            else if(!isNull(djdk))
                success = ledgerService.update(djdk, type);
            else if(!isNull(clkzd))
                success = ledgerService.update(clkzd, type);
        } catch (Exception e) {
            sendError("更新异常【{" + e.getLocalizedMessage() + "}】");
            logger.error("更新异常【{}】",  e.getLocalizedMessage());
            return;
        }

        if (success) {
            sendOk("更新成功！");
        } else {
            sendError("更新出现异常，请查看后台打印日志!");
        }
    }

    /**
     * shp删除
     *
     */
    public void delete() throws IOException {
        boolean success = false;
        try{
            // Starts true so that the loop's &= leaves it true only if every delete succeeds. An
            // empty ids array therefore reports success.
            success= true;
            String layerName = null;
            // Only the LBGD type maps to a layer. Any other type leaves layerName null and gets
            // the not-configured error.
            if (type.equalsIgnoreCase(EnumUtils.LedgerType.LBGD.getLtype()))
                layerName = String.valueOf(envContext.getEnv("sde.lbgd.layer"));
            if(isNull(layerName)) {
                sendError(getMessage("layer.not.config", type));
                return;
            }
            for(int i=0; i<ids.length; i++){
                // &= does not short-circuit, so the later ids are still deleted after one delete
                // fails.
                success &= gisManager.getGISService().delete(layerName, ids[i], null);
            }
        } catch (Exception e) {
            sendError("删除异常【{" + e.getLocalizedMessage() + "}】");
            logger.error("更新异常【{}】",  e.getLocalizedMessage());
            return;
        }

        if (success) {
            sendOk("删除成功！");
        } else {
            sendError("删除出现异常，请查看后台打印日志!");
        }
    }

    //导出台账Excel
    public void export() throws IOException{
        try {
            Document document = null;
            List<Object> ledgerEntities = ledgerService.getLedgerEntities(condition, type);
            if(ledgerEntities.size()>0){

                // Without a fileName the export writes the list form from getExcelList. With a
                // fileName it writes the map form from getExcelMap under that name.
                if(isNull(fileName))
                    document = documentService.writeExcel(ledgerService.getExcelList(ledgerEntities, type));
                else
                    document = documentService.writeExcel(ledgerService.getExcelMap(ledgerEntities, type), fileName);

                sendFile(new ByteArrayInputStream(document.getContent()), document.getFileName());
            }else{
                sendError("没有符合条件的数据");
            }

        } catch (Exception e) {
            logger.error(getMessage("doc.excel.export.error", e.getLocalizedMessage()));
            sendError(getMessage("doc.excel.export.error", e.getLocalizedMessage()));
        }
    }


    //导出选中shp地块,根据前台全局条件
    public void exportShp() throws IOException{
        try {
            // Null when setCondition never ran. After a blank condition the map has no "condition"
            // key, so get also yields null.
            List<String> conditions = condition == null ? null : (List<String>) condition.get("condition");
            logger.info(JSON.toJSONString(conditions));
            String layerName = null;

            // Only the JCTB type has a layer for shapefile export.
            if(type.equals(EnumUtils.LedgerType.JCTB.getLtype()))//目前只有基础图斑作为shp导出,
                layerName = String.valueOf(envContext.getEnv("sde.jctb.layer"));
            if(isNull(layerName)) {
                sendError(getMessage("layer.not.config", type));
                return;
            }
            // Joins the conditions with AND. A single "1=0" from seriCondition therefore empties
            // the whole result.
            List queryResult = gisManager.getGISService().query(layerName, ArrayUtils.join(conditions, " AND "), null, true, null);

            if(queryResult.size()>0){
                CoordinateReferenceSystem crs = gisManager.getGISService().getLayerCRS(layerName, null);
                // The timestamp suffix gives each export its own path under java.io.tmpdir.
                File file = gisManager.getGeoService()
                        .createShpZip(new File(System.getProperty("java.io.tmpdir"), "TEMP_" + System.currentTimeMillis()).getPath(), queryResult, crs);
                if (file.exists()) {
                    // Only IOException is caught below, so other failures propagate to the
                    // framework.
                    sendFile(file);
                } else {
                    sendError(getMessage("shp.zip.error"));
                }
            }else{
                sendError("没有符合条件的数据");
            }
        } catch (IOException e) {
            logger.error(getMessage("shp.export.error", e.getLocalizedMessage()));
            sendError(getMessage("shp.export.error", e.getLocalizedMessage()));
        }
    }

    /**
     * 导出地块excel
     *
     */
    public void exportLeger() {
        // The raw servlet response is taken from the ActionContext because sendDocument writes to
        // it directly.
        HttpServletResponse response = (HttpServletResponse)
                ActionContext.getContext().get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");
        Document document = ledgerService.exportExcel(type, startTime, endTime);
        try {
            sendDocument(response, document);
        } catch (IOException e) {
            // IO errors are only logged, so the client gets no error message.
            logger.error("导出存在IO异常："+e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     *
     example   [
     {"field":"qlrmc","value":"啊","logic":"","condition":"like"},
     {"field":"qlrmc2","value":"啊","date":"","condition":""}
     ]
     */
    public void setCondition(String value) {
        // Replaced on every call, so a blank value clears any earlier filters instead of keeping
        // them.
        condition = new HashMap();
        if(StringUtils.isBlank(value))
            return;
        List<String> conditions = new ArrayList<String>();
        JSONArray conJson = JSON.parseArray(value);
        for(Object obj : conJson){
            // Each array element must be a JSON object. Any other element type fails the cast.
            conditions.add(seriCondition((JSONObject)obj));
        }
        condition.put("condition",conditions);
    }
    public Map getCondition() {
        return condition;
    }
    private String seriCondition(JSONObject item){
        // a field that is not a plain name, an operator not in the list or an in value that is not
        // a list of literals matches nothing
        if(!isFieldName(item.getString("field")) || !OPERATORS.contains(item.getString("condition").toLowerCase())
                || item.getString("condition").equalsIgnoreCase("in") && !item.getString("value").matches(IN_LIST))
            return "1=0";
        // For example, {"field":"qlrmc","value":"a","condition":"like"} becomes "qlrmc like
        // '%a%'", and an "=" item with the value O'Neil becomes "name = 'O''Neil'".
        String condition = item.getString("field").concat(" ").concat(item.getString("condition").concat(" "));
        // single quotes inside a value are doubled so they cannot close the literal
        condition = item.getString("condition").equalsIgnoreCase("like") ?
                condition.concat("'%").concat(item.getString("value").replace("'", "''").concat("%'")):
                item.getString("condition").equalsIgnoreCase("in") ? condition.concat(item.getString("value")) :
                condition.concat("'").concat(item.getString("value").replace("'", "''")).concat("'");
        return condition;
    }
}
