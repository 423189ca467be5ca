/*
 * Grants, revokes and checks role permissions on resources, storing each grant as a Permission row
 * through PermissionDao. Every lookup goes through the private three-argument getPermissions,
 * which builds a Permission from the resource key, role id and operation and lets the DAO match
 * it. A null argument is passed on as is, so the two-argument getPermissions and getPermsModels
 * ask for broader matches. The two-argument hasPermission reads the session user, lets admins
 * through, and otherwise tries each of the user's roles in turn against the three-argument check.
 */
package com.alnerex.emapserver.service.impl;

import com.alnerex.emapserver.dao.PermissionDao;
import com.alnerex.emapserver.entity.Permission;
import com.alnerex.emapserver.service.PermissionService;
import com.alnerex.plat.vo.UserInfo;
import com.alnerex.web.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 权限处理实现类
 */
@Service("permissionService")
public class PermissionServiceImpl implements PermissionService {

    @Autowired
    private PermissionDao permissionDao;

    public PermissionServiceImpl() {
    }

    @Override
    public void grant(Permission[] permissions) {
        // A null array does nothing; otherwise each element becomes one insert, in array order.
        if (permissions == null) {
            return;
        }

        for (Permission perm : permissions) {
            permissionDao.insert(perm);
        }
    }

    @Override
    public void revoke(Permission[] permissions) {
        if (permissions == null) {
            return;
        }

        for (Permission perm : permissions) {
            // Deletion goes by id only, so entries with a blank id are skipped and their other
            // fields are ignored.
            if(StringUtils.isNotBlank(perm.getId())){
                permissionDao.delete(perm.getId());
            }
        }
    }

    /**
     * 判断某个资源、角色是否有某种操作权限
     */
    @Override
    public boolean hasPermission(String resourcekey, String roleId, String operation) {
        List<Permission> perms = getPermissions(resourcekey,roleId,operation);
        // True as soon as the DAO returns at least one matching row.
        if(perms.size() > 0){
            return true;
        }

        return false;
    }

    @Override
    public boolean hasPermission(String resourcekey, String operation) {
        UserInfo userInfo = SessionUtil.getCurrentUser();

        if(userInfo.isAdmin()){
            return true;
        }

        String roleIds = userInfo.getRoleIds();
        if(StringUtils.isBlank(roleIds)){
            return false;
        }

        // Each comma-separated entry loses its first and last character before use, so a
        // five-character entry becomes its three inner characters; an entry shorter than two
        // characters makes substring throw.
        String[] roles = roleIds.split(",");
        String roleId;
        for(String r : roles){
            roleId = r.substring(1,r.length() - 1);
            // Stops at the first role that grants the operation; if no role matches, the result is
            // false.
            if(hasPermission(resourcekey,roleId,operation)){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取某个资源下某个角色的所有操作权限
     */
    @Override
    public List<Permission> getPermissions(String resourceKey, String roleId) {
        return getPermissions(resourceKey,roleId,null);
    }

    @Override
    public List<String> getPermsModels(String roleId) {
        // A null resource key asks for all of the role's permissions; the loop keeps each resource
        // key once, in first-seen order, so three operations on one resource yield that key once.
        List<Permission> permissions = getPermissions(null,roleId);
        List<String> perms = new ArrayList<>();

        for(Permission permission : permissions){
            if(!perms.contains(permission.getResourceKey())){
                perms.add(permission.getResourceKey());
            }
        }

        return perms;
    }

    /**
     * 获取某个资源或者某个角色的所有操作或者某个操作权限
     */
    private List<Permission> getPermissions(String resourceKey, String roleId, String operation) {
        Permission permission = new Permission(resourceKey,roleId,operation);
        return permissionDao.getPermissions(permission);
    }
}
