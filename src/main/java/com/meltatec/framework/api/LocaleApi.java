/*
 * Requests the listMyReport endpoint with the app's current language as the locale parameter. It
 * has no setters, so every request sends the same two keys.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;

public class LocaleApi extends StringDataApi {

    /**
     * Unlike GroupStatisticsApi, this request may be cancelled; progress is shown and caching is
     * off.
     */
    public LocaleApi(HttpOnNextListener onNextListener, RxAppCompatActivity appCompatActivity) {
        super(onNextListener, appCompatActivity);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> mParameter = new HashMap<>();
        mParameter.put("actionType", "json");
        // The language is read when getObservable runs, not when the object is built, so a later
        // change of language is picked up.
        mParameter.put("locale", AppConstants.curLangue);
        return service.listMyReport(mParameter);
    }
}
