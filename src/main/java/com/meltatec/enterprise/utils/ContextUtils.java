/*
 * Stores the user's chosen language in private shared preferences and applies it in several
 * places: the default Locale, the resources of the given context and of the application, and the
 * language code used for requests. setLocale sets a static flag when the choice differs from the
 * saved one. getSavedLocale rebuilds the Locale from the stored "language_COUNTRY" text.
 */
package com.meltatec.enterprise.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.meltatec.framework.models.AppConstants;

import java.util.Locale;

/**
 * 应用语言: 保存用户选择的语言并应用到资源配置
 */
public class ContextUtils {

    public static final Locale simplifiedChinese = Locale.SIMPLIFIED_CHINESE;
    public static final Locale english = Locale.ENGLISH;
    public static final Locale spanish = new Locale("es");
    public static final Locale traditionalChinese = Locale.TRADITIONAL_CHINESE;

    /** 语言改变后为 true, 已打开的页面据此重建 */
    public static boolean languageChanged = false;

    private static final String PREF_NAME = "language";
    private static final String KEY_LOCALE = "locale";

    /** 切换语言: 保存, 更新应用和当前页面的资源配置, 之后的请求也带上该语言 */
    public static void setLocale(Context context, Locale locale) {
        // The saved value is read before the new one is written, so the comparison is against the
        // previous choice. When nothing was saved yet, the saved value is null, equals returns
        // false, and the flag is set.
        if (!locale.equals(getSavedLocale(context))) {
            languageChanged = true;
        }
        // apply writes asynchronously, but the in-memory preferences already hold the new value
        // for the next getSavedLocale call.
        prefs(context).edit().putString(KEY_LOCALE, locale.toString()).apply();
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        updateResources(context.getApplicationContext().getResources(), locale);
        // Turns Locale.toString into a lowercase, hyphenated code. For example, zh_CN becomes
        // "zh-cn" and es stays "es".
        AppConstants.curLangue = locale.toString().toLowerCase(Locale.ROOT).replace('_', '-');
    }

    /** 用户选择过的语言, 没选过为 null */
    public static Locale getSavedLocale(Context context) {
        String saved = prefs(context).getString(KEY_LOCALE, null);
        if (saved == null || saved.isEmpty()) {
            return null;
        }
        String[] parts = saved.split("_");
        // "zh_TW" becomes Locale("zh", "TW"), and "en" becomes Locale("en"). Any parts after the
        // second are ignored.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** 系统语言 */
    public static Locale getSystemLocale(Context context) {
        return Resources.getSystem().getConfiguration().locale;
    }

    private static void updateResources(Resources resources, Locale locale) {
        // The current configuration is copied, so every setting except the locale stays as it was.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
