/*
 * Serves land warning data by warning type: each public method compares the type string with the
 * EnumUtils.WarnType codes and hands off to a type-specific GDDKDao query, count or update.
 * updateLayer sends the edited fields of a GDDK or DJDK record to a GIS layer through GISManager,
 * with the layer name read from EnvContext. exportExcel loads a filtered list of GDDK plots, sums
 * their areas and renders them through DocumentService into an xls Document. In getPages, update
 * and count, a type that matches no branch ends in a RuntimeException.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.common.Page;
import com.alnerex.emapserver.dao.GDDKDao;
import com.alnerex.emapserver.entity.DJDK;
import com.alnerex.emapserver.entity.Document;
import com.alnerex.emapserver.entity.GDDK;
import com.alnerex.emapserver.service.DocumentService;
import com.alnerex.emapserver.service.GISManager;
import com.alnerex.emapserver.service.WarnService;
import com.alnerex.emapserver.utils.EnumUtils;
import com.alnerex.emapserver.utils.EnvContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WarnServiceImpl extends BaseLogger implements WarnService {
    @Autowired
    private GDDKDao gddkDao;
    @Autowired
    private GISManager gisManager;
    @Autowired
    private EnvContext envContext;
    @Autowired
    private DocumentService documentService;
    /**
     * Dates written to the GIS layer keep only the day, so the time of day is dropped. A
     * SimpleDateFormat is not thread-safe: each call formats with its own.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 根据type获取预警信息内容
     *
     * @param start
     * @param limit
     * @param condition
     * @param type
     * @return
     */
    public Page<GDDK> getPages(int start, int limit, Map<String, ?> condition, String type) {
        // A null type would not match any branch, since each comparison calls equals on the enum
        // code, so with assertions off it reaches the "type is not found!" exception.
        assert type != null;
        try {
            if (EnumUtils.WarnType.IDLELAND.getWtype().equals(type)) {
                return gddkDao.getIdleLandPages(start, limit, condition);
            } else if (EnumUtils.WarnType.ILLEGALENTERPRISE.getWtype().equals(type)) {
                return gddkDao.getIllegalEnterprisePages(start, limit, condition);
            } else if (EnumUtils.WarnType.MORTGAGEEXPIRE.getWtype().equals(type)) {
                return gddkDao.getMortgageExpirePages(start, limit, condition);
            } else if (EnumUtils.WarnType.LACKUSELAND.getWtype().equals(type)) {
                return gddkDao.getLackUseLandPages(start, limit, condition);
            }
            // Any type outside the four codes ends here.
            throw new RuntimeException("type is not found!");
        } catch (RuntimeException e) {
            // Only the message is rethrown, so callers get a plain RuntimeException without the
            // original exception as its cause, and nothing is logged here.
            throw new RuntimeException(e.getLocalizedMessage());
        }
    }

    /**
     * 根据预警类型更新信息
     *
     * @param obj
     * @param type
     * @return
     */
    @Override
    public String update(Object obj, String type) {
        // The cast follows the type: IDLELAND and ILLEGALENTERPRISE expect a GDDK and
        // MORTGAGEEXPIRE a DJDK. A mismatched object fails with ClassCastException, which is
        // logged and rethrown. LACKUSELAND has no branch here and reaches the "type is not found!"
        // exception.
        try {
            if (EnumUtils.WarnType.IDLELAND.getWtype().equals(type)) {
                return updateIdleLand((GDDK) obj);
            } else if (EnumUtils.WarnType.ILLEGALENTERPRISE.getWtype().equals(type)) {
                return updateIllegalEnterprise((GDDK) obj);
            } else if (EnumUtils.WarnType.MORTGAGEEXPIRE.getWtype().equals(type)) {
                return updateMortgageExpire((DJDK) obj);
            }
            throw new RuntimeException("type is not found!");
        } catch (RuntimeException e) {
            logger.error(e.getLocalizedMessage());
            throw new RuntimeException(e.getLocalizedMessage());
        }
    }

    /**
     * 按类型统计个数
     *
     * @param type
     * @param condition
     * @return
     */
    public int count(String type, Map<String, ?> condition) {
        // Uses the same four type codes as getPages, but failures are logged before the
        // message-only rethrow.
        try {
            if (EnumUtils.WarnType.IDLELAND.getWtype().equals(type)) {
                return gddkDao.countIdleLand(condition);
            } else if (EnumUtils.WarnType.ILLEGALENTERPRISE.getWtype().equals(type)) {
                return gddkDao.countIllegalEnterprise(condition);
            } else if (EnumUtils.WarnType.MORTGAGEEXPIRE.getWtype().equals(type)) {
                return gddkDao.countMortgageExpire(condition);
            } else if (EnumUtils.WarnType.LACKUSELAND.getWtype().equals(type)) {
                return gddkDao.countLackUseLand(condition);
            }
            throw new RuntimeException("type is not found!");
        } catch (RuntimeException e) {
            logger.error(e.getLocalizedMessage());
            throw new RuntimeException(e.getLocalizedMessage());
        }
    }

    /**
     * 修改gis图层信息
     *
     * @param obj
     * @param type
     * @return
     */
    @Override
    public boolean updateLayer(Object obj, String type) {
        boolean success = false;
        Map<String, Object> map = new HashMap<>();
        try {
            // Any type other than IDLELAND and ILLEGALENTERPRISE is handled as a DJDK on the
            // sde.djdk.layer layer, including LACKUSELAND and unknown types.
            if (!type.equals(EnumUtils.WarnType.IDLELAND.getWtype()) && !type.equals(EnumUtils.WarnType.ILLEGALENTERPRISE.getWtype())) {
                DJDK djdk = (DJDK) obj;
                String layerName = String.valueOf(envContext.getEnv("sde.djdk.layer"));
                map.put("DYJE", djdk.getDyje());
                // DYDQSJ is left out when absent, so a null expiry date is never passed to format.
                if (!isNull(djdk.getDydqsj()))
                    map.put("DYDQSJ", new SimpleDateFormat(DATE_PATTERN).format(djdk.getDydqsj()));
                map.put("DYLX", djdk.getDylx());
                success = gisManager.getGISService().update(layerName, djdk.getObjectId(), map, null);
            } else {
                GDDK gddk = (GDDK) obj;
                String layerName = String.valueOf(envContext.getEnv("sde.gddk.layer"));
                // IDLELAND sends only the two actual dates SJKGSJ and SJJGSJ. Both must be set,
                // because a null date throws inside format and the catch turns that into a
                // RuntimeException.
                if (type.equals(EnumUtils.WarnType.IDLELAND.getWtype())) {
                    map.put("SJKGSJ", new SimpleDateFormat(DATE_PATTERN).format(gddk.getSjkgsj()));
                    map.put("SJJGSJ", new SimpleDateFormat(DATE_PATTERN).format(gddk.getSjjgsj()));
                } else
                    map = gddk.toMap();
                success = gisManager.getGISService().update(layerName, gddk.getObjectId(), map, null);
            }

            // The result is the GIS update flag, while any exception is logged and rethrown rather
            // than turned into false.
            return success;
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage());
            throw new RuntimeException(e.getLocalizedMessage());
        }
    }

    /**
     * Each of these three writers saves through the DAO and returns the record's objectId, which
     * update passes back to its caller.
     */
    public String updateIdleLand(GDDK gddk) {
        gddkDao.updateIdleLand(gddk);
        return gddk.getObjectId();
    }

    public String updateIllegalEnterprise(GDDK gddk) {
        gddkDao.updateIllegalEnterprise(gddk);
        return gddk.getObjectId();
    }

    public String updateMortgageExpire(DJDK djdk) {
        gddkDao.updateMortgageExpire(djdk);
        return djdk.getObjectId();
    }

    /**
     * Only IDLELAND and LACKUSELAND fill data. The template name is the type plus ".xml", so the
     * type string must match a template name.
     */
    public Document exportExcel(String type) {
        List<GDDK> datas = new ArrayList<>();
        Document document = null;
        Map info = new HashMap();
        Map<String, List<String>> condition = new HashMap<>();
        List<String> lists = new ArrayList<>();
        String tplName = type.concat(".xml");
        if (type.equals(EnumUtils.WarnType.IDLELAND.getWtype())) {
            // The raw SQL fragment is passed as the "condition" list. It ORs four clauses: DG_SJ
            // is 0–30 days ahead with SJ_DG_SJ null; DG_SJ has passed and JG_SJ is 0–30 days ahead
            // with SJ_DG_SJ null; and, with SFJC=0 and the given JSZT, JG_SJ is either 0–30 days
            // ahead or already passed while SJ_JG_SJ is null.
            lists.add("      (DG_SJ-current_date<=30 and DG_SJ-current_date>=0 and SJ_DG_SJ is null)\n" +
                    "        or(current_date >DG_SJ and JG_SJ-current_date  <=30 and JG_SJ-current_date>=0 and SJ_DG_SJ is null )\n" +
                    "        or (JG_SJ-current_date>=0 and JG_SJ-current_date<=30 and SJ_JG_SJ is null and SFJC=0 and JSZT='建成面积不足1/3')\n" +
                    "        or(current_date >JG_SJ and SJ_JG_SJ is null and SFJC=0 and JSZT='建成面积不足1/3')");
            condition.put("condition", lists);
            datas = gddkDao.getGDDKEntities(condition);
            // zmj is the summed mj of the result, e.g. plots of 1.5, 2.0 and 0.5 give 4.0, and an
            // empty result gives 0.0.
            double zmj = 0.0;
            for (GDDK gddk : datas) {
                zmj += gddk.getMj();
            }
            info.put("idleLands", datas);
            info.put("zmj", zmj);
        } else if (type.equals(EnumUtils.WarnType.LACKUSELAND.getWtype())) {
            // Keeps plots whose SJ_DG_SJ is set but SJ_JG_SJ is still null, with SFJC=0 and the
            // given JSZT.
            lists.add("(SJ_JG_SJ is null and SJ_DG_SJ is not null and SFJC=0 and JSZT='建成面积不足1/3')");
            condition.put("condition", lists);
            datas = gddkDao.getGDDKEntities(condition);
            double zmj = 0.0;
            for (GDDK gddk : datas) {
                zmj += gddk.getMj();
            }
            info.put("zmj", zmj);
            info.put("lackUseLands", datas);
        }
        try {
            // For any other type, info stays empty and the template is rendered with no data.
            document = documentService.renderExcel(info, tplName);
            document.setType(Document.Type.xls);
            if (type.equals(EnumUtils.WarnType.IDLELAND.getWtype())) {
                document.setName("空闲土地预警统计表");
            } else if (type.equals(EnumUtils.WarnType.LACKUSELAND.getWtype())) {
                document.setName("用而不足土地预警统计表");
            }
        } catch (Exception e1) {
            // Failures are logged, not thrown. If renderExcel throws, null is returned, so callers
            // must check the result.
            logger.error("导出excel错误：" + e1.getMessage());
            e1.printStackTrace();
        }
        return document;
    }

}
