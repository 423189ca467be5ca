/*
 * Struts action that exposes file storage over HTTP: upload, listing ids and names, fetching a
 * file or thumbnail, deleting, and downloading posted text. The framework passes the id and
 * fileName request values in through the setters before an action method runs. Every method except
 * download passes id to FileStoreService and reports the outcome through the send helpers
 * inherited from BaseAction. Errors in those methods are caught, logged and sent back as an error
 * response rather than thrown.
 */
package com.alnerex.emapserver.web;

import com.alnerex.emapserver.core.service.FileStoreService;
import com.alnerex.emapserver.core.web.BaseAction;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 文件上传下载
 */
public class FileAction extends BaseAction {

    @Autowired
    private FileStoreService fileStoreService;

    /**
     * Set from the request and used as the lookup key in every storage call except getNewFile.
     */
    private String id;
    private String fileName;

    public FileAction() {
    }

    public void upload() throws IOException {
        logger.info("----File Upload----");
        HttpServletRequest request = ServletActionContext.getRequest();

        try {
            // A non-blank fileName picks the save overload that also takes the name; otherwise the
            // two-argument save is used.
            if (StringUtils.isNotBlank(fileName)) {
                fileStoreService.save(request, id, fileName);
            } else {
                fileStoreService.save(request, id);
            }
            sendOk("上传成功");
        } catch (Exception e) {
            logger.error("上传文件异常【{}】", e.getLocalizedMessage());
            sendError("上传文件异常【" + e.getLocalizedMessage() + "】");
        }
    }

    public void fileIds() throws IOException {
        try {
            sendSuccess(fileStoreService.getFileIds(id));
        } catch (Exception e) {
            logger.error("获取文件ID异常【{}】", e.getLocalizedMessage());
            sendError("获取文件ID异常【" + e.getLocalizedMessage() + "】");
        }
    }

    public void fileNames() throws IOException {
        try {
            sendSuccess(fileStoreService.getFileNames(id));
        } catch (Exception e) {
            logger.error("获取文件名称异常【{}】", e.getLocalizedMessage());
            sendError("获取文件名称异常【" + e.getLocalizedMessage() + "】");
        }
    }

    public void fileName() throws IOException {
        try {
            File file = fileStoreService.getFile(id);
            // Only the stored file's name is sent, not its content.
            sendSuccess(file.getName());
        } catch (Exception e) {
            logger.error("获取文件名称异常【{}】", e.getLocalizedMessage());
            sendError("获取文件名称异常【" + e.getLocalizedMessage() + "】");
        }
    }

    public void file() throws IOException {
        try {
            sendFile(fileStoreService.getFile(id));
        } catch (Exception e) {
            logger.error("获取文件异常【{}】", e.getLocalizedMessage());
            sendError(e.getLocalizedMessage());
        }
    }

    public void thumb() throws IOException {
        try {
            // Same as file except that the service returns the thumbnail for the id.
            sendFile(fileStoreService.getThumb(id));
        } catch (Exception e) {
            logger.error("获取缩略图异常【{}】", e.getLocalizedMessage());
            sendError(e.getLocalizedMessage());
        }
    }

    public void delete() throws IOException {
        try {
            fileStoreService.delete(id);
            sendOk("删除成功！");
        } catch (Exception e) {
            logger.error("删除异常【{}】", e.getLocalizedMessage());
            sendError(e.getLocalizedMessage());
        }
    }

    public void download() throws Exception {
        logger.info("----File Download----");
        HttpServletRequest request = ServletActionContext.getRequest();
        // This local variable shadows the fileName field, so the download always carries this
        // fixed name, whatever the request sent.
        String fileName = "坐标串.txt";

        File file = fileStoreService.getNewFile(fileName);
        // The posted param text is written to a new stored file first, and the writer is closed in
        // finally so the content is fully on disk before its length is read below.
        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
        try {
            bufferedWriter.write(request.getParameter("param"));
            bufferedWriter.flush();
        } finally {
            bufferedWriter.close();
        }

        ServletActionContext.getResponse().setContentType("application/x-download");
        // The name is URL-encoded so that its non-ASCII characters can go into the header.
        ServletActionContext.getResponse().setHeader("Content-Disposition",
                                                     "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8"));
        OutputStream os = ServletActionContext.getResponse().getOutputStream();

        // Headers, including the length taken from the file just written, must be set before any
        // body bytes are streamed.
        ServletActionContext.getResponse().setContentLength(((int) file.length()));
        // If the file cannot be read, nothing is written after the headers.
        if (file.exists() && file.canRead()) {
            byte[] buffer = new byte[4096];
            BufferedOutputStream output = null;
            BufferedInputStream input = null;

            try {
                output = new BufferedOutputStream(os);
                input = new BufferedInputStream(new FileInputStream(file));

                int n = -1;
                // Copies in 4096-byte chunks until read returns -1 at end of file; an empty file
                // skips the loop.
                while ((n = input.read(buffer, 0, 4096)) > -1) {
                    output.write(buffer, 0, n);
                }
                ServletActionContext.getResponse().flushBuffer();
            } catch (Exception e) {
                logger.error("文件下载异常【{}】", e.getLocalizedMessage());
            } finally {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
        }

    }


    public void setId(String id) {
        // Each value is logged at debug level as the framework sets it.
        logger.debug("id:[{}]", id);
        this.id = id;
    }

    public void setFileName(String fileName) {
        logger.debug("fileName:[{}]", fileName);
        this.fileName = fileName;
    }
}
