/*
 * Turns any non-2xx response into an unchecked CreateInterceptorExceptioin before the caller sees
 * it. When the body is JSON, the server's error_description becomes the exception's message.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.interceptor;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * HTTP 状态码不是 2xx 时抛出异常，消息取服务器的 error_description
 */
public class HttpErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            String message = "HTTP " + response.code();
            try {
                // A 400 response with {"error_description":"Bad credentials"} gives "Bad
                // credentials". A non-JSON body, a missing key or a read failure keeps text such
                // as "HTTP 400".
                message = new JSONObject(response.body().string()).optString("error_description", message);
            } catch (Exception ignored) {
            }
            // ProgressSubscriber shows this exception's message in a toast.
            throw new CreateInterceptorExceptioin(message);
        }
        return response;
    }

    public static class CreateInterceptorExceptioin extends RuntimeException {
        public CreateInterceptorExceptioin(String message) {
            super(message);
        }
    }
}
