/*
 * Fetches one entity by id through ApiService.personView, sending only the id and "json". Unlike
 * the other requests here that send a locale, it adds none. Set the id before the request is
 * built.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;

public class EntityDetailQuery extends StringDataApi {

    private String entityId;

    public EntityDetailQuery(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        // Progress and cancel are both passed false here, while every other request class shown
        // passes true to setShowProgress.
        setShowProgress(false);
        setCancel(false);
        setCache(false);
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("entity.id",entityId);
        hashMap.put("actionType","json");
        return service.personView(hashMap);
    }
}
