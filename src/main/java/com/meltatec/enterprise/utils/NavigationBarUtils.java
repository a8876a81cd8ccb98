/*
 * Reports whether the device has an on-screen navigation bar and gives the full display height
 * including it. It also reads system settings through which some vendors record that the bar was
 * hidden or replaced by gestures. Each setting check returns false when the key does not exist,
 * because the default read is 0.
 */
package com.meltatec.enterprise.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * 虚拟导航栏: 是否存在、各厂商是否隐藏了它, 以及包括导航栏在内的屏幕高度
 */
public class NavigationBarUtils {

    /** 屏幕实际高度(含导航栏) */
    public static int getRealScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the navigation bar and other system decorations, unlike the
        // usable-area metrics.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /** 是否有虚拟导航栏 */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the framework has no such resource, and only then is the
        // hardware-key fallback used.
        if (id > 0) {
            return resources.getBoolean(id);
        }
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // The fallback assumes a navigation bar exists only when the device has neither a
        // permanent menu key nor a back key.
        return !hasMenuKey && !hasBackKey;
    }

    /** 华为: 用户把导航栏收起了 */
    public static boolean isHuaweiNavigationHidden(Activity activity) {
        // Any non-zero value of this setting counts as hidden.
        return Settings.System.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) != 0;
    }

    /** 锤子: 导航栏被关闭 */
    public static boolean isSmartisanNavigationHidden(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_trigger", 0) != 0;
    }

    /** 小米: 开启了全面屏手势 */
    public static boolean isXiaomiFullScreen(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    }
}
