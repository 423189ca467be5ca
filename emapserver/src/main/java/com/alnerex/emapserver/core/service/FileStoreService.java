/*
 * Declares a file store contract: content arrives with an HTTP request and is saved under a path,
 * optionally under a given file id. Stored files are later looked up by id for the file itself, a
 * thumbnail or deletion, and listed by path as ids or names. Every operation may throw any
 * exception.
 */
package com.alnerex.emapserver.core.service;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

public interface FileStoreService {
    public boolean save(HttpServletRequest request, String savePath) throws Exception;


    public boolean save(HttpServletRequest request, String savePath, String fileId) throws Exception;


    public boolean delete(String fileId) throws Exception;


    public String[] getFileIds(String path) throws Exception;


    public String[] getFileNames(String path) throws Exception;


    public File getFile(String fileId) throws Exception;


    public File getThumb(String fileId) throws Exception;


    public File getNewFile(String filePath) throws Exception;
}
