/*
 * Returns true when value lies outside min..max; both bounds count as inside.
 */
package com.meltatec.enterprise.utils;

/**
 * 分值是否超出事件标准的范围
 */
public class RangeChecker {

    public static boolean isOutOfRange(int value, int min, int max) {
        return value < min || value > max;
    }
}
