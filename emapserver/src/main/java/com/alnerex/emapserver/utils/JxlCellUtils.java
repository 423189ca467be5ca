/*
 * Builds JExcelApi cell formats for sheets that are being written. Every method makes a new
 * WritableCellFormat on the 宋体 font and then sets alignment, borders, wrapping or a number
 * pattern, so each call gives the caller its own format object. The formats differ in font size,
 * weight, borders and number display. Any WriteException raised while a property is set passes
 * straight to the caller.
 */
package com.alnerex.emapserver.utils;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

/**
 * jxl单元格样式
 */
public final class JxlCellUtils {

    private JxlCellUtils() {
    }

    /**
     * 普通单元格：宋体10号，居中，细边框，自动换行.
     */
    public static WritableCellFormat getNormalCell() throws WriteException {
        WritableCellFormat format = new WritableCellFormat(new WritableFont(WritableFont.createFont("宋体"), 10));
        format.setAlignment(Alignment.CENTRE);
        format.setVerticalAlignment(VerticalAlignment.CENTRE);
        format.setBorder(Border.ALL, BorderLineStyle.THIN);
        // Wrapping lets long text break onto more lines inside the cell instead of running over
        // into its neighbours.
        format.setWrap(true);
        return format;
    }

    /**
     * 表名：宋体18号加粗，居中，无边框.
     */
    public static WritableCellFormat getHeader() throws WriteException {
        // There is no setBorder call here, so the title cell keeps the default of no border, and
        // it does not wrap.
        WritableCellFormat format = new WritableCellFormat(
                new WritableFont(WritableFont.createFont("宋体"), 18, WritableFont.BOLD));
        format.setAlignment(Alignment.CENTRE);
        format.setVerticalAlignment(VerticalAlignment.CENTRE);
        return format;
    }

    /**
     * 指定字号的宋体，border给出的边画细线（Border.NONE不画边框）.
     */
    public static WritableCellFormat getCustomizeCell(int fontSize, Border border) throws WriteException {
        // Only vertical centring is set, so horizontal alignment stays at the jxl default. The
        // border argument picks which edges get a thin line: Border.BOTTOM underlines the cell and
        // Border.ALL boxes it.
        WritableCellFormat format = new WritableCellFormat(new WritableFont(WritableFont.createFont("宋体"), fontSize));
        format.setVerticalAlignment(VerticalAlignment.CENTRE);
        format.setBorder(border, BorderLineStyle.THIN);
        return format;
    }

    /**
     * 数值单元格：两位小数，居中，细边框.
     */
    public static WritableCellFormat getNumberCell() throws WriteException {
        // The 0.00 pattern shows two decimals while the cell keeps the full number. For example,
        // 3.14159 displays as 3.14 and 2 displays as 2.00.
        WritableCellFormat format = new WritableCellFormat(new WritableFont(WritableFont.createFont("宋体"), 10),
                new NumberFormat("0.00"));
        format.setAlignment(Alignment.CENTRE);
        format.setVerticalAlignment(VerticalAlignment.CENTRE);
        format.setBorder(Border.ALL, BorderLineStyle.THIN);
        return format;
    }
}
