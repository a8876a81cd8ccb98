/*
 * Reads the device brand and the app's version name, returning an empty string instead of null
 * when either is missing.
 */
package com.meltatec.enterprise.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 设备和应用信息
 */
public class DeviceUtils {

    /** 手机厂商, 如 HUAWEI、Xiaomi */
    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /** 应用版本名 */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
