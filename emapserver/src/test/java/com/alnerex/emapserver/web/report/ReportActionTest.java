/*
 * Exercises the report exports. Each test posts one JSON param to an export URI, and export checks
 * that the Content-Disposition header carries the URL-encoded file name, then reads the binary
 * answer as a jxl workbook. text renders number cells through their double value, so 2 reads as
 * "2.0". row joins a range of cells with | so that one assertion covers a whole row, and an empty
 * cell shows as nothing between two bars. The expected rows also show how the area tables add
 * land-class areas into category, subtotal and total columns.
 */
package com.alnerex.emapserver.web.report;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import jxl.Cell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;


import com.alnerex.emapserver.EmapServerTestCase;

public class ReportActionTest extends EmapServerTestCase {

    /** Runs the export and reads the answer as a workbook; checks the file name it is sent as. */
    private Sheet export(String uri, String fileName, String param) throws Exception {
        call(uri, "param", param);
        // URLEncoder turns the Chinese name into UTF-8 percent escapes, and the header must match
        // that form exactly.
        assertEquals("attachment;filename=" + URLEncoder.encode(fileName, "UTF-8"), response.getHeader("Content-Disposition"));
        // Only the first sheet is read, and every check in this class looks at that sheet alone.
        return Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet(0);
    }

    private static String text(Sheet sheet, int column, int row) {
        Cell cell = sheet.getCell(column, row);
        // A number cell is read through getValue, so its text is Java's double rendering: 2 gives
        // "2.0" and 2.25 gives "2.25". Any other cell, including an empty one, gives its contents,
        // so an empty cell reads as "".
        return cell instanceof NumberCell ? String.valueOf(((NumberCell) cell).getValue()) : cell.getContents();
    }

    /** The cells of one row from a column on, joined with |. */
    private static String row(Sheet sheet, int row, int from, int to) {
        StringBuilder cells = new StringBuilder();
        for (int c = from; c <= to; c++) {
            // The separator goes before every cell but the first. For example, cells "G", "x" and
            // 1.5 in columns 0 to 2 give "G|x|1.5".
            cells.append(c > from ? "|" : "").append(text(sheet, c, row));
        }
        return cells.toString();
    }

    public void testAnalysisReport() throws Exception {
        // Each dict item takes a row, and the group title appears only on its group's first row,
        // which is why row 2 starts with an empty cell. Item y has no value and is written as 0.0.
        Sheet sheet = export("/report/report.action", "A分析报表.xls", "{\"alias\":\"A\",\"dict\":[{\"title\":\"G\",\"value\":"
                + "[{\"title\":\"x\",\"value\":1.5},{\"title\":\"y\"}]},{\"title\":\"H\",\"value\":[{\"title\":\"z\",\"value\":2.25}]}]}");
        assertEquals("G|x|1.5", row(sheet, 1, 0, 2));
        assertEquals("|y|0.0", row(sheet, 2, 0, 2));
        assertEquals("H|z|2.25", row(sheet, 3, 0, 2));
    }

    public void testAnalysisReportWholeNumber() throws Exception {
        // A whole-number value still lands in a number cell, so it reads as "2.0".
        Sheet sheet = export("/report/report.action", "A分析报表.xls", "{\"alias\":\"A\",\"dict\":[{\"title\":\"G\",\"value\":[{\"title\":\"x\",\"value\":2}]}]}");
        assertEquals("G|x|2.0", row(sheet, 1, 0, 2));
    }

    public void testAreaTableSimple() throws Exception {
        // Code 011 (area 4) shows under both 农用地 and 耕地, 043 (area 2) under 未利用地 and 201 (area 3)
        // under 建设用地, and 新增建设用地 is 4+2=6. The total of 10.0 comes from the row's own area and not
        // from the codes' sum of 9.
        Sheet sheet = export("/report/report!exportExcel.action", "分类面积表(简表).xls", "{\"type\":\"1\",\"unit\":\"亩\",\"proName\":\"P\","
                + "\"data\":[{\"qsxz\":\"国有\",\"area\":10,\"value\":[{\"DLTB\":[{\"dlbm\":\"011\",\"area\":4},{\"dlbm\":\"043\",\"area\":2},"
                + "{\"dlbm\":\"201\",\"area\":3}]}]}]}");
        assertEquals("分类面积表(简表)", text(sheet, 1, 0));
        assertEquals("单位:亩", text(sheet, 8, 1));
        // 项目, 权属, 总面积, 新增建设用地 (农用地 + 未利用地), 农用地, 耕地, 未利用地, 建设用地; column A stays empty
        assertEquals("|P|国有|10.0|6.0|4.0|4.0|2.0|3.0", row(sheet, 5, 0, 8));
        // With a single 权属 row, the subtotal repeats that row's figures one row below it.
        assertEquals("小计|10.0|6.0|4.0|4.0|2.0|3.0", row(sheet, 6, 2, 8));
    }

