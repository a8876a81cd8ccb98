/*
 * Delegates to DateUtils.parseToMillis, with the same pattern, locale and time zone rules.
 */
package com.qunyi.utils;

import java.text.ParseException;

public class DateParseUtils {

    public static long parseToMillis(String date, String pattern) throws ParseException {
        return DateUtils.parseToMillis(date, pattern);
    }
}
