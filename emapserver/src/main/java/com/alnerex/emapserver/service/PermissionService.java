package com.alnerex.emapserver.service;

import com.alnerex.emapserver.entity.Permission;

import java.util.List;

/**
 * Permissions are held per resource key and role, optionally narrowed to one operation; the
 * two-argument hasPermission checks the signed-in user's roles.
 */
public interface PermissionService {

    /**
     * 赋权。
     * @param permission
     */
    void grant(Permission []permission);

    void revoke(Permission []permission);

    boolean hasPermission(String resourceKey,String roleId,String operation);
    boolean hasPermission(String resourceKey,String operation);
    List<Permission> getPermissions(String resourceKey,String roleId);

    List<String> getPermsModels(String roleId);

}
