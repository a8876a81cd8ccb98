/*
 * Maps one request result to an Observable. A result whose text contains "invalid_token" is
 * handed, with its api, to HttpCheck and dropped; any other result is emitted unchanged.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.func;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpCheck;

import retrofit2.Retrofit;
import rx.Observable;
import rx.functions.Func1;

/**
 * 服务器说令牌失效时，把请求交给 HttpCheck 校验/刷新令牌后重发；否则原样往下传
 */
public class TokeanFunc implements Func1<Object, Observable> {
    private final StringDataApi api;
    private final Retrofit retrofit;

    public TokeanFunc(StringDataApi api, Retrofit retrofit) {
        this.api = api;
        this.retrofit = retrofit;
    }

    @Override
    public Observable call(Object result) {
        if (result != null && result.toString().contains("invalid_token")) {
            HttpCheck.getInstance().checkAndQueue(api);
            // An empty Observable completes without a value, so this result never reaches a
            // subscriber's onNext.
            return Observable.empty();
        }
        return Observable.just(result);
    }
}
