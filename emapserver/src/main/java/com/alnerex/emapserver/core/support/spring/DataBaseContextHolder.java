/*
 * Holds, for each thread, the data source key that routing reads. A value stays set for that
 * thread until it is set again.
 */
package com.alnerex.emapserver.core.support.spring;

/**
 * 当前线程使用的数据源标识（DynamicDataSource按它路由）.
 */
public final class DataBaseContextHolder {

    /**
     * Each thread sees only its own value, and the value is null until that thread sets one.
     */
    private static final ThreadLocal<String> CONTEXT = new ThreadLocal<String>();

    private DataBaseContextHolder() {
    }

    public static void setDataBaseType(String dataBaseType) {
        CONTEXT.set(dataBaseType);
    }

    public static String getDataBaseType() {
        return CONTEXT.get();
    }
}
