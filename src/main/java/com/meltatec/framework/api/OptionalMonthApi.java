/*
 * Requests ApiService.myOp with actionType "json" and, when one was set, a month filter. No locale
 * key is sent. The constructor turns on the progress display and turns off cancelling and caching.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class OptionalMonthApi extends StringDataApi {

    private String month;

    public OptionalMonthApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setMonth(String month) {
        this.month = month;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        HashMap<String, Object> parameter = new HashMap<>();
        // A null month leaves the key out of the map, so the request can go out with the month
        // filter absent rather than null.
        if (month != null) {
            parameter.put("month", month);
        }
        parameter.put("actionType", "json");
        return apiService.myOp(parameter);
    }
}
