/*
 * Parses date strings to epoch milliseconds and formats today's date, using the device's default
 * locale and time zone. Each call makes its own SimpleDateFormat, so no formatter is shared across
 * threads. The four other parse methods only delegate to parseToMillis.
 */
package com.qunyi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** epoch milliseconds of {@code date} read with {@code pattern} */
    public static long parseToMillis(String date, String pattern) throws ParseException {
        // Throws ParseException when the start of the text does not fit the pattern. Parsing is
        // lenient by default, so out-of-range fields roll over instead of failing.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
    }

    public static long parseDate(String date, String pattern) throws ParseException {
        return parseToMillis(date, pattern);
    }

    public static long parseTime(String date, String pattern) throws ParseException {
        return parseToMillis(date, pattern);
    }

    public static long stringToMillis(String date, String pattern) throws ParseException {
        return parseToMillis(date, pattern);
    }

    public static long toTimeMillis(String date, String pattern) throws ParseException {
        return parseToMillis(date, pattern);
    }

    /** today as yyyy-MM-dd */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
