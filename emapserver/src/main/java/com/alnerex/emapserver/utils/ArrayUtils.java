/*
 * Static helpers for String arrays and collections, mostly delegating to Commons Lang; the private
 * constructor stops anyone creating an instance.
 */
package com.alnerex.emapserver.utils;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * 数组工具类
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * 两个数组首尾相接成一个新数组.
     */
    public static String[] add2Arrays(String[] first, String[] second) {
        // Commons Lang copies first and then second into a new array; a null side gives a copy of
        // the other.
        return (String[]) org.apache.commons.lang.ArrayUtils.addAll(first, second);
    }

    /**
     * 数组中是否有与value相等的元素.
     */
    public static boolean contains(String[] array, String value, boolean ignoreCase) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            // A null value matches nothing, since both equals and equalsIgnoreCase return false
            // for null.
            if (ignoreCase ? item.equalsIgnoreCase(value) : item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * null或长度为0.
     */
    public static boolean empty(Object[] array) {
        return org.apache.commons.lang.ArrayUtils.isEmpty(array);
    }

    /**
     * 用separator连接各元素.
     */
    public static String join(Collection<?> items, String separator) {
        // A null collection gives "" rather than null.
        return items == null ? "" : StringUtils.join(items, separator);
    }
}
