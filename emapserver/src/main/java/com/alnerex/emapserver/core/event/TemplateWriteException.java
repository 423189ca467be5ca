/*
 * Runtime error whose message names the template and the reason the write failed.
 */
package com.alnerex.emapserver.core.event;

/**
 * 模板写入失败.
 */
public class TemplateWriteException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TemplateWriteException(String tplName, String reason) {
        super("模板【" + tplName + "】写入异常：" + reason);
    }
}
