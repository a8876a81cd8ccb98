/*
 * Formats milliseconds with fixed patterns and parses strings back without lenient field rollover.
 * Digits always use Locale.US, and times use the default time zone. All parsing goes through
 * parse, which returns null on failure. Callers turn that null into 0 (the millisecond methods) or
 * into the unchanged input (the string conversions). formatTo tries KNOWN_PATTERNS in order and
 * needs the whole string to match one of them.
 */
package com.meltatec.enterprise.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析; 解析失败时返回 0
 */
public class DateUtils {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";

    /** formatTo 能识别的输入格式, 长的在前 */
    private static final String[] KNOWN_PATTERNS = {
            DATE_TIME, "yyyy-MM-dd HH:mm", DATE, "yyyy-MM", "yyyy/MM/dd", "yyyy/MM", "yyyyMMdd", "yyyyMM"};

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** 如 2024-05 */
    public static String formatYearMonth(long millis) {
        return format(millis, "yyyy-MM");
    }

    /** 如 05 */
    public static String formatMonth(long millis) {
        return format(millis, "MM");
    }

    /** 如 2024-05-01 */
    public static String formatDate(long millis) {
        return format(millis, DATE);
    }

    /** 日期时间字符串的日期部分, 如 "2024-05-01 10:00:00" -> "2024-05-01" */
    public static String formatDate(String dateTime) {
        // Parsing only needs a matching prefix here. So "2024-05-01 10:00:00" parses as the date,
        // trailing time is dropped, and output is "2024-05-01".
        return convertFormat(dateTime, DATE, DATE);
    }

    /** 同 formatDate(String) */
    public static String toDisplayDate(String dateTime) {
        return formatDate(dateTime);
    }

    /** 如 2024-05-01 10:00 */
    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /** 如 10:00 */
    public static String formatTime(long millis) {
        return format(millis, "HH:mm");
    }

    /** 星期几, 按当前语言 */
    public static String getWeekDay(long millis) {
        // The weekday name follows Locale.getDefault, which ContextUtils.setLocale changes, unlike
        // the other formats that use Locale.US.
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isToday(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        // Both values are compared by year and day of year in the default time zone, so the time
        // of day does not matter.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /** 某年某月(1-12)的天数 */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear removes the current time fields. Calendar months start at 0, hence month - 1. For
        // example, (2024, 2) gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 按 pattern 解析成毫秒, 失败返回 0 */
    public static long parseToMillis(String date, String pattern) {
        Date parsed = parse(date, pattern, false);
        // A failed parse returns 0, which is the same value as the epoch instant.
        return parsed == null ? 0 : parsed.getTime();
    }

    /** 同 parseToMillis */
    public static long toMillis(String date, String pattern) {
        return parseToMillis(date, pattern);
    }

    /** 同 parseToMillis (NoticeDetailActivity 用此名) */
    public static long formatDate(String date, String pattern) {
        return parseToMillis(date, pattern);
    }

    /** "yyyy-MM-dd HH:mm:ss" 解析成毫秒 */
    public static long toMillis(String dateTime) {
        return parseToMillis(dateTime, DATE_TIME);
    }

    /** 同 toMillis(String) */
    public static long convertDate(String dateTime) {
        return toMillis(dateTime);
    }

    /** "yyyy-MM-dd" 开头的日期解析成毫秒, 用于比较先后 */
    public static long toDateValue(String date) {
        // Only the leading date is parsed, so "2024-05-01 10:00:00" gives local midnight of that
        // day.
        return parseToMillis(date, DATE);
    }

    /** 从 from 格式转成 to 格式, 解析失败原样返回 */
    public static String convertFormat(String value, String from, String to) {
        Date parsed = parse(value, from, false);
        // For example, ("2024-05-01", DATE, "yyyy/MM/dd") gives "2024/05/01". An unparseable value
        // comes back exactly as given, including null.
        return parsed == null ? value : new SimpleDateFormat(to, Locale.US).format(parsed);
    }

    /** 识别常见格式后转成 pattern 格式, 如 "2024-05" -> "202405" */
    public static String formatTo(String value, String pattern) {
        // Each pattern must consume the whole trimmed string. So "2024-05-01 10:00" fails
        // DATE_TIME, then matches "yyyy-MM-dd HH:mm" before DATE could take only its prefix. A
        // value that no pattern matches is returned unchanged.
        for (String known : KNOWN_PATTERNS) {
            Date parsed = parse(value, known, true);
            if (parsed != null) {
                return new SimpleDateFormat(pattern, Locale.US).format(parsed);
            }
        }
        return value;
    }

    private static Date parse(String value, String pattern, boolean whole) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict mode rejects out-of-range fields: "2024-13-01" fails instead of rolling over into
        // the next year.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        // With whole set, trailing text after the parsed part makes the result null. The index is
        // compared with the trimmed length, so surrounding spaces never cause a failure.
        if (date == null || (whole && position.getIndex() != text.length())) {
            return null;
        }
        return date;
    }
}
