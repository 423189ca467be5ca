/*
 * Static shortcut that returns an application property looked up through AppConfig.
 */
package com.alnerex.emapserver.utils;

import com.alnerex.config.AppConfig;

/**
 * 配置文件工具类
 */
public final class AppPropertyUtils {

    public final static Object getAppEnv(String property) {
        return AppConfig.getProperty(property);
    }

}
