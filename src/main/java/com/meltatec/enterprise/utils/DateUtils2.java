/*
 * Returns the current time and computes day and month gaps between "yyyy-MM-dd" strings by parsing
 * them through DateUtils.toDateValue. An unparseable date is treated as 0 milliseconds.
 */
package com.meltatec.enterprise.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间与日期间隔
 */
public class DateUtils2 {

    public static Date getNow() {
        return new Date();
    }

    /** 同 getNow() */
    public static Date now() {
        return getNow();
    }

    /** 同 getNow() */
    public static Date currentTime() {
        return getNow();
    }

    /** 如 2024-05-01 10:00:00 */
    public static String toDateString(Date date) {
        return new SimpleDateFormat(DateUtils.DATE_TIME, Locale.US).format(date);
    }

    public static long toTimestamp(Date date) {
        return date.getTime();
    }

    /** first 比 second 晚几天 (yyyy-MM-dd) */
    public static long daysBetween(String first, String second) {
        long diff = DateUtils.toDateValue(first) - DateUtils.toDateValue(second);
        // Rounding absorbs 23- or 25-hour days around daylight-saving changes. For example,
        // "2024-05-03" and "2024-05-01" give 2, and swapping them gives -2.
        return Math.round(diff / (24 * 60 * 60 * 1000.0));
    }

    /** 从 start 到 end 相隔几个月 (yyyy-MM-dd) */
    public static int monthsBetween(String start, String end) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(DateUtils.toDateValue(start));
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(DateUtils.toDateValue(end));
        // Days are ignored and only year and month count. For example, 2023-11-30 to 2024-02-01
        // gives 12 + 1 - 10 = 3, and 2024-01-31 to 2024-02-01 gives 1.
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
    }
}
