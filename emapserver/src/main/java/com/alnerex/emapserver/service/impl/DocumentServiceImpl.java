/*
 * Builds Excel Document objects in two ways. writeExcel fills an in-memory jxl workbook from rows
 * of values; the list-of-maps overload first turns the maps into a header row plus value rows and
 * then delegates to the map overload. renderExcel instead processes a FreeMarker template, fetched
 * as text through TemplateService, with a bean as the data model. Both paths end in document(),
 * which wraps the bytes as an xls Document; nothing is kept between calls.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.core.service.TemplateService;
import com.alnerex.emapserver.entity.Document;
import com.alnerex.emapserver.service.DocumentService;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateDateModel;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Excel文档：jxl写出数据表，FreeMarker渲染SpreadsheetML模板
 */
@Service
public class DocumentServiceImpl implements DocumentService {

    @Autowired
    private TemplateService templateService;

    /**
     * 每个key一个sheet（按key排序），List中每个List为一行.
     */
    public Document writeExcel(Map<String, List> sheetsMap, String title) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        WritableWorkbook workbook = Workbook.createWorkbook(output);
        // The TreeMap copy orders sheets by key, so keys "b" and "a" give sheet a first, then b.
        for (Map.Entry<String, List> sheet : new TreeMap<String, List>(sheetsMap).entrySet()) {
            // Using the current sheet count as the index appends each new sheet at the end.
            WritableSheet ws = workbook.createSheet(sheet.getKey(), workbook.getNumberOfSheets());
            for (int r = 0; r < sheet.getValue().size(); r++) {
                List row = (List) sheet.getValue().get(r);
                for (int c = 0; c < row.size(); c++) {
                    Object value = row.get(c);
                    // Numbers become numeric cells, Dates become yyyy-MM-dd text and anything else
                    // String.valueOf text; null values leave the cell blank. Row r and column c
                    // are zero-based.
                    if (value instanceof Number)
                        ws.addCell(new jxl.write.Number(c, r, ((Number) value).doubleValue()));
                    else if (value != null)
                        ws.addCell(new Label(c, r, value instanceof Date ? sdf.format((Date) value) : String.valueOf(value)));
                }
            }
        }
        // The workbook must be written and then closed before the stream holds the complete file,
        // so toByteArray comes last.
        workbook.write();
        workbook.close();
        return document(title, output.toByteArray());
    }

    /**
     * 单个sheet：首行为各Map的key，其后每个Map一行.
     */
    public Document writeExcel(List<Map> sheetData) throws Exception {
        // The LinkedHashSet keeps first-seen order across all maps; rows {a,b} then {b,c} give
        // columns a, b, c, and the first row is blank under c.
        Set<Object> keys = new LinkedHashSet<Object>();
        for (Map row : sheetData)
            keys.addAll(row.keySet());
        List<List> rows = new ArrayList<List>();
        rows.add(new ArrayList<Object>(keys));
        for (Map row : sheetData) {
            List<Object> cells = new ArrayList<Object>();
            for (Object key : keys)
                cells.add(row.get(key));
            rows.add(cells);
        }
        // The result is always a single sheet named sheet1, in a document named export.
        return writeExcel(Collections.<String, List>singletonMap("sheet1", rows), "export");
    }

    /**
     * 以bean为数据渲染模板（TemplateService取得的文本），文档名为模板名去掉扩展名.
     */
    public Document renderExcel(Object bean, String templateName) throws Exception {
        Configuration cfg = new Configuration(Configuration.VERSION_2_3_28);
        DefaultObjectWrapper wrapper = new DefaultObjectWrapper(Configuration.VERSION_2_3_28);
        // Plain java.util.Date values are treated as dates, so with the formats set below they
        // render as yyyy-MM-dd.
        wrapper.setDefaultDateType(TemplateDateModel.DATE);
        cfg.setObjectWrapper(wrapper);
        // Numbers print without grouping and with up to six decimals, so 1234.5 prints as 1234.5
        // and 1/3 as 0.333333.
        cfg.setNumberFormat("0.######");
        cfg.setDateFormat("yyyy-MM-dd");
        cfg.setDateTimeFormat("yyyy-MM-dd");
        Template template = new Template(templateName, templateService.getTemplate(templateName), cfg);
        StringWriter writer = new StringWriter();
        template.process(bean, writer);
        // Only the last extension is removed: "report.xml.ftl" becomes "report.xml" and "report"
        // stays as it is. The rendered text is stored as UTF-8 bytes, typed xls like the jxl
        // output.
        return document(templateName.replaceFirst("\\.[^.]*$", ""), writer.toString().getBytes("UTF-8"));
    }

    private Document document(String name, byte[] content) {
        Document document = new Document();
        document.setName(name);
        document.setType(Document.Type.xls);
        document.setContent(content);
        return document;
    }
}
