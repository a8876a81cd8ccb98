/*
 * Base for one request: subclasses build the Rx Observable from a Retrofit instance, and this
 * class carries the address and the progress, cancel and cache flags. Because call returns its
 * input unchanged, the class can serve as a pass-through Func1 map step.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api;

import com.qunyi.sdk.SdkConfig;

import retrofit2.Retrofit;
import rx.Observable;
import rx.functions.Func1;

/**
 * 请求的基础配置：地址、超时、缓存，结果原样交给订阅者
 */
public abstract class BaseApi implements Func1<Object, Object> {
    private boolean showProgress = true;
    private boolean cancel;
    private boolean cache;
    private int connectionTime = 60;
    private String baseUrl;
    private String method;

    public abstract Observable getObservable(Retrofit retrofit);

    @Override
    public Object call(Object result) {
        return result;
    }

    /** 登录前用选定的服务器，登录后用令牌返回的 server_url */
    public String getBaseUrl() {
        // A value set through setBaseUrl takes priority. Otherwise SdkConfig is asked on every
        // call, so a server_url stored after login applies to later requests.
        if (baseUrl != null) {
            return baseUrl;
        }
        return SdkConfig.getBusinessUrl();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        // Plain concatenation: a base ending in "/web/" and the method "login" give
        // ".../web/login". A leading slash in method would produce a double slash.
        return getBaseUrl() + method;
    }

    public int getConnectionTime() {
        return connectionTime;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
