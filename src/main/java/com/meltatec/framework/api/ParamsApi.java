/*
 * Sends a caller-supplied parameter map to addQuantifyNext after adding the entries
 * actionType=json and the current locale. setParams must be called before the request is built.
 * getObservable and observableFor build the same call: the first creates the service from a
 * Retrofit instance, the second reuses a given service.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class ParamsApi extends StringDataApi {
    private HashMap<String, Object> params;

    public ParamsApi(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    /**
     * Stores the caller's map itself, not a copy, so the two added entries also show up in the
     * caller's map. A null map fails with NullPointerException at the first put.
     */
    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService httpService = retrofit.create(ApiService.class);
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        return httpService.addQuantifyNext(params);
    }

    public Observable observableFor(ApiService httpService) {
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        return httpService.addQuantifyNext(params);
    }

}
