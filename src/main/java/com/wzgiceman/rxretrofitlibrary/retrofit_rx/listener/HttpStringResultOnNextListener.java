/*
 * Listener that parses the result's text as a JSONObject and passes it to the JSON overload of
 * onNext.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把返回的字符串解析成 JSONObject 再回调
 */
public abstract class HttpStringResultOnNextListener extends HttpOnNextListener {

    @Override
    public void onNext(Object result, String method) throws JSONException {
        // Non-JSON text throws JSONException here, and a null result throws NullPointerException.
        // ProgressSubscriber catches both and routes them to onError.
        onNext(new JSONObject(result.toString()), method);
    }

    public abstract void onNext(JSONObject result, String method) throws JSONException;
}
