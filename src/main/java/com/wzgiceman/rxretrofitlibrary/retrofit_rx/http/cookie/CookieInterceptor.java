/*
 * When built with cache true, stores the text of each successful response body in a static map
 * under the constructor's url. It then gives OkHttp a rebuilt response so the body can still be
 * read downstream.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.cookie;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 缓存请求结果：按 url 记住最近一次的返回内容
 */
public class CookieInterceptor implements Interceptor {
    /**
     * Shared by all instances. The key is the url given to the constructor, not the request's url,
     * and a later response for that key replaces the earlier text.
     */
    private static final Map<String, String> CACHE = new HashMap<>();
    private final boolean cache;
    private final String url;

    public CookieInterceptor(boolean cache, String url) {
        this.cache = cache;
        this.url = url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (cache && response.isSuccessful() && response.body() != null) {
            MediaType type = response.body().contentType();
            // string() reads the whole body and closes it, so the body cannot be read again.
            String body = response.body().string();
            synchronized (CACHE) {
                CACHE.put(url, body);
            }
            // Rebuilds the body from the saved text with its original content type, because the
            // original body is already consumed.
            return response.newBuilder().body(ResponseBody.create(type, body)).build();
        }
        return response;
    }
}
