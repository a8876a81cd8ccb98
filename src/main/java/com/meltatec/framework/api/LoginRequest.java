/*
 * Passes the stored username and password straight to ApiService.passwordToken, with the literal
 * "password" as the first argument. Unlike the other requests, it builds no map and adds no locale
 * or "json" marker.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import retrofit2.Retrofit;
import rx.Observable;

public class LoginRequest extends StringDataApi {
    /**
     * Both credentials are held as plain fields until getObservable reads them, and any unset one
     * goes out as null.
     */
    private String username;
    private String password;

    public LoginRequest(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).passwordToken("password", username, password);
    }
}
