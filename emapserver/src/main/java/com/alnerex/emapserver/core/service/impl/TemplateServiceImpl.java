/*
 * Reads and overwrites text templates stored under a configured URL location. Each template name
 * is checked for '..' segments, joined to location and opened as a Spring UrlResource. Reads go
 * through getTplContent, which defaults the charset to utf-8. Writes in modify always use utf-8.
 * setLocation must be called before either.
 */
package com.alnerex.emapserver.core.service.impl;

import com.alnerex.emapserver.core.event.TemplateNotFoundException;
import com.alnerex.emapserver.core.event.TemplateWriteException;
import com.alnerex.emapserver.core.service.TemplateService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

public class TemplateServiceImpl implements TemplateService {

    /**
     * Base URL string that template names are appended to; injected through setLocation.
     */
    private String location;

    public String getTemplate(String tplName) {
        return getTplContent(tplName, null);
    }

    public String getTemplate(String tplName, String encoding) {
        return getTplContent(tplName, encoding);
    }


    public String modify(String tplName, String content) throws TemplateWriteException {
        try {
            // This check sits inside the try, so an illegal name reaches the caller wrapped in
            // TemplateWriteException like any other write failure.
            checkTplName(tplName);
            // Here location and name are joined with '/'. getFile only works when the URL points
            // into the file system; otherwise it throws, and that is wrapped below.
            Resource tplRes = new UrlResource(location.concat("/" + tplName));
            // Opening the stream truncates an existing template, or creates a new one, before any
            // content is written.
            FileOutputStream output = new FileOutputStream(tplRes.getFile());
            try {
                IOUtils.write(content, output, "utf-8");
            } finally {
                IOUtils.closeQuietly(output);
            }
            // Returns the caller's content unchanged rather than re-reading the file.
            return content;
        } catch (Exception e) {
            throw new TemplateWriteException(tplName, e.getLocalizedMessage());
        }
    }

    private String getTplContent(String tplName, String encoding) {
        if (StringUtils.isBlank(tplName))
            throw new RuntimeException("模版名称不可为空！");
        // This check runs outside the try, so an illegal name reaches the caller as
        // IllegalArgumentException instead of being turned into a read error.
        checkTplName(tplName);
        try {
            // The name is appended to location with nothing in between, so location must already
            // end with any separator the name needs. For example, 'file:/tpl/' plus 'a.html' gives
            // 'file:/tpl/a.html'.
            Resource resource = new UrlResource(location.concat(tplName));
            InputStream input = resource.getInputStream();
            try {
                return IOUtils.toString(input, encoding == null ? "utf-8" : encoding);
            } finally {
                IOUtils.closeQuietly(input);
            }
        } catch (IOException e) {
            // An IOException, including a malformed URL from the UrlResource constructor or a
            // missing file, is reported as not found. Other failures, such as a null location,
            // become a generic read error.
            throw new TemplateNotFoundException(tplName);
        } catch (Exception e) {
            throw new RuntimeException("模版【" + tplName + "】读取异常");
        }
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * 模板名称不可包含上级目录（..）路径片段.
     *
     * @param tplName 模板名称
     */
    private static void checkTplName(String tplName) {
        // Decodes percent escapes once before checking, so 'a/%2e%2e/b' becomes 'a/../b' and is
        // rejected. If decoding throws, for example on a malformed escape, the raw name is checked
        // instead.
        String name = tplName;
        try {
            name = URLDecoder.decode(tplName, "utf-8");
        } catch (Exception e) {
            name = tplName;
        }
        // Splits on both '/' and '\' and trims each segment, so ' .. ' between separators is also
        // rejected. A name like 'a..b' passes, because only whole segments are compared.
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment.trim()))
                throw new IllegalArgumentException("模版名称【" + tplName + "】不合法");
        }
    }
}
