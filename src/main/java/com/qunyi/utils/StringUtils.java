/*
 * String helpers that accept null; asString, safeString and toNonNull all return nullToEmpty's
 * result.
 */
package com.qunyi.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        // Only null and zero length count, so " " is not empty.
        return text == null || text.length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String asString(String text) {
        return nullToEmpty(text);
    }

    public static String safeString(String text) {
        return nullToEmpty(text);
    }

    public static String toNonNull(String text) {
        return nullToEmpty(text);
    }

    /** a person's name ready for display: never null, no surrounding blanks */
    public static String formatName(String name) {
        // null gives "", and "  ab " gives "ab".
        return nullToEmpty(name).trim();
    }
}
