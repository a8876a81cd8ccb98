/*
 * Fetches one item's detail by id. setEntityId stores the id, and getObservable sends it as
 * "entity.id" with "json" and the current locale to ApiService.quantifyDetailApp. The map is
 * rebuilt on each call, so the id sent is whatever was set last.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * 根据 id 获取考核项详情
 */
public class EntityIdQuery extends StringDataApi {

    private String entityId;

    public EntityIdQuery(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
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
        hashMap.put("entity.id", entityId);
        hashMap.put("actionType", "json");
        // AppConstants.curLangue is read when the request is built, so a language change made
        // before that point takes effect.
        hashMap.put("locale", AppConstants.curLangue);
        return service.quantifyDetailApp(hashMap);
    }
}
