/*
 * Sends one entity id, with actionType "json" and the current locale, to ApiService.deleteTask.
 * entityId is put even if setEntityId was never called, in which case its value is null. Progress
 * display is on, and cancelling and caching are off.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class IdFetchApi extends StringDataApi {

    private String entityId;

    public IdFetchApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("entity.id", entityId);
        parameter.put("actionType", "json");
        // AppConstants.curLangue is read at the moment getObservable runs, so the locale sent
        // follows any change made before the request is built.
        parameter.put("locale", AppConstants.curLangue);
        return apiService.deleteTask(parameter);
    }
}
