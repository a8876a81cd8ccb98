/*
 * Reads and writes single values in the app's default SharedPreferences. SdkConfig keeps its
 * session keys in the same store, so writing a key such as "token" here changes what
 * SdkConfig.init loads. getString2, put and putString2 only delegate.
 */
package com.qunyi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences.
 */
public class SpUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getString2(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        // Throws ClassCastException if the key holds a value of another type.
        return prefs(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putString2(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
