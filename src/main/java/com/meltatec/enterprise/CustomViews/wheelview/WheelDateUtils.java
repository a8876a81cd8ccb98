/*
 * Static helpers convert between yyyy-MM-dd and yyyy-MM strings, custom patterns and epoch
 * milliseconds. Each call builds its own SimpleDateFormat in the default locale and time zone, so
 * no formatter is shared between calls. The month-range methods all go through monthStart, and the
 * many alias names return the same two values.
 */
package com.meltatec.enterprise.CustomViews.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 滚轮和筛选条件用到的日期工具
 */
public class WheelDateUtils {

    // 滚轮选出的日期格式
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    // 筛选列表里月份的格式, 如 2018-03
    private static final String MONTH_PATTERN = "yyyy-MM";

    /**
     * 滚轮选出的日期格式 yyyy-MM-dd
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat(DATE_PATTERN);
    }

    /**
     * 把滚轮选出的日期 (yyyy-MM-dd) 转成 pattern 格式
     */
    public static String formatDate(String date, String pattern) throws ParseException {
        // Only the input is trimmed; it must match yyyy-MM-dd, or ParseException propagates.
        Date d = getDateFormat().parse(date.trim());
        return new SimpleDateFormat(pattern).format(d);
    }

    /**
     * 时间戳转成 yyyy-MM-dd
     */
    public static String formatDate(long millis) {
        return formatMillis(millis, DATE_PATTERN);
    }

    /**
     * 时间戳按 pattern 格式化
     */
    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 按 pattern 解析成时间戳
     */
    public static long parseToMillis(String date, String pattern) throws ParseException {
        // Unlike formatDate, this does not trim its input.
        return new SimpleDateFormat(pattern).parse(date).getTime();
    }

    public static long parseMillis(String date, String pattern) throws ParseException {
        return parseToMillis(date, pattern);
    }

    /**
     * 图表横轴的标签: type 0 取日 (几号), type 1 取月份
     *
     * @param value   日期
     * @param pattern value 的格式
     */
    public static String formatAxisLabel(int type, String value, String pattern) {
        try {
            long millis = parseToMillis(value, pattern);
            // Example: "2018-03-05" with yyyy-MM-dd gives "5" for type 0 and "3" for any other
            // type; unparseable values are returned unchanged.
            return formatMillis(millis, type == 0 ? "d" : "M");
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * 当前年份
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份 (1-12)
     */
    public static int getMonth() {
        // Calendar months are 0-based, so adding 1 makes March 3.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 月份 (yyyy-MM) 第一天 00:00:00.000 的时间戳
     */
    public static long getMonthStartMillis(String month) {
        return monthStart(month).getTimeInMillis();
    }

    /**
     * 月份 (yyyy-MM) 最后一天 23:59:59.999 的时间戳
     */
    public static long getMonthEndMillis(String month) {
        Calendar c = monthStart(month);
        c.add(Calendar.MONTH, 1);
        // Start of the next month minus 1 ms: "2018-02" gives 2018-03-01 00:00:00.000 minus 1,
        // which is Feb 28 23:59:59.999; December rolls into the next year.
        return c.getTimeInMillis() - 1;
    }

    public static long getMonthStartTime(String month) {
        return getMonthStartMillis(month);
    }

    public static long getMonthEndTime(String month) {
        return getMonthEndMillis(month);
    }

    public static long getMonthStart(String month) {
        return getMonthStartMillis(month);
    }

    public static long getMonthEnd(String month) {
        return getMonthEndMillis(month);
    }

    public static long getStartTime(String month) {
        return getMonthStartMillis(month);
    }

    public static long getEndTime(String month) {
        return getMonthEndMillis(month);
    }

    public static long parseStartTime(String month) {
        return getMonthStartMillis(month);
    }

    public static long parseEndTime(String month) {
        return getMonthEndMillis(month);
    }

    private static Calendar monthStart(String month) {
        Calendar c = Calendar.getInstance();
        try {
            // Parsing yyyy-MM gives day 1 at midnight in the default time zone, and setTime
            // replaces the current time that getInstance returned.
            c.setTime(new SimpleDateFormat(MONTH_PATTERN).parse(month.trim()));
        } catch (ParseException e) {
            // Bad input becomes an unchecked exception, so callers of the month methods need no
            // throws clause.
            throw new IllegalArgumentException("not a month: " + month, e);
        }
        return c;
    }
}
