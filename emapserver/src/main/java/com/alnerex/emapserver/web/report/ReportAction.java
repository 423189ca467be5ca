/*
 * Turns JSON sent in the "param" request parameter into Excel (.xls) downloads, which are built
 * with jxl and streamed straight into the servlet response. Struts hands over the request through
 * setServletRequest, which parses that parameter into the shared data map. Each export method
 * reads its own keys from that map, sets the content type and an attachment file name, fills one
 * sheet, then writes and closes the workbook and the stream. Any failure inside the try is logged
 * and rethrown as a RuntimeException. exportExcel sorts land patches by their dlbm code into
 * category sums, and addArea and numberAt accumulate values into cells that already hold numbers.
 */
package com.alnerex.emapserver.web.report;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.utils.JxlCellUtils;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jxl.CellType;
import jxl.NumberCell;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletRequestAware;

public class ReportAction extends BaseAction implements ServletRequestAware {
    /**
     * Parsed request JSON, shared by every export method; a key an export needs but the JSON lacks
     * fails at the first use of its value.
     */
    private Map<String, Object> data;
    /**
     * Kept from setServletRequest; the export methods read request data only through the data map.
     */
    private HttpServletRequest request;

    @Override
    public String execute() throws Exception {
        ServletActionContext.getResponse().setContentType("application/vnd.ms-excel");
        // alias comes from the request JSON; if it is missing, string concatenation puts the
        // literal text null into the file name.
        String fileName = data.get("alias") + "分析报表.xls";
        // URL-encoded as UTF-8 so the Chinese file name survives in the header; headers must be
        // set before the workbook writes bytes to the stream.
        ServletActionContext.getResponse().setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8"));
        try {
            OutputStream os = ServletActionContext.getResponse().getOutputStream();
            // The workbook writes nothing to the response until wb.write() runs, so every cell is
            // built in memory first.
            WritableWorkbook wb = Workbook.createWorkbook(os);
            WritableSheet ws = wb.createSheet("sheet1", 0);
            ws.setColumnView(0, 10);
            ws.setColumnView(1, 20);
            ws.setColumnView(2, 15);
            WritableFont titleFont = new WritableFont(WritableFont.createFont("宋体"), 11, WritableFont.NO_BOLD);//设置标题的字体
            WritableCellFormat cellFormat = new WritableCellFormat(titleFont);//设置单元格样式
            cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);//垂直居中
            cellFormat.setAlignment(Alignment.CENTRE);//水平居中
            cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);//边框
            // Rows start at 1, which leaves row 0 empty, and each group takes as many rows as it
            // has items. For example, groups of 2 and 3 items fill rows 1-2 and rows 3-5.
            int startRow = 1;
            JSONArray value = (JSONArray) data.get("dict");
            for (int i = 0; i < value.size(); i++) {
                JSONObject groupObj = (JSONObject) value.get(i);
                String groupTitle = (String) groupObj.get("title");
                JSONArray groupValue = (JSONArray) groupObj.get("value");
                ws.addCell(new Label(0, startRow, groupTitle, cellFormat));
                // Merges column 0 from the group's first row to its last, so the title spans all
                // of its items; a group of 3 items starting at row 1 merges rows 1 to 3.
                ws.mergeCells(0, startRow, 0, groupValue.size() + startRow - 1);
                for (int j = 0; j < groupValue.size(); j++) {
                    JSONObject singleObj = (JSONObject) groupValue.get(j);
                    String singleTitle = (String) singleObj.get("title");
                    // value is a number or absent. An absent value is written as 0.
                    BigDecimal areaValue = singleObj.getBigDecimal("value");
                    ws.addCell(new Label(1, startRow + j, singleTitle, cellFormat));
                    if (areaValue == null) {
                        ws.addCell(new Number(2, startRow + j, 0, cellFormat));
                    } else {
                        ws.addCell(new Number(2, startRow + j, areaValue.doubleValue(), cellFormat));
                    }
                }
                startRow += groupValue.size();
            }
            // write must come before close; closing the workbook finishes the file, and only after
            // that is the response stream closed.
            wb.write();
            wb.close();
            os.close();
        } catch (Exception e) {
            logger.error("导出excel表出错！【{}】", e.getLocalizedMessage());
            logger.error("错误详细：" + e.toString());
            // The new exception carries only the message text; the exception's full description is
            // the one logged on the line above.
            throw new RuntimeException(e.getLocalizedMessage());
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public void exportExcel() throws Exception{
        ServletActionContext.getResponse().setContentType("application/vnd.ms-excel");
        // type and unit are read before the try, so if either is missing, the exception leaves the
        // method directly and is not logged by the catch below.
        String type = data.get("type").toString();
        String unit = data.get("unit").toString();
        // Any type other than "1" gets the detailed table's name, although only "2" gets a layout.
        String fileName = type.equals("1")?"分类面积表(简表)":"分类面积表(详表)";
        ServletActionContext.getResponse().setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName + ".xls", "UTF-8"));
        try{
            OutputStream os = ServletActionContext.getResponse().getOutputStream();
            WritableWorkbook wb = Workbook.createWorkbook(os);
            WritableSheet ws = wb.createSheet(fileName, 0);
            WritableCellFormat cellFormat = JxlCellUtils.getNormalCell();
            if(type.equals("1")){
                ws.setColumnView(0, 25);
                ws.setColumnView(1, 25);
                ws.setColumnView(2, 20);
                ws.setColumnView(3, 15);
                ws.setColumnView(4, 15);
                ws.setColumnView(5, 15);
                ws.setColumnView(6, 15);
                ws.setColumnView(7, 15);
                ws.setRowView(0, 1000);
                ws.setRowView(1, 400);
                ws.setRowView(2, 400);
                ws.setRowView(3, 400);
                ws.setRowView(4, 400);

                ws.addCell(new Label(0, 0, fileName, JxlCellUtils.getHeader()));//设置表名样式
                ws.addCell(new Label(7, 1, "单位:" + unit, JxlCellUtils.getCustomizeCell(12, Border.NONE)));//设置单位样式

                // The header takes rows 2-4. 项目, 权属, 总面积 and 建设用地 each span all three rows. 新增建设用地
                // spans columns 3-6 in row 2; below it, column 3 is its blank total cell, 农用地
                // spans columns 4-5 with 其中耕地 in column 5 of row 4, and 未利用地 fills column 6.
                ws.addCell(new Label(0, 2, "项目", cellFormat));
                ws.addCell(new Label(1, 2, "权属", cellFormat));
                ws.addCell(new Label(2, 2, "总面积", cellFormat));
                ws.addCell(new Label(3, 2, "新增建设用地", cellFormat));
                ws.addCell(new Label(4, 3, "农用地", cellFormat));
                ws.addCell(new Label(6, 3, "未利用地", cellFormat));
                ws.addCell(new Label(5, 4, "其中耕地", cellFormat));
                ws.addCell(new Label(7, 2, "建设用地", cellFormat));
                // These cells hold no text, but writing blank labels gives them the same cell
                // format as the labelled header cells around them.
                ws.addCell(new Label(4, 4, "", cellFormat));
                ws.addCell(new Label(3, 3, "", cellFormat));
                ws.mergeCells(0, 0, 7, 0);
                ws.mergeCells(0, 2, 0, 4);
                ws.mergeCells(1, 2, 1, 4);
                ws.mergeCells(2, 2, 2, 4);
                ws.mergeCells(3, 2, 6, 2);
                ws.mergeCells(4, 3, 5, 3);
                ws.mergeCells(6, 3, 6, 4);
                ws.mergeCells(7, 2, 7, 4);
                ws.mergeCells(3, 3, 3, 4);
                // Each entry holds a qsxz, its total area and a value array of units; each unit
                // holds a DLTB array of patches with dlbm and area.
                JSONArray array = (JSONArray) data.get("data");
                String proName = (String) data.get("proName");
                ws.addCell(new Label(0, 5, proName, cellFormat));
                // Column 0 holds proName, merged over all data rows plus the 小计 row; with 3
                // entries it spans rows 5 to 8.
                ws.mergeCells(0, 5, 0, 5+array.size());
                for(int i = 0; i < array.size(); i++){
                    JSONObject obj = (JSONObject) array.get(i);
                    String qsxz = obj.get("qsxz").toString();
                    double area = Double.valueOf(obj.get("area").toString());
                    // These sums restart for each qsxz entry and collect the patches of all of
                    // that entry's units.
                    double xzjsydArea = 0, nydArea = 0, gdArea = 0, wlydArea = 0, jsydArea = 0;
                    JSONArray arr = (JSONArray) obj.get("value");
                    for(int j = 0; j < arr.size(); j++){
                        JSONObject object = (JSONObject) arr.get(j);
                        JSONArray tbArr = (JSONArray) object.get("DLTB");
                        for(int m = 0; m < tbArr.size(); m++){
                            JSONObject tbObj = (JSONObject) tbArr.get(m);
                            //需要处理地类编码，取首两位做判断，只要是nyd都要算入xzjsd。截取前两位为jsyd取第三位值用来判断
                            int preCode = Integer.valueOf(tbObj.get("dlbm").toString().substring(0, 2));
                            // preCode is the integer value of the code's first two characters, and
                            // lastCode is the integer value of its third; a code starting "103"
                            // gives preCode 10 and lastCode 3. A code shorter than three
                            // characters, or one with a non-digit in those places, throws, and the
                            // export fails through the catch.
                            int lastCode = Integer.valueOf(tbObj.get("dlbm").toString().substring(2, 3));
                            double dltbArea = Double.valueOf(tbObj.get("area").toString());
                            // Each patch goes into nydArea, wlydArea or jsydArea. preCodes 1, 2
                            // and 3 go to nydArea, and 1 is also counted in gdArea. preCode 4 goes
                            // to wlydArea for lastCode 3, else to nydArea. preCode 10 goes to
                            // nydArea only for lastCode 4, else to jsydArea. preCode 11 goes to
                            // nydArea for 4 or 7, to jsydArea for 3 or 8, else to wlydArea.
                            // preCode 12 goes to nydArea for 2 or 3, else to wlydArea. preCode 20
                            // goes to jsydArea. Any other preCode is dropped.
                            switch (preCode){
                                case 1:
                                    nydArea +=dltbArea;
                                    gdArea +=dltbArea;
                                    break;
                                case 2:
                                    nydArea +=dltbArea;
                                    break;
                                case 3:
                                    nydArea +=dltbArea;
                                    break;
                                case 4:
                                    if(lastCode == 3){
                                        wlydArea += dltbArea;
                                    }else {
                                        nydArea +=dltbArea;
                                    }
                                    break;
                                case 10:
                                    if(lastCode == 4){
                                        nydArea +=dltbArea;
                                    }else {
                                        jsydArea +=dltbArea;
                                    }
                                    break;
                                case 11:
                                    if(lastCode == 4 || lastCode == 7){
                                        nydArea +=dltbArea;
                                    }else if(lastCode == 3 || lastCode == 8){
                                        jsydArea +=dltbArea;
                                    }else {
                                        wlydArea += dltbArea;
                                    }
                                    break;
                                case 12:
                                    if(lastCode == 2 || lastCode == 3){
                                        nydArea +=dltbArea;
                                    }else {
                                        wlydArea += dltbArea;
                                    }
                                    break;
                                case 20:
                                    jsydArea +=dltbArea;
                                    break;
                            }
                        }
                    }
                    // 新增建设用地 is the nydArea plus wlydArea total, so jsydArea never contributes to
                    // it; nydArea 5 and wlydArea 2 give 7.
                    xzjsydArea = nydArea + wlydArea;
                    System.out.println("新增建设用地面积:"+xzjsydArea);
                    System.out.println("建设用地面积:"+jsydArea);
                    System.out.println("未利用地面积:"+wlydArea);
                    System.out.println("农用地面积:"+nydArea);
                    System.out.println("耕地面积:"+gdArea);
                    // Row 5+i gets entry i's qsxz, its given total area (not one summed from the
                    // patches), and the five sums.
                    ws.addCell(new Label(1, 5+i, qsxz, cellFormat));
                    ws.addCell(new Number(2, 5+i, area, JxlCellUtils.getNumberCell()));
                    ws.addCell(new Number(3, 5+i, xzjsydArea, JxlCellUtils.getNumberCell()));
                    ws.addCell(new Number(4, 5+i, nydArea, JxlCellUtils.getNumberCell()));
                    ws.addCell(new Number(5, 5+i, gdArea, JxlCellUtils.getNumberCell()));
                    ws.addCell(new Number(6, 5+i, wlydArea, JxlCellUtils.getNumberCell()));
                    ws.addCell(new Number(7, 5+i, jsydArea, JxlCellUtils.getNumberCell()));
                    // After the last entry, the 小计 row 6+i sums columns 2-7 from the cells just
                    // written. With 3 entries it reads rows 5-7 and writes row 8. An empty array
                    // never gets here, so it gets no 小计 row.
                    if(i + 1 == array.size()){
                        ws.addCell(new Label(1, 6+i, "小计", cellFormat));
                        for (int k = 2; k < 8; k++){
                            // Adds the cells of every data row, rows 5 to 5+i, of each column.
                            double total = 0;
                            for (int r = 5; r <= 5+i; r++){
                                total += numberAt(ws, k, r);
                            }
                            ws.addCell(new Number(k, 6+i, total, JxlCellUtils.getNumberCell()));
                        }
                    }
                }
                // Runs last, so every fixed column index above addresses the layout before the
                // shift; the finished table starts in column 1, and column 0 is left blank.
                ws.insertColumn(0);

            }else if(type.equals("2")){
                // The detailed layout spans columns 0-54. 权属 takes columns 0-2, 合计 column 3 and
                // 新增建设用地 column 4. After those, 农用地 takes 5-25, 建设用地 26-41 and 未利用地 42-54, each
                // starting with a 小计 column followed by its subgroups.
                ws.setColumnView(0, 20);
                ws.setColumnView(1, 20);
                ws.setColumnView(2, 35);
                for (int i = 3; i < 55; i++) {
                    ws.setColumnView(i, 20);
                }
                ws.setRowView(0, 1000);
                ws.setRowView(1, 500);
                ws.addCell(new Label(0, 0, fileName, JxlCellUtils.getHeader()));//设置表名样式
                ws.mergeCells(0, 0, 54, 0);
                ws.addCell(new Label(54, 1, "单位:" + unit, JxlCellUtils.getCustomizeCell(12, Border.NONE)));
                ws.addCell(new Label(0, 2, "权属", cellFormat));
                // 权属 spans three columns because the rows below hold proName in column 0, qsxz in
                // column 1 and the unit name in column 2.
                ws.mergeCells(0, 2, 2, 4);
                ws.addCell(new Label(3, 2, "合计", cellFormat));
                ws.mergeCells(3, 2, 3, 4);
                ws.addCell(new Label(4, 2, "新增建设用地", cellFormat));
                ws.mergeCells(4, 2, 4, 4);
                ws.addCell(new Label(5, 2, "农用地", cellFormat));
                ws.mergeCells(5, 2, 25, 2);
                ws.addCell(new Label(26, 2, "建设用地", cellFormat));
                ws.mergeCells(26, 2, 41, 2);
                ws.addCell(new Label(42, 2, "未利用地", cellFormat));
                ws.mergeCells(42, 2, 54, 2);
                ws.addCell(new Label(5, 3, "小计", cellFormat));
                ws.mergeCells(5, 3, 5, 4);
                ws.addCell(new Label(6, 3, "耕地", cellFormat));
                ws.mergeCells(6, 3, 9, 3);
                ws.addCell(new Label(10, 3, "园地", cellFormat));
                ws.mergeCells(10, 3, 13, 3);
                ws.addCell(new Label(14, 3, "林地", cellFormat));
                ws.mergeCells(14, 3, 17, 3);
                ws.addCell(new Label(18, 3, "其他农用地", cellFormat));
                ws.mergeCells(18, 3, 25, 3);
                ws.addCell(new Label(26, 3, "小计", cellFormat));
                ws.mergeCells(26, 3, 26, 4);
                ws.addCell(new Label(27, 3, "城镇村及工矿用地", cellFormat));
                ws.mergeCells(27, 3, 32, 3);
                ws.addCell(new Label(33, 3, "交通运输用地", cellFormat));
                ws.mergeCells(33, 3, 38, 3);
                ws.addCell(new Label(39, 3, "水利设施用地", cellFormat));
                ws.mergeCells(39, 3, 41, 3);
                ws.addCell(new Label(42, 3, "小计", cellFormat));
                ws.mergeCells(42, 3, 42, 4);
                ws.addCell(new Label(43, 3, "水域", cellFormat));
                ws.mergeCells(43, 3, 48, 3);
                ws.addCell(new Label(49, 3, "其他", cellFormat));
                ws.mergeCells(49, 3, 54, 3);
                // Row 4 holds the leaf columns, whose positions are the targets of the addArea
                // column arithmetic below.
                ws.addCell(new Label(6, 4, "小计", cellFormat));
                ws.addCell(new Label(7, 4, "水田", cellFormat));
                ws.addCell(new Label(8, 4, "水浇地", cellFormat));
                ws.addCell(new Label(9, 4, "旱地", cellFormat));
                ws.addCell(new Label(10, 4, "小计", cellFormat));
                ws.addCell(new Label(11, 4, "果园", cellFormat));
                ws.addCell(new Label(12, 4, "茶园", cellFormat));
                ws.addCell(new Label(13, 4, "其它园地", cellFormat));
                ws.addCell(new Label(14, 4, "小计", cellFormat));
                ws.addCell(new Label(15, 4, "有林地", cellFormat));
                ws.addCell(new Label(16, 4, "灌木林地", cellFormat));
                ws.addCell(new Label(17, 4, "其他林地", cellFormat));
                ws.addCell(new Label(18, 4, "小计", cellFormat));
                ws.addCell(new Label(19, 4, "天然牧草地", cellFormat));
                ws.addCell(new Label(20, 4, "人工牧草地", cellFormat));
                ws.addCell(new Label(21, 4, "农村道路", cellFormat));
                ws.addCell(new Label(22, 4, "坑塘水面", cellFormat));
                ws.addCell(new Label(23, 4, "沟渠", cellFormat));
                ws.addCell(new Label(24, 4, "设施农用地", cellFormat));
                ws.addCell(new Label(25, 4, "田坎", cellFormat));
                ws.addCell(new Label(27, 4, "小计", cellFormat));
                ws.addCell(new Label(28, 4, "城市", cellFormat));
                ws.addCell(new Label(29, 4, "建制镇", cellFormat));
                ws.addCell(new Label(30, 4, "村庄", cellFormat));
                ws.addCell(new Label(31, 4, "采矿用地", cellFormat));
                ws.addCell(new Label(32, 4, "风景名胜及特殊用地", cellFormat));
                ws.addCell(new Label(33, 4, "小计", cellFormat));
                ws.addCell(new Label(34, 4, "铁路用地", cellFormat));
                ws.addCell(new Label(35, 4, "公路用地", cellFormat));
                ws.addCell(new Label(36, 4, "机场用地", cellFormat));
                ws.addCell(new Label(37, 4, "港口码头用地", cellFormat));
                ws.addCell(new Label(38, 4, "管道运输用地", cellFormat));
                ws.addCell(new Label(39, 4, "小计", cellFormat));
                ws.addCell(new Label(40, 4, "水库水面", cellFormat));
                ws.addCell(new Label(41, 4, "水工建筑用地", cellFormat));
                ws.addCell(new Label(43, 4, "小计", cellFormat));
                ws.addCell(new Label(44, 4, "河流水面", cellFormat));
                ws.addCell(new Label(45, 4, "湖泊水面", cellFormat));
                ws.addCell(new Label(46, 4, "沿海滩涂", cellFormat));
                ws.addCell(new Label(47, 4, "内陆滩涂", cellFormat));
                ws.addCell(new Label(48, 4, "冰川及永久积雪", cellFormat));
                ws.addCell(new Label(49, 4, "小计", cellFormat));
                ws.addCell(new Label(50, 4, "其他草地", cellFormat));
                ws.addCell(new Label(51, 4, "盐碱地", cellFormat));
                ws.addCell(new Label(52, 4, "沼泽地", cellFormat));
                ws.addCell(new Label(53, 4, "沙地", cellFormat));
                ws.addCell(new Label(54, 4, "裸地", cellFormat));
                JSONArray array = (JSONArray) data.get("data");
                String proName = (String) data.get("proName");
                // startRow moves down by each entry's unit count plus one row for that entry's 小计.
                int startRow = 5;
                // allArea adds up the entries' given areas for the 合计 row, not the patch areas.
                double allArea = 0;
                // proName is written once at row 5 and merged down only after the last row is
                // known.
                ws.addCell(new Label(0, startRow, proName, cellFormat));
                for(int i = 0; i < array.size(); i++){
                    JSONObject obj = (JSONObject) array.get(i);
                    String qsxz = obj.get("qsxz").toString();
                    double area = Double.valueOf(obj.get("area").toString());
                    allArea += area;
                    JSONArray arr = (JSONArray) obj.get("value");
                    for(int j = 0; j < arr.size(); j++){
                        // These sums restart for each unit, unlike in the short layout, because
                        // each unit gets its own row.
                        double xzjsydArea = 0, nydArea = 0, wlydArea = 0, jsydArea = 0, gdArea = 0, ydArea = 0, ldArea = 0, czgkydArea = 0, jtysydArea = 0, slssydArea = 0, syArea= 0, qtArea = 0;
                        JSONObject object = (JSONObject) arr.get(j);
                        String qsdwmc = object.get("QSDWMC").toString();
                        double qsdwarea = Double.valueOf(object.get("AREA").toString());
                        JSONArray tbArr = (JSONArray) object.get("DLTB");
                        for(int m = 0; m < tbArr.size(); m++){
                            JSONObject tbObj = (JSONObject) tbArr.get(m);
                            //需要处理地类编码，取首两位做判断，只要是nyd都要算入xzjsd。截取前两位为jsyd取第三位值用来判断
                            int preCode = Integer.valueOf(tbObj.get("dlbm").toString().substring(0, 2));
                            int lastCode = Integer.valueOf(tbObj.get("dlbm").toString().substring(2, 3));
                            double dltbArea = Double.valueOf(tbObj.get("area").toString());
                            // Each patch adds its area to its category sums. It also writes the
                            // area into one detail column chosen from lastCode: preCode 1 with
                            // lastCode 2 goes to column 6+2=8. A preCode not listed here is
                            // counted nowhere. Two patches of one unit that map to the same column
                            // are added up in that cell.
                            switch (preCode){
                                case 1:
                                    nydArea +=dltbArea;
                                    gdArea +=dltbArea;
                                    // For example, a preCode 1 patch with lastCode 3 lands in
                                    // column 9, 旱地.
                                    addArea(ws, 6+lastCode, startRow+j, dltbArea);
                                    break;
                                case 2:
                                    nydArea +=dltbArea;
                                    ydArea +=dltbArea;
                                    // lastCode 1 gives column 11, 果园.
                                    addArea(ws, 10+lastCode, startRow+j, dltbArea);
                                    break;
                                case 3:
                                    nydArea +=dltbArea;
                                    ldArea +=dltbArea;
                                    addArea(ws, 14+lastCode, startRow+j, dltbArea);
                                    break;
                                case 4:
                                    if(lastCode == 3){
                                        wlydArea += dltbArea;
                                        qtArea +=dltbArea;
                                        // lastCode 3 under preCode 4 goes to the fixed column 50
                                        // (其他草地) and to qtArea, instead of 18+3=21.
                                        addArea(ws, 50, startRow+j, dltbArea);
                                    }else {
                                        nydArea +=dltbArea;
                                        // Any other lastCode lands in 18+lastCode; lastCode 1
                                        // gives column 19, 天然牧草地.
                                        addArea(ws, 18+lastCode, startRow+j, dltbArea);
                                    }
                                    break;
                                case 10:
                                    if(lastCode == 4){
                                        nydArea +=dltbArea;
                                        // preCode 10 with lastCode 4 is counted as farmland and
                                        // goes to column 21, 农村道路.
                                        addArea(ws, 21, startRow+j, dltbArea);
                                    }else {
                                        jsydArea +=dltbArea;
                                        jtysydArea +=dltbArea;
                                        // Examples: lastCode 1 gives 33+1=34 (铁路用地), and lastCode
                                        // 7 gives 31+7=38 (管道运输用地).
                                        if(lastCode >= 5){
                                            addArea(ws, 31+lastCode, startRow+j, dltbArea);
                                        }else addArea(ws, 33+lastCode, startRow+j, dltbArea);
                                    }
                                    break;
                                case 11:
                                    if(lastCode == 4 || lastCode == 7){
                                        nydArea +=dltbArea;
                                        // lastCode 4 goes to column 22 (坑塘水面), and 7 goes to
                                        // column 23 (沟渠).
                                        if(lastCode == 4){
                                            addArea(ws, 22, startRow+j, dltbArea);
                                        }else addArea(ws, 23, startRow+j, dltbArea);
                                    }else if(lastCode == 3 || lastCode == 8){
                                        jsydArea +=dltbArea;
                                        slssydArea +=dltbArea;
                                        // lastCode 3 goes to column 40 (水库水面), and 8 goes to
                                        // column 41 (水工建筑用地).
                                        if(lastCode == 3){
                                            addArea(ws, 40, startRow+j, dltbArea);
                                        }else addArea(ws, 41, startRow+j, dltbArea);

                                    }else {
                                        wlydArea += dltbArea;
                                        syArea +=dltbArea;
                                        // This branch covers lastCodes 0, 1, 2, 5, 6 and 9. For
                                        // example, lastCode 1 gives 43+1=44 (河流水面) and 9 gives 48.
                                        if(lastCode < 3){
                                            addArea(ws, 43+lastCode, startRow+j, dltbArea);
                                        }else if(lastCode == 5){
                                            addArea(ws, 46, startRow+j, dltbArea);
                                        }else if(lastCode == 6){
                                            addArea(ws, 47, startRow+j, dltbArea);
                                        }else if(lastCode == 9){
                                            addArea(ws, 48, startRow+j, dltbArea);
                                        }
                                    }
                                    break;
                                case 12:
                                    if(lastCode == 2 || lastCode == 3){
                                        nydArea +=dltbArea;
                                        // lastCode 2 gives column 24 (设施农用地), and 3 gives column
                                        // 25 (田坎).
                                        addArea(ws, 22+lastCode, startRow+j, dltbArea);
                                    }else {
                                        wlydArea +=dltbArea;
                                        qtArea +=dltbArea;
                                        // For example, lastCode 4 gives 47+4=51 (盐碱地), and 7 gives
                                        // 54 (裸地).
                                        addArea(ws, 47+lastCode, startRow+j, dltbArea);
                                    }
                                    break;
                                case 20:
                                    jsydArea +=dltbArea;
                                    czgkydArea +=dltbArea;
                                    // For example, lastCode 1 gives 27+1=28 (城市).
                                    addArea(ws, 27+lastCode, startRow+j, dltbArea);
                                    break;
                            }
                        }
                        // Columns 2 and 3 hold the unit's name and its own given AREA.
                        ws.addCell(new Label(2, startRow+j, qsdwmc, cellFormat));
                        ws.addCell(new Number(3, startRow+j, qsdwarea, JxlCellUtils.getNumberCell()));
                        // After an entry's last unit, the next row is that entry's 小计 row. It
                        // holds only the label and the entry's given area in columns 2 and 3, and
                        // columns 4-54 stay empty there until the closing loop. An entry with no
                        // units gets no label but still reserves one row.
                        if(j == arr.size()-1){
                            ws.addCell(new Label(2, startRow+j+1, "小计", cellFormat));
                            ws.addCell(new Number(3, startRow+j+1, area, JxlCellUtils.getNumberCell()));
                        }
                        xzjsydArea = nydArea + wlydArea;
                        System.out.println("新增建设用地面积:"+xzjsydArea);
                        System.out.println("建设用地面积:"+jsydArea);
                        System.out.println("未利用地面积:"+wlydArea);
                        System.out.println("农用地面积:"+nydArea);
                        ws.addCell(new Number(4, startRow+j, xzjsydArea, JxlCellUtils.getNumberCell()));
                        ws.addCell(new Number(5, startRow+j, nydArea, JxlCellUtils.getNumberCell()));
                        ws.addCell(new Number(26, startRow+j, jsydArea, JxlCellUtils.getNumberCell()));
                        ws.addCell(new Number(42, startRow+j, wlydArea, JxlCellUtils.getNumberCell()));
                        // The category sums are written after the patch loop, so they replace
                        // whatever addArea put into columns 4, 5, 6, 10, 14, 18, 26, 27, 33, 39,
                        // 42, 43 and 49.
                        ws.addCell(new Number(6, startRow+j, gdArea, JxlCellUtils.getNumberCell()));
                        ws.addCell(new Number(10, startRow+j, ydArea, JxlCellUtils.getNumberCell()));
                        ws.addCell(new Number(14, startRow+j, ldArea, JxlCellUtils.getNumberCell()));
                        // The 其他农用地 小计 is what is left of nydArea after gdArea, ydArea and ldArea;
                        // nydArea 10, gdArea 4, ydArea 1 and ldArea 2 give 3.
                        ws.addCell(new Number(18, startRow+j, nydArea-gdArea-ydArea-ldArea, JxlCellUtils.getNumberCell()));
                        ws.addCell(new Number(27, startRow+j, czgkydArea, JxlCellUtils.getNumberCell()));
                        ws.addCell(new Number(33, startRow+j, jtysydArea, JxlCellUtils.getNumberCell()));
                        ws.addCell(new Number(39, startRow+j, slssydArea, JxlCellUtils.getNumberCell()));
                        ws.addCell(new Number(43, startRow+j, syArea, JxlCellUtils.getNumberCell()));
                        ws.addCell(new Number(49, startRow+j, qtArea, JxlCellUtils.getNumberCell()));
                    }
                    // qsxz is merged from the entry's first unit row through its 小计 row; 3 units
                    // starting at row 5 merge rows 5-8, and the next entry starts at 9.
                    ws.addCell(new Label(1, startRow, qsxz, cellFormat));
                    ws.mergeCells(1, startRow, 1, startRow+arr.size());
                    startRow = startRow+arr.size()+1;
                }
                // startRow now points at the row after the last 小计, which becomes the 合计 row, and
                // column 0 is merged down to it.
                ws.mergeCells(0, 5, 0, startRow);
                ws.addCell(new Label(1, startRow, "合计", cellFormat));
                ws.mergeCells(1, startRow, 2, startRow);
                ws.addCell(new Number(3, startRow, allArea, JxlCellUtils.getNumberCell()));
                // Walks columns 4-54 over every row from 5 to the 合计 row. Empty cells, including
                // every 小计 row, get a blank formatted label. Filled cells in these columns are all
                // Number cells, so the cast holds, and they add to the column total. On the 合计 row
                // the empty check runs first, and the blank label written there is then replaced
                // by the total.
                for (int col = 4; col <= 54; col++){
                    double total = 0;
                    for (int row = 5; row <= startRow; row++){
                        if(ws.getCell(col, row).getType() == CellType.EMPTY){
                            ws.addCell(new Label(col, row, "", cellFormat));
                        }else {
                            Number area = (Number) (ws.getCell(col, row));
                            total +=area.getValue();
                        }
                        if(row == startRow){
                            ws.addCell(new Number(col, startRow, total, JxlCellUtils.getNumberCell()));

                        }
                    }
                }
            }
            wb.write();
            wb.close();
            os.close();
        }catch (Exception e){
            logger.error("导出"+fileName+"excel表出错【{}】" ,e.getLocalizedMessage());
            logger.error("错误详细：" + e.toString());
            // Rethrown so the caller sees the failure.
            throw new RuntimeException(e.getLocalizedMessage());
        }
    }

    // Adds area to the number already in the cell, so patches of one unit with one code are summed.
    private static void addArea(WritableSheet ws, int col, int row, double area) throws Exception {
        ws.addCell(new Number(col, row, numberAt(ws, col, row) + area, JxlCellUtils.getNumberCell()));
    }

    // The number in the cell; a cell that is not a jxl Number counts as 0.
    private static double numberAt(WritableSheet ws, int col, int row) {
        WritableCell cell = ws.getWritableCell(col, row);
        return cell instanceof Number ? ((NumberCell) cell).getValue() : 0;
    }

    /**
     * Builds a fixed four-column planning table: a header in rows 2-3 and a single value row at
     * row 4, filled by matching each entry's name.
     */
    public void tdghExport() throws Exception {
        ServletActionContext.getResponse().setContentType("application/vnd.ms-excel");
        String fileName = "规划情况统计表.xls";
        String unit = data.get("unit").toString();
        ServletActionContext.getResponse().setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8"));
        try{

            OutputStream os = ServletActionContext.getResponse().getOutputStream();
            WritableWorkbook wb = Workbook.createWorkbook(os);
            WritableSheet ws = wb.createSheet("sheet1", 0);
            ws.setColumnView(0, 20);
            ws.setColumnView(1, 20);
            ws.setColumnView(2, 15);
            ws.setColumnView(3, 15);
            ws.setRowView(1, 350);
            ws.setRowView(2, 350);
            ws.setRowView(3, 350);
            ws.setRowView(4, 700);
            WritableCellFormat cellFormat = JxlCellUtils.getNormalCell();
            ws.addCell(new Label(0, 0, "规划情况统计表", JxlCellUtils.getHeader()));
            ws.mergeCells(0, 0, 3, 0);
            // The unit label is written without a cell format.
            ws.addCell(new Label(3, 1, "单位:"+unit));
            ws.addCell(new Label(0, 2, "允许建设区", cellFormat));
            ws.mergeCells(0, 2, 1, 2);
            ws.addCell(new Label(2, 2, "有条件建设区", cellFormat));
            ws.mergeCells(2, 2, 2, 3);
            ws.addCell(new Label(3, 2, "限制建设区", cellFormat));
            ws.mergeCells(3, 2, 3, 3);
            ws.addCell(new Label(0, 3, "总面积", cellFormat));
            ws.addCell(new Label(1, 3, "其中新增建设用地",cellFormat));
            JSONArray array = (JSONArray) data.get("value");
            for (int i = 0; i < array.size(); i++){
                JSONObject object = (JSONObject) array.get(i);
                // Any name other than the first three lands in column 3 (限制建设区), and a repeated
                // name overwrites the earlier cell. An entry without a name throws on equals, and
                // the export fails through the catch.
                if(object.get("name").equals("允许建设区")){
                    ws.addCell(new Number(0, 4, object.getDouble("value"), JxlCellUtils.getNumberCell()));
                }else if(object.get("name").equals("新增建设用地")){
                    ws.addCell(new Number(1, 4, object.getDouble("value"), JxlCellUtils.getNumberCell()));
                }else if(object.get("name").equals("有条件建设区")){
                    ws.addCell(new Number(2, 4, object.getDouble("value"), JxlCellUtils.getNumberCell()));
                }else ws.addCell(new Number(3, 4, object.getDouble("value"), JxlCellUtils.getNumberCell()));
            }

            // Any of the four value cells that no entry filled is written as 0, so the value row
            // has no gaps.
            for (int j = 0; j < 4; j++){
                if(ws.getCell(j, 4).getType() == CellType.EMPTY){
                    ws.addCell(new Number(j, 4, 0, JxlCellUtils.getNumberCell()));
                }
            }
            // Shifts the finished table one column right, which leaves column 0 blank.
            ws.insertColumn(0);
            wb.write();
            wb.close();
            os.close();
        }catch (Exception e){
            logger.error("导出excel表出错！【{}】", e.getLocalizedMessage());
            logger.error("错误详细：" + e.toString());
            throw new RuntimeException(e.getLocalizedMessage());
        }
    }

    /**
     * Dumps an array of flat objects as a text table: one header row of keys, then one row per
     * object from row 1, with every value written as a text Label.
     */
    public void queryExport() throws Exception {
        ServletActionContext.getResponse().setContentType("application/vnd.ms-excel");
        // title is read before the try, so if it is missing, the exception leaves the method
        // directly and is not logged.
        String fileName = data.get("title").toString()+".xls";
        ServletActionContext.getResponse().setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8"));
        try{
            WritableCellFormat cellFormat = JxlCellUtils.getNormalCell();
            OutputStream os = ServletActionContext.getResponse().getOutputStream();
            WritableWorkbook wb = Workbook.createWorkbook(os);
            WritableSheet ws = wb.createSheet("sheet1", 0);
            JSONArray array = (JSONArray) data.get("value");
            // The first row's keys set the columns and their order. An empty array throws here,
            // and the failure is rethrown below. Every later row needs every key, since a null
            // value fails on toString.
            Object[] keys = ((JSONObject) array.get(0)).keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i].toString();
                ws.addCell(new Label(i, 0, key, cellFormat));
            }
            for (int j = 0; j < array.size(); j++) {
                JSONObject object = (JSONObject) array.get(j);
                for (int k = 0; k < keys.length; k++) {
                    String key = keys[k].toString();
                    String value = object.get(key).toString();
                    ws.addCell(new Label(k, j+1, value, cellFormat));
                    // Width and height are set again for each cell; the result is the same as
                    // setting them once per column and row.
                    ws.setColumnView(k, 20);
                    ws.setRowView(j+1, 400);
                }
            }
            wb.write();
            wb.close();
            os.close();
        }catch (Exception e){
            logger.error("导出excel表出错！【{}】", e.getLocalizedMessage());
            logger.error("错误详细：" + e.toString());
            throw new RuntimeException(e.getLocalizedMessage());
        }
    }

    /**
     * Struts calls this through ServletRequestAware before the action method runs, so data is
     * parsed before any export reads it.
     */
    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
        setData(request.getParameter("param"));
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(String data) {
        // The exports cast nested values to JSONArray and JSONObject, which relies on fastjson
        // producing those types for nested JSON; DisableSpecialKeyDetect turns off fastjson's
        // handling of special keys.
        this.data = JSONObject.parseObject(data, Map.class, Feature.DisableSpecialKeyDetect);
    }
}
