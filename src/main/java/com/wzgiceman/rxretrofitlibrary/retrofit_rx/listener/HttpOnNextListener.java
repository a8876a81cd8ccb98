package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import com.qunyi.utils.Logger;

import org.json.JSONException;

/**
 * 请求结果回调：a(结果, 请求名) 成功，a(异常) 失败
 */
public abstract class HttpOnNextListener {

    public abstract void a(Object result, String method) throws JSONException;

    public void a(Throwable e) {
        Logger.log("request failed: " + e);
    }
}
