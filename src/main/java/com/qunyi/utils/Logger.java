/*
 * Writes messages to the Android log under one tag, at info, debug and error level. String.valueOf
 * turns a null message into the text "null".
 */
package com.qunyi.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "qunyi";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
