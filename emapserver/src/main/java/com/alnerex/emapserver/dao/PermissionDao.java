/*
 * Adds, to the generic Permission DAO, a query that uses a Permission object as the filter.
 */
package com.alnerex.emapserver.dao;

import com.alnerex.emapserver.core.dao.GenericDao;
import com.alnerex.emapserver.entity.Permission;

import java.util.List;

public interface PermissionDao extends GenericDao<Permission, String> {

    public List<Permission> getPermissions(Permission p);
}
