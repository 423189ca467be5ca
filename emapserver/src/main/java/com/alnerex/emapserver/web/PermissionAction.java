/*
 * Serves permission queries, permission grants and revocations per role, the current user's
 * profile and permissions, and password checks and changes. Request fields are filled through
 * setters before an action method runs. The six JSON-list setters fill grant and revoke lists for
 * three groups, and save applies them all to the single roleId. Queries go to PermissionService
 * and user and role data to SysUserService. Each action writes its own response through sendJson,
 * sendOk or sendError and returns null, so Struts renders no result.
 */
package com.alnerex.emapserver.web;

import com.alibaba.fastjson.JSON;
import com.alnerex.common.util.Md5Util;
import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.Permission;
import com.alnerex.emapserver.service.PermissionService;
import com.alnerex.plat.service.SysUserService;
import com.alnerex.plat.vo.PfRoleVo;
import com.alnerex.plat.vo.PfUserVo;
import com.alnerex.plat.vo.UserInfo;
import com.alnerex.web.SessionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class PermissionAction extends BaseAction {
    @Autowired
    private PermissionService permissionService;
    @Autowired
    private SysUserService userService;
    private String operation;
    private String resourcekey;
    /**
     * The role that doSave grants to and revokes from, whatever role the submitted permission
     * items carry.
     */
    private String roleId;
    private String userId;
    private String orginalPwd;
    private String newPwd;
    private List<Permission> ydxcPerms;
    private List<Permission> zfxcPerms;
    private List<Permission> bgdcPerms;
    private List<Permission> ydxcRevoke;
    private List<Permission> zfxcRevoke;
    private List<Permission> bgdcRevoke;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getResourcekey() {
        return resourcekey;
    }

    public void setResourcekey(String resourcekey) {
        this.resourcekey = resourcekey;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public List<Permission> getYdxcPerms() {
        return ydxcPerms;
    }

    /**
     * A blank value returns early and leaves the list null, which makes doSave skip that grant
     * step. A parse failure is only logged, so the list also stays as it was. The other five list
     * setters follow the same rules.
     */
    public void setYdxcPerms(String perm) {

        if(StringUtils.isBlank(perm)) return;
        try
        {
            ydxcPerms = JSON.parseArray(perm, Permission.class);
        }
        catch (Exception e)
        {
            logger.error("解析授权JSON异常【{}】", e.getLocalizedMessage());
        }
    }

    public List<Permission> getYdxcRevoke() {
        return ydxcRevoke;
    }

    public void setYdxcRevoke(String perm) {
        if(StringUtils.isBlank(perm)) return;
        try
        {
            ydxcRevoke = JSON.parseArray(perm, Permission.class);
        }
        catch (Exception e)
        {
            logger.error("解析授权JSON异常【{}】", e.getLocalizedMessage());
        }
    }

    public List<Permission> getZfxcRevoke() {
        return zfxcRevoke;
    }

    public void setZfxcRevoke(String perm) {
        if(StringUtils.isBlank(perm)) return;
        try
        {
            zfxcRevoke = JSON.parseArray(perm, Permission.class);
        }
        catch (Exception e)
        {
            logger.error("解析授权JSON异常【{}】", e.getLocalizedMessage());
        }
    }

    public List<Permission> getZfxcPerms() {
        return zfxcPerms;
    }

    public void setZfxcPerms(String perm) {
        if(StringUtils.isBlank(perm)) return;
        try
        {
            zfxcPerms = JSON.parseArray(perm, Permission.class);
        }
        catch (Exception e)
        {
            logger.error("解析授权JSON异常【{}】", e.getLocalizedMessage());
        }
    }

    public List<Permission> getBgdcPerms() {
        return bgdcPerms;
    }

    public void setBgdcPerms(String perm) {
        if(StringUtils.isBlank(perm)) return;
        try
        {
            bgdcPerms = JSON.parseArray(perm, Permission.class);
        }
        catch (Exception e)
        {
            logger.error("解析授权JSON异常【{}】", e.getLocalizedMessage());
        }
    }

    public List<Permission> getBgdcRevoke() {
        return bgdcRevoke;
    }

    public void setBgdcRevoke(String perm) {
        if(StringUtils.isBlank(perm)) return;
        try
        {
            bgdcRevoke = JSON.parseArray(perm, Permission.class);
        }
        catch (Exception e)
        {
            logger.error("解析授权JSON异常【{}】", e.getLocalizedMessage());
        }
    }

    public String hasPermission() throws Exception {

        // When either parameter is blank, an error is sent and the service is not called.
        if (StringUtils.isBlank(resourcekey) || StringUtils.isBlank(operation)) {
            sendError("参数异常");
        } else {
            sendJson(permissionService.hasPermission(resourcekey, operation));
        }

        return null;
    }

    public String hasPermissionByRole() throws Exception {

        if (StringUtils.isBlank(resourcekey) || StringUtils.isBlank(operation) || StringUtils.isBlank(roleId)) {
            sendError("参数异常");
        } else {
            sendJson(permissionService.hasPermission(resourcekey, roleId, operation));
        }

        return null;
    }

    public String getPermissions() throws Exception {
        if (StringUtils.isBlank(resourcekey) || StringUtils.isBlank(roleId)) {
            sendError("参数异常");
        } else {
            sendJson(permissionService.getPermissions(resourcekey, roleId));
        }
        return null;
    }

    public String getModels() throws Exception {
        if(StringUtils.isBlank(roleId)){
            sendError("参数异常");
        }else{
            sendJson (permissionService.getPermsModels(roleId));
        }

        return null;
    }

    /**
     *查询用户权限信息
     */
    public String userPerms(){

        try{
            UserInfo userInfo = SessionUtil.getCurrentUser();
            String roleIds = userInfo.getRoleIds();
            StringBuilder roleName = new StringBuilder();
            List<Permission> permissionList = new ArrayList<Permission>();
            List<String> perms = new ArrayList<String>();
            //返回的信息
            Map map = new HashMap();
            map.put("userId",userInfo.getId());
            map.put("userName",userInfo.getUsername());
            map.put("roleIds", userInfo.getRoleIds());
            map.put("isAdmin",userInfo.isAdmin());
            map.put("regionCode",userService.getRegionCodeByUserId(userInfo.getId()));
            // The role names come from the session user id, fetched separately from userInfo.
            String userId  = SessionUtil.getCurrentUserId();
            List<PfRoleVo> roleVos = userService.getRoleListByUser(userId);
            for(int i =0;i<roleVos.size(); i++){
                PfRoleVo roleVo = roleVos.get(i);
                roleName.append(roleVo.getRoleName());
                // The comma is left off after the last name, so roles A and B give "A,B".
                if(i!=roleVos.size()-1)roleName.append(",");
            }

            // The StringBuilder itself is put in the map, not a String copy of it.
            map.put("roleName",roleName);

            if(userInfo.isAdmin()){
                sendJson(map);
                return null;
            }else{

                if(StringUtils.isBlank(roleIds))return null;
                for(String roleId : roleIds.split(",")){
                    // Each id loses its first and last character, so "'7'" becomes "7"; an element
                    // shorter than two characters makes substring throw.
                    roleId = roleId.substring(1,roleId.length()-1);
                    // When resourcekey is blank, no permissions are gathered and "perms" is never
                    // added.
                    if(StringUtils.isNotBlank(resourcekey)){
                        permissionList.addAll(permissionService.getPermissions(resourcekey,roleId));
                    }
                }
                if(permissionList.size()>0){
                    for(Permission permission : permissionList){
                        // Removes duplicate operations across roles, keeping the order in which
                        // each first appears.
                        if(!perms.contains(permission.getOperation())){
                            perms.add(permission.getOperation());
                        }
                    }
                    map.put("perms",perms);
                }

                sendJson(map);
            }
        }catch (IOException e){
            e.printStackTrace();
        }


        return null;
    }

    public String save() throws IOException
    {
        try
        {
            // The groups are processed in order. An exception in any group stops the later ones
            // and sends an error, and changes already passed to the service are not undone here.
            doSave(ydxcPerms, ydxcRevoke);
            doSave(zfxcPerms, zfxcRevoke);
            doSave(bgdcPerms, bgdcRevoke);
        }
        catch (Exception e)
        {
            logger.error("授权保存异常【{}】", e.getLocalizedMessage());
            sendError("授权保存异常" + e.getLocalizedMessage());
            return null;
        }

        sendOk("OK");
        return null;
    }

    /**
     * Revokes run before grants. An operation in both lists is therefore revoked first and then
     * re-granted, because hasPermission is checked after the revoke.
     */
    private void doSave(List<Permission> perms, List<Permission> revokePerms) throws Exception {

       //撤销权限
        if(revokePerms != null)
        {
            List<Permission> revokePerm = new ArrayList<Permission>();
            for (Permission permission : revokePerms)
            {
               // Each revoke item looks up what roleId already holds on its resource, and removes
               // every holding that matches by id or by operation name.
               List<Permission> granted = permissionService.getPermissions(permission.getResourceKey(), roleId);
                for(Permission per : granted){
                   if(per.getId().equals(permission.getId()) || per.getOperation().equals(permission.getOperation())){
                       revokePerm.add(per);
                   }
                }
            }

            // Called even when nothing matched, with an empty array.
            permissionService.revoke(revokePerm.toArray(new Permission[0]));
        }

        if(perms != null){
            List<Permission> permissions = new ArrayList<Permission>();
            for(Permission permission : perms){
                String operation = permission.getOperation();
                // Items with a blank operation are skipped without an error.
                if(StringUtils.isNotBlank(operation)){
                    Permission newPermission = new Permission(permission.getResourceKey(), roleId,operation);
                    if(!permissionService.hasPermission(permission.getResourceKey(), roleId,operation)){
                        //同一资源下同一操作尚未授权时才授予
                        permissions.add(newPermission);
                    }

                }

            }

            // Called even when every item was skipped, with an empty array.
            permissionService.grant(permissions.toArray(new Permission[0]));
        }
    }

    public String roles() throws Exception {
        List<PfRoleVo> roles = userService.getRoleList();
        sendJson(roles);
        return null;
    }

    /**
     * Compares the MD5 of the submitted password with the stored login password and sends ok or
     * error with an empty message. A blank orginalPwd sends no response.
     */
    public String validate() throws Exception
    {
        //只校验当前登录用户的密码
        PfUserVo pfUserVo = userService.getUserVo(SessionUtil.getCurrentUserId());
        if(StringUtils.isNotBlank(orginalPwd)){
            String password = Md5Util.Build(orginalPwd);
            if (password.equals(pfUserVo.getLoginPassWord())) {
                sendOk("");
            } else {
                sendError("");
            }
        }
        return null;
    }

    /**
     * Only the logged-in user's password can change. A userId that differs from the session user
     * is rejected, and the original password is checked only when one is supplied. If savePassWord
     * returns false, no response is sent.
     */
    public String modify() throws Exception
    {

        if(StringUtils.isBlank(newPwd)){
            logger.error("新密码不能为空!");
            sendError("新密码不能为空!");
            return null;
        }
            try{
                //只修改当前登录用户的密码，带原密码时先校验
                String currentUserId = SessionUtil.getCurrentUserId();
                if (StringUtils.isNotBlank(userId) && !userId.equals(currentUserId)) {
                    sendError(getMessage("password.user.error"));
                    return null;
                }
                if (StringUtils.isNotBlank(orginalPwd) && !Md5Util.Build(orginalPwd).equals(userService.getUserVo(currentUserId).getLoginPassWord())) {
                    sendError(getMessage("password.original.error"));
                    return null;
                }
                if (userService.savePassWord(currentUserId, newPwd)) {
                    sendOk("修改成功!");
                }
            }catch (Exception e){
                // The exception message goes to the client as the error text.
                sendError(e.getMessage());
                e.printStackTrace();
            }
        return null;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrginalPwd() {
        return orginalPwd;
    }
    public void setOrginalPwd(String orginalPwd) {
        this.orginalPwd = orginalPwd;
    }
    public String getNewPwd() {
        return newPwd;
    }
    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
