/*
 * Formats the current date and time as strings, using the default calendar and the system clock.
 */
package com.alnerex.emapserver.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 时间处理工具类
 */
public final class DateUtils {

    public static final String DEFAULT_TIME_FORMATE = "yyyy-MM-dd HH:mm:ss";

    public final static String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    public final static String getCurrentTime(String formate) {
        // A null or blank pattern falls back to yyyy-MM-dd HH:mm:ss; a new formatter is built on
        // each call, so calls share no formatter state.
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringUtils.isNotBlank(formate) ?
                                                           formate : DEFAULT_TIME_FORMATE);
        return dateFormat.format(new Date());
    }

}
