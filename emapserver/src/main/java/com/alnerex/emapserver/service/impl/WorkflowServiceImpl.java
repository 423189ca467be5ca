/*
 * Keeps workflow-linked records in step. createTask starts a workflow instance and registers a
 * Dict entry under the same generated id. editPlot, changeState and delete work on GIS layer
 * features found by a project id held in the proid attribute: editPlot copies ledger entity fields
 * into feature columns through entity2Map, changeState turns the current activity name into a
 * state label, and delete removes ledger rows before the matching features. BGDC records skip GIS
 * and are stored and removed through BgdcRecordDao. Most failures are rethrown as RuntimeException
 * carrying only the original message.
 */
package com.alnerex.emapserver.service.impl;

import com.alibaba.fastjson.JSON;
import com.alnerex.emapserver.dao.BgdcRecordDao;
import com.alnerex.emapserver.entity.BgdcRecord;
import com.alnerex.emapserver.entity.Xfqkb;
import com.alnerex.emapserver.entity.Xxgksqs;
import com.alnerex.emapserver.entity.dict.Dict;
import com.alnerex.emapserver.service.DictService;
import com.alnerex.emapserver.service.GISManager;
import com.alnerex.emapserver.service.LedgerService;
import com.alnerex.emapserver.service.WorkflowService;
import com.alnerex.emapserver.utils.EnumUtils;
import com.alnerex.emapserver.utils.UUIDGenerator;
import com.alnerex.plat.service.SysTaskService;
import com.alnerex.plat.service.SysWorkFlowDefineService;
import com.alnerex.plat.service.SysWorkFlowInstanceService;
import com.alnerex.plat.service.WorkFlowCoreService;
import com.alnerex.plat.vo.PfActivityVo;
import com.alnerex.plat.vo.PfWorkFlowDefineVo;
import com.alnerex.plat.vo.PfWorkFlowInstanceVo;
import com.alnerex.web.SessionUtil;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkflowServiceImpl extends BaseLogger implements WorkflowService {

    /**
     * Serves as the column name in the GIS where clauses and as the map key for ledger types;
     * other types use its upper-case form PROID instead.
     */
    private static final String WF_KEY_PROID = "proid";
    /**
     * These four labels are the values changeState writes into the state column; the mapping is
     * chosen there.
     */
    private static final String STATE_NEW = "新建";
    private static final String STATE_REPORT = "上报";
    private static final String STATE_SETTLE = "办结";
    private static final String STATE_BACK = "退回";

    /**
     * This column is read from each query result to address single features for update and delete.
     */
    private static final String SE_OBJECTID_FIELD = "OBJECTID";

    @Autowired
    private GISManager gisManager;
    @Autowired
    private LedgerService ledgerService;
    @Autowired
    private WorkFlowCoreService workFlowCoreService;
    @Autowired
    private SysWorkFlowDefineService sysWorkFlowDefineService;
    @Autowired
    private SysTaskService sysTaskService;
    @Autowired
    private SysWorkFlowInstanceService sysWorkFlowInstanceService;
    @Autowired
    private DictService dictService;
    @Autowired
    private BgdcRecordDao bgdcRecordDao;


    /**
     * Throws when the wdid has no definition, so any returned map holds both workInfo and
     * businessInfo.
     */
    public Map getWorkFlowByWdid(String wdid) {
        PfWorkFlowDefineVo pfWorkFlowDefineVo = sysWorkFlowDefineService.getWorkFlowDefine(wdid);//获取工作流定义
        if (isNull(pfWorkFlowDefineVo)) {
            throw new RuntimeException("can't find workflow wdid" + wdid + "please check!");
        }
        Map info = new HashMap();
        info.put("workInfo", pfWorkFlowDefineVo);
        info.put("businessInfo", sysWorkFlowDefineService.getBusiness(pfWorkFlowDefineVo.getBusinessId()));
        return info;
    }


    public boolean createTask(String data) throws Exception {
        boolean success = false;
        try {
            // The JSON payload supplies jcbh, timeLimit (1 when missing), remark, instanceName and
            // wdid.
            Map taskData = JSON.parseObject(data); //工作流元数据
            String userId = SessionUtil.getCurrentUser().getId();  //当前用户

            String jcbh = MapUtils.getString(taskData, "jcbh");

            PfWorkFlowInstanceVo wfVO = new PfWorkFlowInstanceVo();
            wfVO.setCreateTime(new Date());
            wfVO.setTimeLimit(MapUtils.getIntValue(taskData, "timeLimit", 1));
            wfVO.setRemark(MapUtils.getString(taskData, "remark"));
            wfVO.setCreateUser(userId);
            wfVO.setWorkflowIntanceName(MapUtils.getString(taskData, "instanceName"));
            wfVO.setWorkflowDefinitionId(MapUtils.getString(taskData, "wdid"));
            // One generated uuid serves as instance id, proId and Dict id, so the dict entry named
            // by jcbh shares its id with the workflow's proid.
            String uuid = UUIDGenerator.generate();
            wfVO.setWorkflowIntanceId(uuid);
            wfVO.setProId(uuid);
            workFlowCoreService.createWorkFlowInstance(wfVO, userId);

            Dict dict = new Dict();
            dict.setId(uuid);
            dict.setName(jcbh);
            dictService.saveDict(dict);

            // Reached only after every step has run, and any failure is rethrown, so the method
            // returns true or throws.
            success = true;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        return success;
    }

    public boolean editPlot(String proid, String type, String primaryKey, String layerName, String dataSource, Map<String, Object> columns) {
        // Returns false without touching GIS when proid or type is null.
        if (isNull(proid) || isNull(type)) {
            return false;
        }
        boolean success = false;

        try {

            Map proMap = new HashMap();

            // For XFDJ and XXGK the ledger record is loaded by proid. Its projectId goes under the
            // lower-case proid key, and its non-null, non-zero fields are added in upper case
            // through entity2Map.
            if (type.equals(EnumUtils.WFType.XFDJ.getWtype())) {
                Xfqkb xfqkb = ledgerService.findXfqkb(proid);
                proMap.put(WF_KEY_PROID, xfqkb.getProjectId());
                entity2Map(xfqkb, proMap);
            } else if (type.equals(EnumUtils.WFType.XXGK.getWtype())) {
                Xxgksqs xxgksqs = ledgerService.findXxgksqs(proid);
                proMap.put(WF_KEY_PROID, xxgksqs.getProjectId());
                entity2Map(xxgksqs, proMap);
            } else {
                // Other types store the given proid under PROID.
                proMap.put(WF_KEY_PROID.toUpperCase(), proid);
            }

            if (!proMap.isEmpty()) {
                // Merged values overwrite caller-supplied columns that have the same key.
                columns.putAll(proMap);
            }

            // A null primaryKey inserts a new feature; otherwise the feature with that key is
            // updated.
            if (isNull(primaryKey)) {
                success = gisManager.getGISService().insert(layerName, columns, dataSource);
            } else {
                success = gisManager.getGISService().update(layerName, primaryKey, columns, dataSource);
            }

        } catch (Exception e) {
            logger.error(getMessage("edit.error", e.getLocalizedMessage()));
            throw new RuntimeException(getMessage("edit.error", e.getLocalizedMessage()));
        }
        return success;
    }

    public boolean changeState(String proid, String stateField, String layerName, String dataSource, String activityId) {
        boolean success = false;
        int state = 0;
        if (isNull(proid)) {
            return false;
        }
        assert activityId != null;
        PfActivityVo pfActivityVo = sysTaskService.getActivity(activityId);
        String name = pfActivityVo.getActivityName();
        // The activity name picks the label: "新建" gives state 1 and writes STATE_REPORT, "审核"
        // gives state 2 and writes STATE_SETTLE, and any other name keeps 0 and writes STATE_NEW.
        // For example, an activity named 新建 writes 上报 into stateField.
        if (!isNull(name) && name.equals("新建")) {
            state = 1;
        }
        if (!isNull(name) && name.equals("审核")) {
            state = 2;
        }

        try {
            // Single quotes in proid are doubled for the SQL literal, e.g. a'b becomes proid=
            // 'a''b'.
            String where = WF_KEY_PROID + "= '" + proid.replace("'", "''") + "'";
            List results = gisManager.getGISService().query(layerName, where, null, false, dataSource);
            // When no feature matches, a warning is logged and false is returned.
            if (results.size() == 0) {
                logger.warn(getMessage("query.none", proid));
                return false;
            }
            Map<String, Object> columns = new HashMap<>(); //字段map
            switch (state) {
                case 0:
                    columns.put(stateField, STATE_NEW);
                    break;
                case 1:
                    columns.put(stateField, STATE_REPORT);
                    break;
                case 2:
                    columns.put(stateField, STATE_SETTLE);
                    break;
                case 3:
                    columns.put(stateField, STATE_BACK);
                    break;
            }
            // Every matching feature gets the same state column, and success reflects only the
            // last update call.
            for (int i = 0; i < results.size(); i++) {
                Map item = (Map) results.get(i);
                String pk = MapUtils.getString(item, SE_OBJECTID_FIELD);
                success = gisManager.getGISService().update(layerName, pk, columns, dataSource);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getLocalizedMessage());
        }
        return success;
    }

    public boolean delete(String proid, String type, String layerName) {
        boolean success = false;
        if (isNull(proid)) {
            return success;
        }
        assert type != null;
        try {
            // BGDC records live only in BgdcRecordDao, so this branch returns before any ledger or
            // GIS work.
            if (EnumUtils.WFType.BGDC.getWtype().equals(type)) {
                return deleteBgdcRecord(proid);
            }

            // XFDJ deletes through the XFQKB ledger type and XXGK through its own workflow type
            // code. Other types skip the ledger step, so success stays false until a GIS delete
            // runs.
            if (type.equals(EnumUtils.WFType.XFDJ.getWtype())) {
                success = ledgerService.delete(proid, EnumUtils.LedgerType.XFQKB.getLtype());
            } else if (type.equals(EnumUtils.WFType.XXGK.getWtype())) {
                success = ledgerService.delete(proid, EnumUtils.WFType.XXGK.getWtype());
            }
            String where = WF_KEY_PROID + "= '" + proid.replace("'", "''") + "'";
            // The query uses a null dataSource. If nothing matches, the ledger result is returned.
            List queryResults = gisManager.getGISService().query(layerName, where, null, false, null);
            if (queryResults.size() == 0) {
                logger.info(getMessage("query.none", proid));
                return success;
            }
            // Each matching feature is deleted by OBJECTID, and the return value is that of the
            // last delete.
            for (int i = 0; i < queryResults.size(); i++) {
                Map item = (Map) queryResults.get(i);
                String pk = MapUtils.getString(item, SE_OBJECTID_FIELD);
                success = gisManager.getGISService().delete(layerName, pk, null);
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
            throw new RuntimeException(e.getLocalizedMessage());
        }
        return success;
    }

    public boolean deleteBgdcRecord(String proid) {
        boolean success = false;
        // Returns false for a null proid and true after the DAO delete; any failure is logged and
        // rethrown.
        if (isNull(proid)) {
            return success;
        }
        try {
            bgdcRecordDao.delete(proid);
            success = true;
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
            throw new RuntimeException(e.getLocalizedMessage());
        }
        return success;
    }

    public BgdcRecord findBgdcRecord(String proid) {
        return bgdcRecordDao.find(proid);
    }

    public boolean saveBgdcRecord(BgdcRecord bgdcRecord) {
        boolean success = false;
        if (isNull(bgdcRecord)) {
            return success;
        }
        try {
            // Works as an upsert keyed on proid: the record is inserted when findBgdcRecord finds
            // nothing and updated otherwise. A null record returns false.
            if (isNull(findBgdcRecord(bgdcRecord.getProid()))) {
                bgdcRecordDao.insert(bgdcRecord);
            } else {
                bgdcRecordDao.update(bgdcRecord);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        success = true;
        return success;
    }

    private String getWfRemark(String wiid, String activityId) {
        // Reads the Description of the current activity from the instance's workflow XML, matching
        // the activity definition id.
        PfActivityVo pfActivityVo = sysTaskService.getActivity(activityId);
        String activityDefinitionId = pfActivityVo.getActivityDefinitionId();
        Document document = null;
        try {
            // 解析时不加载外部实体
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // A read or parse failure leaves document null, and the method then returns null.
            document = reader.read(new StringReader(sysWorkFlowInstanceService.getWorkflowInstanceXml(wiid)));
        } catch (Exception ex) {
        }

        if (!isNull(document)) {
            Element root = document.getRootElement();
            // The path runs from the document root; the Description text is returned when isNull
            // reports it present, otherwise null.
            Node node = root.selectSingleNode("//Package/WorkflowProcesses/WorkflowProcess/Activities/Activity[@Id='" + activityDefinitionId + "']/Description");
            String activityDesc = node.getText();
            if (!isNull(activityDesc)) {
                return activityDesc;
            }
        }
        return null;
    }

    public void entity2Map(Object entity, Map desMap) throws IllegalAccessException {
        if (isNull(entity) || isNull(desMap)) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Only fields declared on the entity's own class are copied, not inherited ones, each
            // under its upper-cased name.
            Class c = entity.getClass();
            List<Field> fields = Arrays.asList(c.getDeclaredFields());
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                field.setAccessible(true);
                Object value = field.get(entity);

                // Null values and values equal to the Double 0.0 are skipped; an Integer 0 is not
                // equal to 0.0 and is kept. Date fields become yyyy-MM-dd strings, so a Date field
                // createTime lands under CREATETIME with only the day.
                if (!isNull(value) && !value.equals(0.0)) {
                    if (field.getType().equals(Date.class)) {
                        desMap.put(field.getName().toUpperCase(), sdf.format(value));
                    } else {
                        desMap.put(field.getName().toUpperCase(), value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Both catch paths rethrow as RuntimeException, so the declared IllegalAccessException
            // never reaches callers.
            throw new RuntimeException(e.getLocalizedMessage());
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
            throw new RuntimeException(e.getLocalizedMessage());
        }
    }


}
