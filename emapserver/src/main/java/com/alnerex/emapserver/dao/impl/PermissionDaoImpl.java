/*
 * Implements Permission access with iBATIS statements in the 'perm' namespace, through the Oracle
 * iBATIS base DAO.
 */
package com.alnerex.emapserver.dao.impl;

import com.alnerex.emapserver.core.dao.impl.OrclIbatisDao;
import com.alnerex.emapserver.dao.PermissionDao;
import com.alnerex.emapserver.entity.Permission;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 用户授权管理
 */
@Repository
public class PermissionDaoImpl extends OrclIbatisDao<Permission, String> implements PermissionDao {

    private static final String PERM_NAMESPACE = "perm";

    public PermissionDaoImpl() {
        super();
        setSqlmapNamespace(PERM_NAMESPACE);
    }

    /**
     * 查询符合条件p的所有用户授权数据
     *
     * @param p
     * @return
     */
    public List<Permission> getPermissions(Permission p) {
        // Passes the Permission itself as the filter to 'perm.getPerms'; the mapped statement
        // decides which of its fields restrict the result.
        return getSqlMapClientTemplate().queryForList(getSqlmapNamespace().concat(".getPerms"), p);
    }
}
