/*
 * Covers the ledger action: the page forward, paged JSON lists for each ledger type, updates and
 * deletes on layer tables, Excel exports read back with jxl, and the monthly report for a date
 * range. Conditions are JSON arrays of field, condition and value, as in JCBH_01. After an export,
 * fileName reads the download name from the response header, and row joins a sheet row's cells
 * with '|' so a whole row compares as one string. Rows a case inserts are deleted in finally, so
 * the seeded counts hold for the other tests.
 */
package com.alnerex.emapserver.web.ledger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;

import jxl.Sheet;
import jxl.Workbook;

public class LedgerActionTest extends EmapServerTestCase {

    private static final String JCBH_01 = "[{\"field\":\"jcbh\",\"condition\":\"like\",\"value\":\"01\"}]";

    private String fileName() throws Exception {
        // The header has the form attachment;filename= followed by the URL-encoded name; decoding
        // as UTF-8 brings back names in Chinese.
        return URLDecoder.decode(response.getHeader("Content-Disposition").replace("attachment;filename=", ""), "UTF-8");
    }

    private static String row(Sheet sheet, int r) {
        StringBuilder row = new StringBuilder();
        // An empty cell adds only its '|', so blank fields show as consecutive bars.
        for (jxl.Cell cell : sheet.getRow(r))
            row.append(cell.getContents()).append('|');
        return row.toString();
    }

    /** The SpreadsheetML report of type for the range. */
    private String report(String type, String startTime, String endTime) throws Exception {
        // The answer is SpreadsheetML text, so callers search it with contains.
        return call("/ledger/ledger!exportLeger.action", "type", type, "startTime", startTime, "endTime", endTime);
    }

    public void testPageShowsTypeAndLayerAlias() throws Exception {
        call("/ledger/ledger.action", "type", "jctb");
        assertEquals("/WEB-INF/content/ledger/ledger.jsp", response.getForwardedUrl());
        assertEquals("jctb", findValueAfterExecute("type"));
        assertEquals("监测图斑", findValueAfterExecute("layerAlias"));
    }

    public void testListEveryTypeWithConditionAndPaging() throws Exception {
        // like 01 matches 001 and 013 but not 002, giving a total of 2; start 1 and limit 1 return
        // only the second, 013.
        JSONObject page = JSON.parseObject(call("/ledger/ledger!list.action", "type", "jctb", "start", "1", "limit", "1",
                "condition", JCBH_01));
        assertEquals(2, page.getIntValue("totalCount"));
        assertEquals(1, page.getJSONArray("items").size());
        assertEquals("013", page.getJSONArray("items").getJSONObject(0).getString("jcbh"));
        // Without a condition, every other type must list at least one row.
        for (String type : "xfqkb,wfyd,hydk,lbgd,gddk,clkzd,kczy,djdk,zddk,xxgk".split(",")) {
            page = JSON.parseObject(call("/ledger/ledger!list.action", "type", type));
            assertTrue(type, page.getIntValue("totalCount") > 0);
            assertFalse(type, page.getJSONArray("items").isEmpty());
        }
    }

    public void testUpdateWritesLayer() throws Exception {
        String ok = "更新成功！";
        // hydk takes its fields as one JSON parameter named after the type.
        assertEquals(ok, msg("/ledger/ledger!update.action", "type", "hydk", "hydk", "{\"objectId\":\"1\",\"tdzh\":\"宁国用001\"}"));
        assertEquals("宁国用001", db().queryForObject("select TDZH from HYDK where OBJECTID=1", String.class));
        assertEquals(ok, msg("/ledger/ledger!update.action", "type", "wfyd", "wfyd", "{\"objectId\":\"2\",\"sfxc\":\"否\"}"));
        assertEquals("否", db().queryForObject("select SFXC from WFYD where OBJECTID=2", String.class));
        // gddk takes dotted parameters; only yddw changes, and XMMC keeps its seeded value.
        assertEquals(ok, msg("/ledger/ledger!update.action", "type", "gddk", "gddk.objectId", "4", "gddk.yddw", "南京戊公司"));
        assertEquals("住宅项目 南京戊公司", db().queryForObject("select XMMC||' '||YDDW from GDDK where OBJECTID=4", String.class));
        // The date string is stored as a date and read back through to_char in the same format.
        assertEquals(ok, msg("/ledger/ledger!update.action", "type", "djdk", "djdk.objectId", "2", "djdk.dylx", "一般抵押",
                "djdk.dydqsj", "2099-07-01"));
        assertEquals("一般抵押 2099-07-01",
                db().queryForObject("select DYLX||' '||to_char(DYDQSJ,'yyyy-MM-dd') from DJDK where OBJECTID=2", String.class));
        assertEquals(ok, msg("/ledger/ledger!update.action", "type", "clkzd", "clkzd.objectId", "2", "clkzd.xcjl", "已巡查",
                "clkzd.clbzqk", "无"));
        assertEquals("已巡查 无", db().queryForObject("select XCJL||' '||CLBZQK from CLKZD where OBJECTID=2", String.class));
        // hydk without tdzh writes nothing and answers the error
        assertFalse(JSON.parseObject(call("/ledger/ledger!update.action", "type", "hydk", "hydk", "{\"objectId\":\"2\"}"))
                .getBooleanValue("success"));
    }

    public void testDeleteLbgdOnly() throws Exception {
        // ids is a comma-separated list of OBJECTIDs.
        assertEquals("删除成功！", msg("/ledger/ledger!delete.action", "type", "lbgd", "ids", "3,4"));
        assertEquals(0, db().queryForInt("select count(*) from LBGD where OBJECTID in (3,4)"));
        // Deleting is refused for jctb with a JSON error, and the next line checks the row is
        // still there.
        assertEquals("{\"success\":false,\"msg\":\"类型【jctb】的图层未配置\"}", call("/ledger/ledger!delete.action", "type", "jctb", "ids", "1"));
        assertEquals(1, db().queryForInt("select count(*) from JCTB where OBJECTID=1"));
    }

