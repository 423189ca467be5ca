/*
 * Stand-in for the maker's platform library (com.alnerex.plat.vo.UserInfo): the signed-in user as the platform
 * hands it out (roleIds in the quoted form 'r1','r2').
 */
package com.alnerex.plat.vo;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {

    private String id;
    private String username;
    private boolean admin;
    private String roleIds;
    private List<PfOrganVo> lstOragn = new ArrayList<PfOrganVo>();

    public UserInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public List<PfOrganVo> getLstOragn() {
        return lstOragn;
    }

    public void setLstOragn(List<PfOrganVo> lstOragn) {
        this.lstOragn = lstOragn;
    }
}
