package com.alnerex.emapserver.service;

import com.alnerex.emapserver.entity.Permission;

import java.util.List;

/**
 * Permissions are checked per user and model, optionally narrowed to one function name.
 */
public interface PermissionService {

    /**
     * 赋权。
     * @param permission
     */
    void grant(Permission []permission);

    void revoke(Permission []permission);

    boolean hasPermission(String userName,String permModel,String functionName);
    boolean hasPermission(String userName,String permModel);
    List<Permission> getPermissions(String userName,String permModel);

    List<String> getPermsModels(String userName);

}
