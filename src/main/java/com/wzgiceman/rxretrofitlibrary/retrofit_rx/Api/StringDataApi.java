/*
 * Request base that keeps, besides BaseApi's settings, the listener for results and the activity
 * the request runs under. The activity is also a public field, so the getter and the field give
 * the same object.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

/**
 * 返回原始字符串的请求，结果和请求名(method)一起交给监听者
 */
public abstract class StringDataApi extends BaseApi {
    public RxAppCompatActivity rxAppCompatActivity;
    private HttpOnNextListener listener;

    public StringDataApi(HttpOnNextListener listener, RxAppCompatActivity rxAppCompatActivity) {
        this.listener = listener;
        this.rxAppCompatActivity = rxAppCompatActivity;
    }

    public HttpOnNextListener getListener() {
        return listener;
    }

    public RxAppCompatActivity getRxAppCompatActivity() {
        return rxAppCompatActivity;
    }
}