    public void testAreaTableSimpleSubtotalOfThreeRows() throws Exception {
        Sheet sheet = export("/report/report!exportExcel.action", "分类面积表(简表).xls", "{\"type\":\"1\",\"unit\":\"亩\",\"proName\":\"P\",\"data\":["
                + "{\"qsxz\":\"A\",\"area\":1,\"value\":[{\"DLTB\":[{\"dlbm\":\"011\",\"area\":1}]}]},"
                + "{\"qsxz\":\"B\",\"area\":2,\"value\":[]},{\"qsxz\":\"C\",\"area\":4,\"value\":[]}]}");
        // The rows' areas 1, 2 and 4 add up to the subtotal's 7.0. B and C have empty value lists,
        // so they add 0 to every class column. Three data rows, starting at row 5, put the
        // subtotal on row 8.
        assertEquals("小计|7.0|1.0|1.0|1.0|0.0|0.0", row(sheet, 8, 2, 8));
    }

    public void testAreaTableDetailed() throws Exception {
        // The detailed table adds a row per unit (QSDWMC) under its 权属. Code 012 (area 2) shows
        // under 农用地小计, 耕地小计 and 水浇地 but not under 水田, while 203 (area 3) falls in columns 26 to
        // 30.
        Sheet sheet = export("/report/report!exportExcel.action", "分类面积表(详表).xls", "{\"type\":\"2\",\"unit\":\"亩\",\"proName\":\"P\","
                + "\"data\":[{\"qsxz\":\"集体\",\"area\":5,\"value\":[{\"QSDWMC\":\"甲村\",\"AREA\":5,\"DLTB\":[{\"dlbm\":\"012\",\"area\":2},"
                + "{\"dlbm\":\"203\",\"area\":3}]}]}]}");
        // The detailed table is wider, so its unit label sits in column 54.
        assertEquals("单位:亩", text(sheet, 54, 1));
        // 权属, 合计, 新增建设用地, 农用地小计, 耕地小计, 水田, 水浇地
        assertEquals("P|集体|甲村|5.0|2.0|2.0|2.0||2.0", row(sheet, 5, 0, 8));
        assertEquals("3.0|3.0|||3.0", row(sheet, 5, 26, 30));
        assertEquals("小计|5.0", row(sheet, 6, 2, 3));
        // In the 合计 row, a class left empty in the detail rows is written as 0.0, as 水田 is here.
        assertEquals("合计||5.0|2.0|2.0|2.0|0.0|2.0", row(sheet, 7, 1, 8));
        assertEquals("3.0", text(sheet, 30, 7));
    }

    public void testAreaTableDetailedSameCodeAddsUp() throws Exception {
        // Two entries with the same code, of areas 2 and 3, add up to 5 in that code's column of
        // both the unit row and the 合计 row, rather than the later one replacing the earlier.
        Sheet sheet = export("/report/report!exportExcel.action", "分类面积表(详表).xls", "{\"type\":\"2\",\"unit\":\"亩\",\"proName\":\"P\","
                + "\"data\":[{\"qsxz\":\"集体\",\"area\":5,\"value\":[{\"QSDWMC\":\"甲村\",\"AREA\":5,\"DLTB\":[{\"dlbm\":\"012\",\"area\":2},"
                + "{\"dlbm\":\"012\",\"area\":3}]}]}]}");
        // 水浇地 of the unit row and of the 合计 row
        assertEquals("5.0|5.0", text(sheet, 8, 5) + "|" + text(sheet, 8, 7));
    }

    public void testPlanningTable() throws Exception {
        // Only two of the zones are given. The 限制建设区 column and the column with the empty header
        // in between still get 0.0.
        Sheet sheet = export("/report/report!tdghExport.action", "规划情况统计表.xls",
                "{\"unit\":\"亩\",\"value\":[{\"name\":\"允许建设区\",\"value\":3.5},{\"name\":\"有条件建设区\",\"value\":1}]}");
        assertEquals("规划情况统计表", text(sheet, 1, 0));
        assertEquals("允许建设区||有条件建设区|限制建设区", row(sheet, 2, 1, 4));
        assertEquals("3.5|0.0|1.0|0.0", row(sheet, 4, 1, 4));
    }

    public void testQueryExport() throws Exception {
        // The header row comes from the item keys. "2" with no ".0" shows that the number 2 was
        // written as a text cell and not as a number cell.
        Sheet sheet = export("/report/report!queryExport.action", "查询结果.xls",
                "{\"title\":\"查询结果\",\"value\":[{\"a\":\"1\",\"b\":\"x\"},{\"a\":2,\"b\":\"y\"}]}");
        assertEquals("a|b", row(sheet, 0, 0, 1));
        assertEquals("1|x", row(sheet, 1, 0, 1));
        assertEquals("2|y", row(sheet, 2, 0, 1));
    }
}
