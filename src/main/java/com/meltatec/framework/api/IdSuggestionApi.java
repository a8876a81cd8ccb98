/*
 * Sends an entity id plus an optional suggestion text to ApiService.submitTask, with actionType
 * "json" and the current locale. The setters fill the two fields, and getObservable turns them
 * into the entity.id and entity.suggestion keys. The constructor turns on the progress display and
 * turns off cancelling and caching.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class IdSuggestionApi extends StringDataApi {

    private String entityId;
    private String suggestion;

    public IdSuggestionApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("entity.id", entityId);
        // The suggestion is optional. When it is null, the entity.suggestion key is left out of
        // the map entirely instead of being sent with a null value.
        if (suggestion != null) {
            parameter.put("entity.suggestion", suggestion);
        }
        parameter.put("actionType", "json");
        // The locale is read from AppConstants.curLangue at build time.
        parameter.put("locale", AppConstants.curLangue);
        return apiService.submitTask(parameter);
    }
}
