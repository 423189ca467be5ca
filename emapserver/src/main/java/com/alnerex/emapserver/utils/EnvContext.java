/*
 * Wraps application settings and the session user so they can be injected into actions. getEnv
 * delegates to AppPropertyUtils, getCurrentUser falls back to a new GUEST user when the session
 * has none, and getCurrentOrganName builds on that user.
 */
package com.alnerex.emapserver.utils;

import com.alnerex.plat.vo.PfOrganVo;
import com.alnerex.plat.vo.UserInfo;
import com.alnerex.web.SessionUtil;

import java.util.List;

/**
 * 获取环境信息
 */
public class EnvContext {

    public Object getEnv(String key) {
        return AppPropertyUtils.getAppEnv(key);
    }

    public UserInfo getCurrentUser() {
        UserInfo userInfo = SessionUtil.getCurrentUser();
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUsername("GUEST");
        }
        return userInfo;
    }

    public String getCurrentOrganName() {
        UserInfo userInfo = getCurrentUser();
        List<PfOrganVo> organ = userInfo.getLstOragn();
        // Only the first organ is used, and an empty list yields an empty string rather than null.
        if (organ.size() > 0) {
            return organ.get(0).getOrganName();
        }
        return "";
    }

}
