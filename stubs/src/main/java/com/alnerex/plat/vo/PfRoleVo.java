/*
 * Stand-in for the maker's platform library (com.alnerex.plat.vo.PfRoleVo): a platform role.
 */
package com.alnerex.plat.vo;

public class PfRoleVo {

    private String roleId;
    private String roleName;

    public PfRoleVo() {
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
