/*
 * Exchanges a user id and the access token held in SdkConfig for a single sign-on login through
 * ApiService.loginSso, with actionType "json" and the current locale. setUserId is expected before
 * the framework calls getObservable. Progress display is on, and cancelling and caching are off.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.qunyi.sdk.SdkConfig;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class UserTokenApi extends StringDataApi {

    private String userId;

    public UserTokenApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("userId", userId);
        // SdkConfig.accessToken is static state read when the request is built, so it must already
        // hold the token by then.
        parameter.put("token", SdkConfig.accessToken);
        parameter.put("actionType", "json");
        parameter.put("locale", AppConstants.curLangue);
        return apiService.loginSso(parameter);
    }
}
