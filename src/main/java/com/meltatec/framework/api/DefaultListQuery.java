/*
 * Sends one fixed parameter, actionType "json", through ApiService.logoff. The class keeps no
 * per-request state, so every getObservable call builds the same one-entry map.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;

public class DefaultListQuery extends StringDataApi {

    public DefaultListQuery(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> parmas = new HashMap<>();
        // The map holds only this key; nothing is read from the caller or from AppConstants.
        parmas.put("actionType", "json");
        return service.logoff(parmas);
    }
}