    public void testExportOneSheetOrJctbWorkbook() throws Exception {
        call("/ledger/ledger!export.action", "type", "wfyd", "condition",
                "[{\"field\":\"wfbh\",\"condition\":\"like\",\"value\":\"WF00\"}]");
        assertEquals("export.xls", fileName());
        Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("sheet1");
        // A header row plus the two WF00 matches.
        assertEquals(3, sheet.getRows());
        // The column is located by its header text, so column order does not matter.
        int wfbh = sheet.findCell("wfbh").getColumn();
        assertEquals("WF001", sheet.getCell(wfbh, 1).getContents());
        assertEquals("WF002", sheet.getCell(wfbh, 2).getContents());

        // For jctb the export is a workbook of two sheets, and the fileName parameter becomes the
        // download name plus .xls.
        call("/ledger/ledger!export.action", "type", "jctb", "fileName", "监测图斑", "condition", JCBH_01);
        assertEquals("监测图斑.xls", fileName());
        Workbook book = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
        assertEquals(2, book.getNumberOfSheets());
        // Rows start with a running number; sheet1 row 0 carries plot 001's values and sheet2 row
        // 1 carries 013.
        assertEquals("1|001|2.5|新增建设用地|||||1.5|1|0.5|0.8|0.2|1.2|1.3|村道旁|", row(book.getSheet("sheet1"), 0));
        assertEquals("2|013|其他|8|3.2|复核|", row(book.getSheet("sheet2"), 1));

        // an empty YTJJSQ or XZJSQ counts as 0
        db().update("insert into JCTB (JCBH, YXJSQ, XZJSQ) values ('sq-empty', 1, 0.4)");
        try {
            call("/ledger/ledger!export.action", "type", "jctb", "fileName", "监测图斑", "condition",
                    "[{\"field\":\"jcbh\",\"condition\":\"like\",\"value\":\"sq-empty\"}]");
            book = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
            assertEquals("1|sq-empty||||||||||||1|0.4||", row(book.getSheet("sheet1"), 0));
        } finally {
            // Removed even if the assertion fails, since the extra row would change jctb lists and
            // reports in other tests.
            db().update("delete from JCTB where JCBH = 'sq-empty'");
        }
    }

    public void testExportNoRowsOrUnsupportedType() throws Exception {
        // A condition with no matching rows answers this message instead of a file.
        assertEquals("没有符合条件的数据", msg("/ledger/ledger!export.action", "type", "jctb", "condition",
                "[{\"field\":\"jcbh\",\"condition\":\"like\",\"value\":\"none\"}]"));
        // djdk is not among the export types, and the error wraps the inner message.
        assertEquals("导出Excel异常【不支持的类型【djdk】】", msg("/ledger/ledger!export.action", "type", "djdk"));
    }

    public void testReportOfEachTypeInRange() throws Exception {
        String jctb = report("jctb", "2026-11-20", "2026-12-20");
        assertEquals("jctb.xls", fileName());
        // The title names the month of the range, December 2026; plots 001 and 002 fall inside the
        // range and 013 does not, and the surrounding > and < match whole cell text.
        assertTrue(jctb, jctb.contains("2026年12月监测图斑统计表") && jctb.contains(">001<") && jctb.contains(">002<"));
        assertFalse(jctb.contains(">013<"));
        assertTrue(report("xfqkb", "2026-11-20", "2026-12-20").contains(">P-XF-002<"));
        // The xfqkb report gets its own download name rather than the type name.
        assertEquals("信访情况统计表.xls", fileName());
        assertTrue(report("wfyd", "2026-11-20", "2026-12-20").contains(">WF001<"));
        assertTrue(report("hydk", "2026-11-20", "2026-12-20").contains(">HP002<"));
        assertTrue(report("lbgd", "2026-11-20", "2026-12-20").contains(">LB001<"));
    }

    public void testReportOpenRangeAndBadDate() throws Exception {
        // only a start: up to the 20th of the next month; only an end: from the 20th of the month before
        String report = report("jctb", "2026-11-26", "");
        // A start of 2026-11-26 runs to 2026-12-20: 002 falls inside, 001 does not.
        assertTrue(report, report.contains("2026年12月") && report.contains(">002<") && !report.contains(">001<"));
        report = report("jctb", "", "2026-12-01");
        // An end of 2026-12-01 starts from 2026-11-20: 001 falls inside, 002 does not.
        assertTrue(report, report.contains(">001<") && !report.contains(">002<"));
        // a start in December runs into January, an end in January starts in December
        report = report("jctb", "2026-12-01", "");
        // A start of 2026-12-01 runs to 2027-01-20, so the title moves to January 2027.
        assertTrue(report, report.contains("2027年1月") && report.contains(">002<"));
        db().update("insert into JCTB (JCBH, SFSJ) values ('dec-28', DATE '2026-12-28')");
        try {
            // An end of 2027-01-10 starts from 2026-12-20, which takes in the row dated
            // 2026-12-28.
            assertTrue(report("jctb", "", "2027-01-10").contains(">dec-28<"));
        } finally {
            db().update("delete from JCTB where JCBH = 'dec-28'");
        }
        // A start value that closes the date literal and appends or-clauses must not yield a
        // workbook.
        report = report("jctb", "2026-01-01','yyyy-MM-dd') or sfsj is not null or sfsj>to_date('2026-01-01", "2026-12-20");
        assertFalse(report, report.contains("Workbook"));
    }
}
