/*
 * Records one stored file: its id, the id of the directory it belongs to, its original file name,
 * and its path relative to the file storage directory. Each is a plain property with a getter and
 * setter.
 */
package com.alnerex.emapserver.entity;

/**
 * 文件存储记录：文件保存在文件存储目录下的相对路径
 */
public class FileStore {

    private String id;
    /**
     * 所属目录id
     */
    private String parentId;
    /**
     * 原文件名
     */
    private String fileName;
    /**
     * 相对文件存储目录的路径
     */
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
