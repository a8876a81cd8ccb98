/*
 * Keeps the cookies OkHttp passes in from responses and returns them on later requests to the same
 * host. All instances share one static map. saveFromResponse and loadForRequest both lock that
 * map, so requests on different threads can save and load at the same time.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 进程内共享的 Cookie 存储(会话 Cookie 在各个请求之间保持)
 */
public class CookiesManager implements CookieJar {
    /**
     * Maps host name to a map keyed by cookie name plus path. It is static, so a new
     * CookiesManager sees cookies saved by any earlier one, and entries are only replaced, never
     * removed.
     */
    private static final Map<String, Map<String, Cookie>> STORE = new HashMap<>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (STORE) {
            Map<String, Cookie> hostCookies = STORE.get(url.host());
            if (hostCookies == null) {
                hostCookies = new HashMap<>();
                STORE.put(url.host(), hostCookies);
            }
            for (Cookie cookie : cookies) {
                // A cookie with the same name and path replaces the stored one: a second "sid" for
                // "/" overwrites the first, while "sid" for "/api" is kept beside it.
                hostCookies.put(cookie.name() + cookie.path(), cookie);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        synchronized (STORE) {
            Map<String, Cookie> hostCookies = STORE.get(url.host());
            if (hostCookies != null) {
                for (Cookie cookie : hostCookies.values()) {
                    // Expired cookies are skipped on each load but stay stored. Cookies without an
                    // expiry get a far-future expiresAt from OkHttp, so they pass. matches() also
                    // checks the url's domain, path and secure flag.
                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
        }
        return result;
    }
}
