/*
 * Static session and server settings shared by the SDK. init loads the token, user, server and
 * code fields from the default SharedPreferences, and saveConfig writes the same seven keys back,
 * so a session survives a restart. setActivity also triggers a save. getBusinessUrl, getHeaders
 * and isTokenValid read these fields for each request.
 */
package com.qunyi.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Settings and login session of the SDK.
 */
public class SdkConfig {
    /** server addresses: the code's own hosts unless the system properties say otherwise */
    public static String authBaseUrl = withSlash(System.getProperty("meltatec.authBaseUrl", "https://auth.service.example/"));
    /**
     * Read once when the class loads. A system property of that name replaces the default, and
     * withSlash adds a trailing slash so request paths can be appended directly.
     */
    public static String baseUrl = withSlash(System.getProperty("meltatec.baseUrl", "http://test.server-one.example/web/"));
    public static String serverUrl = "";
    public static String closeUrl = "";

    public static String accessToken = "";
    public static String token = "";
    public static String refreshToken = "";
    public static String userId = "";
    public static String userName = "";
    public static String companyCode = "";
    public static String ouathCode = "";
    /** epoch seconds */
    public static long expireTime = 0L;
    /** seconds added to the local clock to get the server's */
    public static long timeOffset = 0L;
    /** JSON array of the down-time notice texts */
    public static String downTimeMessage = "";

    public static boolean DEBUG = false;
    public static boolean mustDieFlag = false;

    private static SoftReference<RxAppCompatActivity> activity;

    /**
     * Keys missing from the preferences give empty strings and 0, which keeps isTokenValid false
     * until a token is stored.
     */
    public static void init(WeakReference<Context> contextRef) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        accessToken = sp.getString("token", "");
        // Only the access token is persisted, so token starts out with the same value.
        token = accessToken;
        userId = sp.getString("userId", "");
        serverUrl = sp.getString("serverUrl", "");
        refreshToken = sp.getString("refreshToken", "");
        expireTime = sp.getLong("expireTime", 0L);
        ouathCode = sp.getString("ouathCode", "");
        companyCode = sp.getString("companyCode", "");
    }

    public static void saveConfig(Context context) {
        if (context == null) {
            return;
        }
        // These key names must match the ones init reads. apply writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("token", accessToken)
                .putString("userId", userId)
                .putString("serverUrl", serverUrl)
                .putString("refreshToken", refreshToken)
                .putLong("expireTime", expireTime)
                .putString("ouathCode", ouathCode)
                .putString("companyCode", companyCode)
                .apply();
    }

    public static void setActivity(SoftReference<RxAppCompatActivity> activityRef) {
        activity = activityRef;
        // A cleared reference gives a null context, and the save is then skipped.
        saveConfig(activityRef.get());
    }

    public static void setServerUrl(String url) {
        // Null or empty clears the value, so getBusinessUrl falls back to baseUrl. Otherwise a
        // missing slash is added; for example, a value ending in "/app" becomes one ending in
        // "/app/".
        serverUrl = url == null || url.isEmpty() ? "" : withSlash(url);
    }

    /** 业务服务器：登录后用令牌返回的 server_url，没有则 baseUrl */
    public static String getBusinessUrl() {
        return serverUrl == null || serverUrl.isEmpty() ? baseUrl : serverUrl;
    }

    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The header is always sent; a null token becomes an empty value.
        headers.put("access_token", accessToken == null ? "" : accessToken);
        return headers;
    }

    /** the token is usable when it is more than ten minutes away from expiring */
    public static boolean isTokenValid() {
        // expireTime is in seconds, so the current milliseconds are divided by 1000. With now at
        // second 1000, an expireTime of 1601 is valid and 1600 is not.
        return accessToken != null && !accessToken.isEmpty()
                && expireTime - System.currentTimeMillis() / 1000 > 10 * 60;
    }

    private static String withSlash(String url) {
        // Throws on null; every caller shown here passes non-null text.
        return url.endsWith("/") ? url : url + "/";
    }
}
