package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import d.d_2;
import retrofit2.Retrofit;

public class ParamsApi extends StringDataApi {
    private HashMap<String, Object> params;

    public ParamsApi(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    @Override
    public d_2 getObservable(Retrofit retrofit) {
        ApiService httpService = retrofit.create(ApiService.class);
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        return httpService.addQuantifyNext(params);
    }

    public d_2 observableFor(ApiService httpService) {
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        return httpService.addQuantifyNext(params);
    }

}
