/*
 * Base for Struts actions. It writes JSON envelopes, plain text and file downloads straight to the
 * servlet response, and it looks up message texts. The JSON helpers all go through result and
 * write, which set UTF-8 and the content type before writing. File downloads go through
 * prepareDownload, which sets the MIME type and an encoded attachment name before the bytes are
 * copied.
 */
package com.alnerex.emapserver.core.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alnerex.emapserver.entity.Document;
import com.alnerex.emapserver.service.impl.BaseLogger;
import com.opensymphony.xwork2.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action基类：把JSON、文本或文件写入响应，读取messages.properties中的提示信息.
 * <p>
 * Implements {@link Action} rather than extending ActionSupport: PermissionAction declares
 * {@code String validate()}, which cannot override ActionSupport's {@code void validate()}.
 * Abstract, so the convention plugin does not map it.
 */
public abstract class BaseAction implements Action {

    private static final String ENCODING = "UTF-8";

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The default action just reports SUCCESS; subclasses override it to do real work.
     */
    public String execute() throws Exception {
        return SUCCESS;
    }

    /**
     * 以JSON写出对象.
     */
    protected void sendJson(Object object) throws IOException {
        // With circular reference detection disabled, repeated references are written out in full
        // instead of as "$ref" markers.
        write("application/json;charset=UTF-8",
                JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect));
    }

    /**
     * {"success":true,"msg":msg}
     */
    protected void sendOk(String msg) throws IOException {
        sendJson(result(true, "msg", msg));
    }

    /**
     * {"success":false,"msg":msg}
     */
    protected void sendError(String msg) throws IOException {
        sendJson(result(false, "msg", msg));
    }

    /**
     * {"success":true,"data":data}
     */
    protected void sendSuccess(Object data) throws IOException {
        sendJson(result(true, "data", data));
    }

    /**
     * 原样写出文本.
     */
    protected void sendString(String text) throws IOException {
        write("text/plain;charset=UTF-8", text);
    }

    /**
     * 以附件下载文件.
     */
    protected void sendFile(File file) throws IOException {
        // The stream opened here is closed by the overload it calls.
        sendFile(new FileInputStream(file), file.getName());
    }

    /**
     * 以附件下载流中的内容，写完后关闭流.
     */
    protected void sendFile(InputStream input, String fileName) throws IOException {
        // The finally block closes the input even when the copy fails; the response stream itself
        // stays open.
        try {
            HttpServletResponse response = ServletActionContext.getResponse();
            prepareDownload(response, fileName);
            OutputStream output = response.getOutputStream();
            IOUtils.copy(input, output);
            output.flush();
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * 以附件下载文档（如导出的Excel）.
     */
    protected void sendDocument(HttpServletResponse response, Document document) throws IOException {
        // Writes the document's whole byte content at once; its file name drives the MIME type and
        // the attachment header.
        prepareDownload(response, document.getFileName());
        OutputStream output = response.getOutputStream();
        output.write(document.getContent());
        output.flush();
    }

    /**
     * messages.properties中key对应的文本，按MessageFormat填入args；没有该key时返回key本身.
     */
    protected String getMessage(String key, Object... args) {
        return BaseLogger.formatMessage(key, args);
    }

    /**
     * 条件中的字段名只接受标识符
     */
    protected boolean isFieldName(String name) {
        // For example, "name_1" and "_x" pass, while "1a", "a b" and "a;b" are rejected.
        return name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    /**
     * null或空白字符串.
     */
    protected boolean isNull(Object object) {
        // Whitespace-only strings count as null; other objects, such as 0 or an empty list, count
        // as null only when they are null.
        return object == null || (object instanceof String && ((String) object).trim().length() == 0);
    }

    /**
     * LinkedHashMap keeps "success" as the first key in the JSON output.
     */
    private Map<String, Object> result(boolean success, String key, Object value) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("success", success);
        result.put(key, value);
        return result;
    }

    private void write(String contentType, String text) throws IOException {
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setCharacterEncoding(ENCODING);
        response.setContentType(contentType);
        // A null text is written as an empty body.
        response.getWriter().write(text == null ? "" : text);
        response.getWriter().flush();
    }

    private void prepareDownload(HttpServletResponse response, String fileName) throws IOException {
        // The MIME type is guessed from the file name, with application/octet-stream when the
        // servlet context does not know it.
        String contentType = ServletActionContext.getServletContext().getMimeType(fileName);
        response.setContentType(contentType == null ? "application/octet-stream" : contentType);
        // URLEncoder turns spaces into "+", so they are swapped for "%20", e.g. "a b.xls" becomes
        // "a%20b.xls".
        response.setHeader("Content-Disposition",
                "attachment;filename=" + URLEncoder.encode(fileName, ENCODING).replace("+", "%20"));
    }
}
