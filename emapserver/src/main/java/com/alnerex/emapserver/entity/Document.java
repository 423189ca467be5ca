/*
 * Holds an exported file's name, format and raw bytes.
 */
package com.alnerex.emapserver.entity;

/**
 * 导出的文档：名称、类型和内容
 */
public class Document {

    public enum Type {
        xls
    }

    private String name;
    private Type type;
    private byte[] content;

    /**
     * 下载文件名：名称.类型，如 jctb.xls
     */
    public String getFileName() {
        // The enum constant's name becomes the extension, so the name jctb with Type.xls gives
        // jctb.xls. An unset name or type prints as null.
        return name + "." + type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
