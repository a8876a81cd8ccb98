/*
 * Base callback for a request. Subclasses must handle each result in onNext, which also receives
 * the request's method name, while onError by default only logs the failure.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import com.qunyi.utils.Logger;

import org.json.JSONException;

/**
 * 请求结果回调：onNext(结果, 请求名) 成功，onError(异常) 失败
 */
public abstract class HttpOnNextListener {

    public abstract void onNext(Object result, String method) throws JSONException;

    public void onError(Throwable e) {
        Logger.log("request failed: " + e);
    }
}
