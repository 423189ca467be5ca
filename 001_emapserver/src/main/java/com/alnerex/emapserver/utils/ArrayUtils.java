package com.alnerex.emapserver.utils;

import java.util.Collection;
import java.util.Iterator;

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
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * 数组中是否有与value相等的元素.
     */
    public static boolean contains(String[] array, String value, boolean ignoreCase) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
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
        return array == null || array.length == 0;
    }

    /**
     * 用separator连接各元素.
     */
    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return sb.toString();
        }
        for (Iterator<?> it = items.iterator(); it.hasNext(); ) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}
