/*
 * Implements FileStore access with iBATIS statements in the 'filestore' namespace, through the
 * Oracle iBATIS base DAO.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.FileStoreDao;
import com.alnerex.emapserver.entity.FileStore;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FileStoreDaoImpl extends OrclIbatisDao<FileStore, String> implements FileStoreDao {

    private static final String NAMESPACE_FS = "filestore";

    public FileStoreDaoImpl(){
        super();
        // Every statement id used below is prefixed with this namespace.
        setSqlmapNamespace(NAMESPACE_FS);
    }


    public List<FileStore> getFileByParentId(String parentID) {
        // Runs 'filestore.findByParentId'; when nothing matches, the result is an empty list
        // rather than null.
        return getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".findByParentId"), parentID);
    }
}
