/*
 * Sends an entity id, with optional remarks, to ApiService.signUpOrRead and returns the resulting
 * observable. Fields are set through setters before the request runs. The id is always put, the
 * remarks only when non-null, and the current locale from AppConstants.curLangue is attached.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class EntityRemarkApi extends StringDataApi {
    private String entityId;

    private String remarks;

    public EntityRemarkApi(HttpOnNextListener listener, RxAppCompatActivity appCompatActivity) {
        super(listener, appCompatActivity);
        setShowProgress(true);//是否显示加载框
        setCancel(true);//是否可以被取消
        setCache(false);//是否需要缓存
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("entity.id", entityId);

        // A null remarks value leaves the key out entirely, while an empty string is still sent.
        // Callers therefore choose between the two cases.
        if (remarks != null) {
            map.put("entity.remarks", remarks);
        }
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        return service.signUpOrRead(map);
    }
}
