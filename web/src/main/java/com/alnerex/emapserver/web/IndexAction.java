/*
 * Handles the index page request: execute records a login entry for the current session user,
 * filled with the user's role and organ names from the user service, before handing off to the
 * base action. The getters expose the session user and the configured theme, and jsonEditor maps
 * /jsoneditor to the jsoneditor result.
 */
package com.alnerex.emapserver.web;

import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.entity.Monitor;
import com.alnerex.emapserver.service.MonitorService;
import com.alnerex.emapserver.service.PermissionService;
import com.alnerex.emapserver.utils.AppPropertyUtils;
import com.alnerex.plat.service.SysUserService;
import com.alnerex.plat.vo.PfOrganVo;
import com.alnerex.plat.vo.PfRoleVo;
import com.alnerex.plat.vo.UserInfo;
import com.alnerex.web.SessionUtil;

import java.util.Date;
import java.util.List;

import org.apache.struts2.convention.annotation.Action;
import org.springframework.beans.factory.annotation.Autowired;

public class IndexAction extends BaseAction {
    @Autowired
    private PermissionService permissionService;
    @Autowired
    private SysUserService userService;
    @Autowired
    private MonitorService monitorService;

    @Override
    public String execute() throws Exception {
        Monitor monitor = new Monitor();
        UserInfo userInfo = SessionUtil.getCurrentUser();
        String userId = SessionUtil.getCurrentUserId();
        List<PfRoleVo> pfRoleVos = userService.getRoleListByUser(userId);
        List<PfOrganVo> pfOrganVos = userService.getOrganListByUser(userId);
        // Names are joined with commas and no trailing separator, so roles A and B give "A,B"; an
        // empty list leaves the text empty.
        StringBuilder sbRoleName = new StringBuilder();
        StringBuilder sbOrganName = new StringBuilder();
        for (int i = 0; i < pfRoleVos.size(); i++) {
            PfRoleVo roleVo = pfRoleVos.get(i);
            sbRoleName.append(roleVo.getRoleName());
            if (i != pfRoleVos.size() - 1) {
                sbRoleName.append(",");
            }
        }
        for (int j = 0; j < pfOrganVos.size(); j++) {
            PfOrganVo organVo = pfOrganVos.get(j);
            sbOrganName.append(organVo.getOrganName());
            if (j != pfOrganVos.size() - 1) {
                sbOrganName.append(",");
            }
        }
        monitor.setOrganName(sbOrganName.toString());
        monitor.setRoleName(sbRoleName.toString());
        monitor.setOperaTime(new Date());
        monitor.setUserName(userInfo.getUsername());
        // The entry is stored before delegating, so it is written even if the base action's
        // handling fails afterwards.
        monitor.setOperaType(Monitor.Type.LOGIN.getName());
        monitorService.insert(monitor);

        return super.execute();
    }

    @Action(value = "/jsoneditor")
    public String jsonEditor() {
        return "jsoneditor";
    }

    public UserInfo getUser() {
        return SessionUtil.getCurrentUser();
    }

    /**
     * Reads the emap.theme application setting and casts it to String, so a non-string value would
     * throw ClassCastException.
     */
    public String getTheme() {
        return (String) AppPropertyUtils.getAppEnv("emap.theme");
    }

}
