/*
 * Routes ledger requests to the matching DAO or GIS layer by a type string, which is compared
 * against the codes in EnumUtils.LedgerType. Paging and entity queries return straight from the
 * chosen DAO. Attribute updates build a column map from the entity and write it to a GIS layer
 * whose name is read from the environment. Excel export builds a date-range SQL clause and
 * template data, loads rows from a DAO and has DocumentService render them. The last two methods
 * reshape entity lists into sheet rows or maps.
 */
package com.alnerex.emapserver.service.impl;

import com.alibaba.fastjson.JSON;
import com.alnerex.common.Page;
import com.alnerex.emapserver.dao.CLKZDDao;
import com.alnerex.emapserver.dao.GDDKDao;
import com.alnerex.emapserver.dao.HYDKDao;
import com.alnerex.emapserver.dao.JCTBDao;
import com.alnerex.emapserver.dao.KCZYDao;
import com.alnerex.emapserver.dao.LBGDDao;
import com.alnerex.emapserver.dao.WFYDDao;
import com.alnerex.emapserver.dao.XfqkbDao;
import com.alnerex.emapserver.dao.XxgksqsDao;
import com.alnerex.emapserver.dao.ZDDKDao;
import com.alnerex.emapserver.entity.CLKZD;
import com.alnerex.emapserver.entity.DJDK;
import com.alnerex.emapserver.entity.Document;
import com.alnerex.emapserver.entity.GDDK;
import com.alnerex.emapserver.entity.HYDK;
import com.alnerex.emapserver.entity.JCTB;
import com.alnerex.emapserver.entity.WFYD;
import com.alnerex.emapserver.entity.Xfqkb;
import com.alnerex.emapserver.entity.Xxgksqs;
import com.alnerex.emapserver.service.DocumentService;
import com.alnerex.emapserver.service.GISManager;
import com.alnerex.emapserver.service.LedgerService;
import com.alnerex.emapserver.utils.EnumUtils;
import com.alnerex.emapserver.utils.EnvContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LedgerServiceImpl extends BaseLogger implements LedgerService
{
    @Autowired
    private JCTBDao jctbDao;

    @Autowired
    private XfqkbDao xfqkbDao;

    @Autowired
    private XxgksqsDao xxgksqsDao;

    @Autowired
    private WFYDDao wfydDao;

    @Autowired
    private HYDKDao hydkDao;

    @Autowired
    private LBGDDao lbgdDao;

    @Autowired
    private GDDKDao gddkDao;

    @Autowired
    private CLKZDDao clkzdDao;

    @Autowired
    private KCZYDao kczyDao;

    @Autowired
    private ZDDKDao zddkDao;

    /**
     * Supplies the GIS layer names that update reads under the keys "sde.hydk.layer",
     * "sde.wfyd.layer", "sde.gddk.layer", "sde.djdk.layer" and "sde.clkzd.layer".
     */
    @Autowired
    private EnvContext envContext;

    /**
     * Gives the GIS service that update writes attribute changes through.
     */
    @Autowired
    private GISManager gisManager;

    /**
     * Renders the Excel templates used by exportExcel.
     */
    @Autowired
    DocumentService documentService;

    /**
     * Tests the type against each ledger code in turn and returns the first match's page. GDDK and
     * DJDK both go to gddkDao, through getGddkPages and getDJDKPages. The assert only runs when
     * assertions are enabled; otherwise a null type throws NullPointerException at the first
     * type.equals.
     */
    @Override
    public Page getLedgerPages(int start, int limit, Map<String, ?> condition, String type)
    {
        assert (type != null);
        if (type.equals(EnumUtils.LedgerType.JCTB.getLtype()))
            return jctbDao.getPages(start, limit, condition);
        else if (type.equals(EnumUtils.LedgerType.XFQKB.getLtype()))
            return xfqkbDao.getPages(start, limit, condition);
        else if (type.equals(EnumUtils.LedgerType.WFYD.getLtype()))
            return wfydDao.getPages(start, limit, condition);
        else if (type.equals(EnumUtils.LedgerType.HYDK.getLtype()))
            return hydkDao.getPages(start, limit, condition);
        else if (type.equals(EnumUtils.LedgerType.LBGD.getLtype()))
            return lbgdDao.getPages(start, limit, condition);
        else if (type.equals(EnumUtils.LedgerType.GDDK.getLtype()))
            return gddkDao.getGddkPages(start, limit, condition);
        else if (type.equals(EnumUtils.LedgerType.CLKZD.getLtype()))
            return clkzdDao.getPages(start, limit, condition);
        else if (type.equals(EnumUtils.LedgerType.KCZY.getLtype()))
            return kczyDao.getPages(start, limit, condition);
        else if (type.equals(EnumUtils.LedgerType.DJDK.getLtype()))
            return gddkDao.getDJDKPages(start, limit, condition);
        else if (type.equals(EnumUtils.LedgerType.ZDDK.getLtype()))
            return zddkDao.getZDDKPages(start, limit, condition);
        else if (type.equals(EnumUtils.LedgerType.XXGK.getLtype()))
            return xxgksqsDao.getXXGKSQSPages(start, limit, condition);

        // Reached only when no code matched; the message is built from the key
        // "type.not.supported" and the type.
        throw new RuntimeException(getMessage("type.not.supported", type));
    }

    /**
     * Covers eight of the types that getLedgerEntities pages. DJDK, ZDDK and XXGK fall through to
     * the exception below, even though getLedgerPages accepts them.
     */
    @Override
    public List getLedgerEntities(Map<String, ?> condition, String type)
    {
        assert (type != null);

        if (type.equals(EnumUtils.LedgerType.JCTB.getLtype()))
            return jctbDao.getEntities(condition);
        else if (type.equals(EnumUtils.LedgerType.XFQKB.getLtype()))
            return xfqkbDao.getEntities(condition);
        else if (type.equals(EnumUtils.LedgerType.WFYD.getLtype()))
            return wfydDao.getEntities(condition);
        else if (type.equals(EnumUtils.LedgerType.HYDK.getLtype()))
            return hydkDao.getEntities(condition);
        else if (type.equals(EnumUtils.LedgerType.LBGD.getLtype()))
            return lbgdDao.getEntities(condition);
        else if (type.equals(EnumUtils.LedgerType.GDDK.getLtype()))
            return gddkDao.getEntities(condition);
        else if (type.equals(EnumUtils.LedgerType.CLKZD.getLtype()))
            return clkzdDao.getEntities(condition);
        else if (type.equals(EnumUtils.LedgerType.KCZY.getLtype()))
            return kczyDao.getEntities(condition);

        throw new RuntimeException(getMessage("type.not.supported", type));
    }

    @Override
    public Xfqkb findXfqkb(String id)
    {
        return xfqkbDao.find(id);
    }

    @Override
    public Xxgksqs findXxgksqs(String id)
    {
        return xxgksqsDao.find(id);
    }

    /**
     * Writes attribute changes to a GIS layer for HYDK, WFYD, GDDK, DJDK and CLKZD. Other types
     * leave success false and touch nothing. The last argument to the GIS update, the data source,
     * is always null here. Any exception, including a failed cast of obj, is logged and rethrown
     * as a RuntimeException that keeps only the message.
     */
    @Override
    public boolean update(Object obj, String type)
    {
        boolean success = false;
        Map<String, Object> map = new HashMap<String, Object>();

        try
        {
            if (type.equals(EnumUtils.LedgerType.HYDK.getLtype()))
            {
                HYDK hydk = (HYDK) obj;
                String layerName = String.valueOf(envContext.getEnv("sde.hydk.layer"));
                // The HYDK update is sent only when TDZH has a value. Otherwise the method returns
                // false without calling GIS.
                if (!isNull(hydk.getTdzh()))
                {
                    map.put("TDZH", hydk.getTdzh());
                    success = gisManager.getGISService().update(layerName, hydk.getObjectId(), map, null);
                }
            } else if (type.equals(EnumUtils.LedgerType.WFYD.getLtype()))
            {
                WFYD wfyd = (WFYD) obj;
                String layerName = String.valueOf(envContext.getEnv("sde.wfyd.layer"));
                // As for HYDK: a missing SFXC means no call and a false result.
                if (!isNull(wfyd.getSfxc()))
                {
                    map.put("SFXC", wfyd.getSfxc());
                    success = gisManager.getGISService().update(layerName, wfyd.getObjectId(), map, null);
                }
            } else if (type.equals(EnumUtils.LedgerType.GDDK.getLtype()))
            {
                GDDK gddk = (GDDK) obj;
                String layerName = String.valueOf(envContext.getEnv("sde.gddk.layer"));
                // GDDK replaces the empty map with the entity's own toMap output, so every column
                // it returns is written, not just a single field.
                map = gddk.toMap();
                logger.info("[legder update:]"+JSON.toJSONString(map));
                success = gisManager.getGISService().update(layerName, gddk.getObjectId(), map, null);
            } else if (type.equals(EnumUtils.LedgerType.DJDK.getLtype()))
            {
                DJDK djdk = (DJDK) obj;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String layerName = String.valueOf(envContext.getEnv("sde.djdk.layer"));
                map.put("DYLX", djdk.getDylx());
                // The expiry date is written as "yyyy-MM-dd" text. A null date makes format throw,
                // and the catch below turns that into a RuntimeException.
                map.put("DYDQSJ", simpleDateFormat.format(djdk.getDydqsj()));
                logger.info("[legder update:]"+JSON.toJSONString(map));
                success = gisManager.getGISService().update(layerName, djdk.getObjectId(), map, null);
            } else if (type.equals(EnumUtils.LedgerType.CLKZD.getLtype()))
            {
                CLKZD clkzd = (CLKZD) obj;
                String layerName = String.valueOf(envContext.getEnv("sde.clkzd.layer"));
                // CLKZD writes both columns unconditionally, null values included.
                map.put("XCJL", clkzd.getXcjl());
                map.put("CLBZQK", clkzd.getClbzqk());
                logger.info("[legder update:]"+JSON.toJSONString(map));
                success = gisManager.getGISService().update(layerName, clkzd.getObjectId(), map, null);
            }
        } catch (Exception e)
        {
            logger.error(e.getLocalizedMessage());
            throw new RuntimeException(e.getLocalizedMessage());
        }

        return success;
    }

    /**
     * Deletes by proid for XFQKB or XXGK only. A DAO exception is logged and reported as false
     * instead of being thrown.
     */
    @Override
    public boolean delete(String proid, String type)
    {
        boolean success = false;
        try
        {
            if (type.equals(EnumUtils.LedgerType.XFQKB.getLtype()))
            {
                xfqkbDao.delete(proid);
            } else if (type.equals(EnumUtils.LedgerType.XXGK.getLtype()))
            {
                xxgksqsDao.delete(proid);
            }
            success = true;
        } catch (Exception e)
        {
            logger.error(e.getLocalizedMessage());
        }
        return success;
    }

    /**
     * Builds the Excel template name as type + ".xml", e.g. "JCTB.xml" for type "JCTB". The date
     * arguments pick one of four ranges below; every range is exclusive at both ends.
     */
    public Document exportExcel(String type, String startTime, String endTime)
    {
        assert (type != null);
        List datas = null;
        Document document = null;
        String tplName = type.concat(".xml");
        Map info = new HashMap();
        Map condition = new HashMap();
        List lists = new ArrayList();

        Calendar calendar = new GregorianCalendar();

        // Runs before any date text is concatenated into the SQL fragments below.
        checkDate(startTime);
        checkDate(endTime);

        // Both dates given: they are used as passed, and the heading takes year and month from
        // endTime's text. "2020-03-05" to "2020-04-18" gives top_year "2020" and top_month "04",
        // keeping the leading zero.
        if (!"".equals(startTime) && !"".equals(endTime))
        {
            lists.add("(sfsj> to_date('" + startTime + "','yyyy-MM-dd') and sfsj<to_date('" + endTime + "','yyyy-MM-dd'))");
            String[] time = endTime.split("-");
            info.put("top_year", time[0]);
            info.put("top_month", time[1]);
        }else if("".equals(startTime) &&"".equals(endTime)){
            // The range runs from the 20th of last month to the 20th of this month, and the heading
            // is last month's: in May it runs from "YYYY-4-20" to "YYYY-5-20", and top_month is
            // "4"; in January from the previous year's "-12-20".
            Calendar from = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - 1, 20);
            // Calendar.MONTH is zero-based, hence the +1. Months are not zero-padded, so the text
            // reads like "2020-4-20".
            startTime = from.get(Calendar.YEAR)+"-"+(from.get(Calendar.MONTH)+1)+"-"+20;
            endTime = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+20;
            lists.add("(sfsj> to_date('"+startTime+"','yyyy-MM-dd') and sfsj<to_date('"+endTime+"','yyyy-MM-dd'))" );
            info.put("top_year", String.valueOf(from.get(Calendar.YEAR)));
            info.put("top_month", String.valueOf(from.get(Calendar.MONTH)+1) );
        }else if (!"".equals(startTime)){
        	String[] time  = startTime.split("-");
        	// Only startTime given: the range ends on the 20th of the following month.
        	// "2020-03-05" gives endTime "2020-4-20" and top_month "4"; "2020-12-05" gives "2021-1-20".
        	Calendar to = new GregorianCalendar(Integer.parseInt(time[0]), Integer.parseInt(time[1]), 20);
        	// Month index time[1] taken one-based as a zero-based Calendar month already lands on
        	// the following month, and GregorianCalendar rolls index 12 into January of the next
        	// year.
        	endTime = to.get(Calendar.YEAR)+"-"+(to.get(Calendar.MONTH)+1)+"-"+20;
        	lists.add("(sfsj> to_date('"+startTime+"','yyyy-MM-dd') and sfsj<to_date('"+endTime+"','yyyy-MM-dd'))" );
            info.put("top_year",  String.valueOf(to.get(Calendar.YEAR)));
            info.put("top_month", String.valueOf(to.get(Calendar.MONTH)+1));
        }
        else if (!"".equals(endTime)){
        	String[] time  = endTime.split("-");
        	// Only endTime given: the range starts on the 20th of the previous month. "2020-03-25"
        	// gives startTime "2020-2-20", and "2020-01-10" gives "2019-12-20".
        	Calendar from = new GregorianCalendar(Integer.parseInt(time[0]), Integer.parseInt(time[1]) - 2, 20);
        	startTime = from.get(Calendar.YEAR)+"-"+(from.get(Calendar.MONTH)+1)+"-"+20;
        	lists.add("(sfsj> to_date('"+startTime+"','yyyy-MM-dd') and sfsj<to_date('"+endTime+"','yyyy-MM-dd'))" );
            // Unlike the startTime-only branch, the heading here comes from endTime's own text,
            // not from the computed start.
            info.put("top_year",  time[0]);
            info.put("top_month", time[1]);
        }

        // The single SQL fragment, when one was added, is passed to the DAO inside a list under
        // the key "condition".
        condition.put("condition", lists);
        // Only JCTB, XFQKB, WFYD, HYDK and LBGD can be exported. The rows go into info under a
        // plural key ("jctbs", "xfqkbs" and so on) for the template to read.
        if (type.equals(EnumUtils.LedgerType.JCTB.getLtype()))
        {
            datas = jctbDao.getEntities(condition);
            info.put("jctbs", datas);

        } else if (type.equals(EnumUtils.LedgerType.XFQKB.getLtype()))
        {

            datas = xfqkbDao.getEntities(condition);
            info.put("xfqkbs", datas);
        } else if (type.equals(EnumUtils.LedgerType.WFYD.getLtype()))
        {
        	
            datas = wfydDao.getEntities(condition);
            info.put("wfyds", datas);
        } else if (type.equals(EnumUtils.LedgerType.HYDK.getLtype()))
        {
            datas = hydkDao.getEntities(condition);
            info.put("hydks", datas);
         } else if (type.equals(EnumUtils.LedgerType.LBGD.getLtype()))
        {
            datas = lbgdDao.getEntities(condition);
            info.put("lbgds", datas);
        } else
        {
            throw new RuntimeException("type is not found!");
        }
        // Today's date for the template. The month gets +1 because Calendar.MONTH counts from
        // zero.
        info.put("year", String.valueOf(calendar.get(Calendar.YEAR)));
        info.put("month", String.valueOf(calendar.get(Calendar.MONTH) + 1));
        info.put("day", String.valueOf(calendar.get(Calendar.DATE)));

        // If rendering throws, the error is logged and handed on to the caller.
        try
        {
            // renderExcel receives the info map holding both the heading fields and the rows.
            document = documentService.renderExcel(info, tplName);
            document.setType(Document.Type.xls);
            //设置文件名

           
            if (type.equals(EnumUtils.LedgerType.XFQKB.getLtype())) {
            	 // Only the XFQKB export gets a document name here.
            	 document.setName("信访情况统计表");
            }else if (type.equals(EnumUtils.LedgerType.JCTB.getLtype()) || type.equals(EnumUtils.LedgerType.WFYD.getLtype()) || type.equals(EnumUtils.LedgerType.HYDK.getLtype()) || type.equals(EnumUtils.LedgerType.LBGD.getLtype())) {
            	
            }
        } catch (Exception e)
        {
            logger.error("excel渲染错误" + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e.getLocalizedMessage());
        }
        return document;
    }

    // The dates are spliced into an SQL condition, so only digits and dashes are allowed
    private static void checkDate(String date)
    {
        // A null or empty string passes, since the pattern allows zero characters. "2020-3-5"
        // passes, while "2020/03/05" or any quote character throws IllegalArgumentException before
        // SQL is built.
        if (date != null && !date.matches("[0-9-]*"))
            throw new IllegalArgumentException("invalid date: " + date);
    }

    /**
     * Builds two-dimensional row data only for JCTB; any other type returns an empty map. Each
     * entity adds one row to each sheet. Sheet1 has 16 columns: a serial number, then fields, with
     * four blank cells after the type column.
     */
    public Map<String, List> getExcelMap(List entities, String type)
    {
        assert (type != null);
        Map<String, List> result = new HashMap<String, List>();
        if (type.equals(EnumUtils.LedgerType.JCTB.getLtype()))
        {
            List<List> sheet1 = new ArrayList<List>();
            List<List> sheet2 = new ArrayList<List>();
            for (int i = 0; i < entities.size(); i++)
            {
                List list1 = new ArrayList();
                List list2 = new ArrayList();
                JCTB jctb = (JCTB) entities.get(i);
                // Serial numbers count from 1, so the third entity gets 3.
                list1.add(i + 1);
                list1.add(jctb.getJcbh());
                list1.add(jctb.getJcmj());
                list1.add(jctb.getTblx());
                list1.add("");
                list1.add("");
                list1.add("");
                list1.add("");
                list1.add(jctb.getNyd());
                list1.add(jctb.getGd());
                list1.add(jctb.getJbnt());
                list1.add(jctb.getJsyd());
                list1.add(jctb.getWlyd());
                list1.add(jctb.getYxjsq());
                // A single column holds getYtjjsq() + getXzjsq().
                list1.add(jctb.getYtjjsq() + jctb.getXzjsq());
                // Sheet1 swaps a missing remark for "", while sheet2 below stores getBz() as
                // returned.
                list1.add(isNull(jctb.getBz()) ? "" : jctb.getBz());

                list2.add(i + 1);
                list2.add(jctb.getJcbh());
                list2.add(jctb.getTblx());
                list2.add(jctb.getDlkd());
                list2.add(jctb.getJcmj());
                list2.add(jctb.getBz());

                sheet1.add(list1);
                sheet2.add(list2);
            }

            // A sheet with no rows is left out of the map instead of mapped to an empty list, so
            // an empty entity list gives an empty map.
            if (sheet1.size() > 0) result.put("sheet1", sheet1);
            if (sheet2.size() > 0) result.put("sheet2", sheet2);
        }

        return result;
    }

	/**
	 * Turns each entity into a Map, one per input, in order. Maps are kept as they are; anything
	 * else goes through fastjson's JSON.toJSON, which gives a JSONObject for a bean. A value it
	 * does not turn into a Map makes the cast throw ClassCastException.
	 */
	@Override
	public List<Map> getExcelList(List entities, String type) {
		List<Map> result = new ArrayList<Map>();
		for (Object entity : entities)
			result.add(entity instanceof Map ? (Map) entity : (Map) JSON.toJSON(entity));
		return result;
	}
}
