package com.alnerex.emapserver.core.service;

/**
 * Implementations resolve template names themselves; TemplateServiceImpl rejects any name with a
 * ".." path segment.
 */
public interface TemplateService {

    /**
     * 获取模板名称为tplName的字符串文本内容,默认编码为utf-8.
     *
     * @param tplName 模板名称
     * @return 模板文本内容
     */
    public String getTemplate(String tplName);


    /**
     * 获取模板名称为tplName的字符串文本内容.
     *
     * @param tplName   模板名称
     * @param encoding  编码
     * @return  模板文本内容
     */
    public String getTemplate(String tplName, String encoding);


    /**
     * 修改模板.
     *
     * @param tplName
     * @param content
     * @return  返回修改后的字符串内容.
     */
    public String modify(String tplName, String content);
}
