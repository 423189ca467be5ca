/*
 * Exercises the warning action for its four types (idleLand, lackUseLand, illegalEnterprise and
 * mortgageExpire) against the plot tables reached through db(). The expected lists and counts rest
 * on the seeded plots 1 to 3. The update test adds its own GDDK and DJDK rows, changes them
 * through the action, and deletes them in a finally block, so the other tests see only the seeded
 * rows whatever happens.
 */
package com.alnerex.emapserver.web.warn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WarnActionTest extends EmapServerTestCase {

    /** OBJECTIDs of the plots the type's rule selects, e.g. "[1]". */
    private String ids(String type, String... condition) throws Exception {
        // Only the first condition is sent, and with none the parameter is left out altogether.
        String body = condition.length == 0 ? call("/warn/warn!list.action", "type", type)
                : call("/warn/warn!list.action", "type", type, "condition", condition[0]);
        StringBuilder ids = new StringBuilder();
        for (Object item : JSON.parseObject(body).getJSONArray("items"))
            ids.append(ids.length() == 0 ? "" : ",").append(((JSONObject) item).getString("objectId"));
        return "[" + ids + "]";
    }

    private String update(String type, String entity, String json) throws Exception {
        // entity is the name of the request parameter that carries the JSON (gddk or djdk), and
        // only the answer's msg is returned.
        return JSON.parseObject(call("/warn/warn!update.action", "type", type, entity, json)).getString("msg");
    }

    /** A row of table's own, with its new OBJECTID. */
    private String insert(String table, String column) {
        // The 'warn-test' marker lets the next query find the new row. max picks the newest if
        // rows from earlier runs carry the same marker.
        db().update("insert into " + table + " (" + column + ") values ('warn-test')");
        return db().queryForObject("select max(OBJECTID) from " + table + " where " + column + "='warn-test'", String.class);
    }

    public void testPageShowsTypeAndLayerAlias() throws Exception {
        call("/warn/warn.action", "type", "idleLand");
        assertEquals("/WEB-INF/content/warn/warn.jsp", response.getForwardedUrl());
        assertEquals("idleLand", findValueAfterExecute("type"));
        // The layer alias follows the type: the two types shown give different aliases.
        assertEquals("供地地块", findValueAfterExecute("layerAlias"));
        call("/warn/warn.action", "type", "mortgageExpire");
        assertEquals("登记地块", findValueAfterExecute("layerAlias"));
    }

    public void testListAndCountFollowTheRules() throws Exception {
        assertEquals("[1]", ids("idleLand"));
        assertEquals("[2]", ids("lackUseLand"));
        assertEquals("[3]", ids("illegalEnterprise"));
        assertEquals("[1]", ids("mortgageExpire"));
        assertEquals("[1]", ids("idleLand", "[{\"xmmc\":\"厂房\"}]"));
        assertEquals("[]", ids("idleLand", "[{\"xmmc\":\"仓储\"}]"));
        // A filter that matches nothing empties the list, even next to one that matches plot 1.
        assertEquals("[]", ids("idleLand", "[{\"xmmc\":\"仓储\"},{\"xmmc\":\"厂房\"}]"));
        // JSONObject compares as a map, so the key order of the count answer does not matter.
        assertEquals(JSON.parseObject("{idleLand:1,lackUseLand:1,illegalEnterprise:1,mortgageExpire:1}"),
                JSON.parseObject(call("/warn/warn!count.action")));
    }

    public void testUpdateWritesLayer() throws Exception {
        String gddk = insert("GDDK", "XMMC"), djdk = insert("DJDK", "DJH");
        try {
            // These past dates and status values put the new plot under the idleLand rule, as the
            // next check shows.
            db().update("update GDDK set DG_SJ = DATE '2015-01-01', JG_SJ = DATE '2016-01-01', SFJC = 0,"
                    + " JSZT = '建成面积不足1/3' where OBJECTID = " + gddk);
            assertEquals("[1," + gddk + "]", ids("idleLand"));
            assertEquals("更新成功！", update("idleLand", "gddk",
                    "{\"objectId\":\"" + gddk + "\",\"sjkgsj\":\"2026-01-02\",\"sjjgsj\":\"2026-06-01\"}"));
            // the actual dates clear the warning; plot 1 has none and stays
            assertEquals("[1]", ids("idleLand"));
            // The count drops back to the seeded plot alone.
            assertEquals(1, JSON.parseObject(call("/warn/warn!count.action")).getIntValue("idleLand"));
            // The new row's XMMC text, 'warn-test', would appear as >warn-test< between cell tags
            // if the export still listed the row.
            assertFalse(call("/warn/warn!exportYj.action", "type", "idleLand").contains(">warn-test<"));
            assertEquals("2026-01-02 2026-06-01", db().queryForObject("select to_char(SJKGSJ,'yyyy-MM-dd')||' '||"
                    + "to_char(SJJGSJ,'yyyy-MM-dd') from GDDK where OBJECTID=" + gddk, String.class));
            // With neither date given, the update answers a message starting with 更新出现异常 instead
            // of throwing out of the call.
            assertTrue(update("idleLand", "gddk", "{\"objectId\":\"" + gddk + "\"}").startsWith("更新出现异常"));

            // Setting sfwf to 1 puts the plot under the illegalEnterprise rule.
            assertEquals("更新成功！", update("illegalEnterprise", "gddk", "{\"objectId\":\"" + gddk + "\",\"sfwf\":1}"));
            assertEquals("[3," + gddk + "]", ids("illegalEnterprise"));

            // The expiry date is ten days ahead, at 86,400,000 ms a day. The long literal keeps
            // the arithmetic in long.
            String soon = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 10 * 86400000L));
            assertEquals("更新成功！", update("mortgageExpire", "djdk",
                    "{\"objectId\":\"" + djdk + "\",\"dyje\":9.5,\"dylx\":\"一般抵押\",\"dydqsj\":\"" + soon + "\"}"));
            // The mortgage amount is stored as a number, not as text.
            assertEquals(9.5, db().queryForObject("select DYJE from DJDK where OBJECTID=" + djdk, Double.class));
            assertEquals("[1," + djdk + "]", ids("mortgageExpire"));
        } finally {
            // Both rows are deleted here even if an assertion failed, so that the next run's lists
            // and counts are not thrown off.
            db().update("delete from GDDK where OBJECTID=" + gddk);
            db().update("delete from DJDK where OBJECTID=" + djdk);
        }
    }

    public void testExportEachTypeWithTotalArea() throws Exception {
        String xml = call("/warn/warn!exportYj.action", "type", "idleLand");
        // substring(20) skips "attachment;filename=", which is 20 characters, and leaves the
        // encoded file name to decode.
        assertEquals("空闲土地预警统计表.xls", URLDecoder.decode(response.getHeader("Content-Disposition").substring(20), "UTF-8"));
        // The export is spreadsheet XML. The number cell after the 合计面积 label holds the total
        // area: 1.5 here, and for lackUseLand 2, without ".0".
        assertTrue(xml, xml.contains(">厂房项目<") && !xml.contains(">仓储项目<")
                && xml.contains("合计面积</Data></Cell><Cell><Data ss:Type=\"Number\">1.5<"));
        xml = call("/warn/warn!exportYj.action", "type", "lackUseLand");
        assertTrue(xml, xml.contains(">仓储项目<") && xml.contains("合计面积</Data></Cell><Cell><Data ss:Type=\"Number\">2<"));
        assertTrue(call("/warn/warn!exportYj.action", "type", "mortgageExpire").contains("抵押到期预警统计表"));
        assertTrue(call("/warn/warn!exportYj.action", "type", "illegalEnterprise").contains("违法企业预警统计表"));
    }
}
