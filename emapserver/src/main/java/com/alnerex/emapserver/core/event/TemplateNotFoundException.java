/*
 * Runtime error whose message names the template that could not be found.
 */
package com.alnerex.emapserver.core.event;

/**
 * 模板未找到.
 */
public class TemplateNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TemplateNotFoundException(String name) {
        super("模板【" + name + "】不存在");
    }
}
