/*
 * Adds, to the generic FileStore DAO, a lookup of all records that share one parent id.
 */
package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.FileStore;

import java.util.List;

public interface FileStoreDao extends GenericDao<FileStore, String> {

    public List<FileStore> getFileByParentId(String parentID);
}
