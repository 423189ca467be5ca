/*
 * Stand-in for the maker's platform library (com.alnerex.web.SessionUtil): the signed-in user.
 * Sign-in is not rebuilt: the signed-in user is the one the setting session.user names (login
 * name, read through AppConfig, so -Dsession.user=... overrides it), found in the seeded
 * platform data (com.alnerex.plat.PlatformData).
 */
package com.alnerex.web;

import com.alnerex.config.AppConfig;
import com.alnerex.plat.PlatformData;
import com.alnerex.plat.vo.UserInfo;

public final class SessionUtil {

    private SessionUtil() {
    }

    /**
     * The signed-in user, or null when the setting names no known user.
     */
    public static UserInfo getCurrentUser() {
        PlatformData data = PlatformData.get();
        PlatformData.User user = data.findUser(AppConfig.getProperty("session.user"));
        if (user == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setId(user.vo.getUserId());
        info.setUsername(user.vo.getLoginName());
        info.setAdmin(user.admin);
        StringBuilder roleIds = new StringBuilder();
        for (String roleId : user.roleIds) {
            if (roleIds.length() > 0) {
                roleIds.append(",");
            }
            roleIds.append("'").append(roleId).append("'");
        }
        info.setRoleIds(roleIds.toString());
        info.setLstOragn(data.getOrgans(user.organIds));
        return info;
    }

    public static String getCurrentUserId() {
        UserInfo user = getCurrentUser();
        return user == null ? null : user.getId();
    }
}
