/*
 * Requests ApiService.myPrizes with fixed parameters only: actionType "json", entity.isPrint "0",
 * pagination.all true and the current locale. It has no fields or setters, so every instance
 * builds the same map, apart from the locale read from AppConstants.curLangue at build time.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class PrintListApi extends StringDataApi {

    public PrintListApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("actionType", "json");
        parameter.put("entity.isPrint", "0");
        // pagination.all goes out as Boolean true, and no page number or size is sent.
        parameter.put("pagination.all", true);
        parameter.put("locale", AppConstants.curLangue);
        return apiService.myPrizes(parameter);
    }

}
