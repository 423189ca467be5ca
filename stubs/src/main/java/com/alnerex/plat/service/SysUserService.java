/*
 * Stand-in for the maker's platform library (com.alnerex.plat.service.SysUserService): users,
 * their roles, organs and region codes, and password changes, over the seeded platform data
 * (com.alnerex.plat.PlatformData).
 */
package com.alnerex.plat.service;

import com.alnerex.common.util.Md5Util;
import com.alnerex.plat.PlatformData;
import com.alnerex.plat.vo.PfOrganVo;
import com.alnerex.plat.vo.PfRoleVo;
import com.alnerex.plat.vo.PfUserVo;

import java.util.ArrayList;
import java.util.List;

public class SysUserService {

    public List<PfRoleVo> getRoleListByUser(String userId) {
        PlatformData.User user = PlatformData.get().getUser(userId);
        return user == null ? new ArrayList<PfRoleVo>() : PlatformData.get().getRoles(user.roleIds);
    }

    public List<PfOrganVo> getOrganListByUser(String userId) {
        PlatformData.User user = PlatformData.get().getUser(userId);
        return user == null ? new ArrayList<PfOrganVo>() : PlatformData.get().getOrgans(user.organIds);
    }

    /**
     * The region code of the user's first organ, or null.
     */
    public String getRegionCodeByUserId(String userId) {
        List<PfOrganVo> organs = getOrganListByUser(userId);
        return organs.isEmpty() ? null : organs.get(0).getRegionCode();
    }

    public List<PfRoleVo> getRoleList() {
        return PlatformData.get().getRoles();
    }

    public PfUserVo getUserVo(String userId) {
        PlatformData.User user = PlatformData.get().getUser(userId);
        return user == null ? null : user.vo;
    }

    /**
     * Stores the MD5 of the new (plain) password; an unknown user throws
     * IllegalArgumentException.
     */
    public boolean savePassWord(String userId, String newPassWord) {
        PlatformData.get().setPassword(userId, Md5Util.Build(newPassWord));
        return true;
    }
}
