/*
 * Sends an id and a new status for one item to ApiService.deleteQuantify, together with "json" and
 * the current locale. Both setters should run before getObservable, which copies the fields into a
 * fresh map. The same call is used for whatever status value the caller passes.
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
 * 删除或者提交则可以更新考核项的状态
 */
public class EntityStatusUpdate extends StringDataApi {

    private String entityId;
    /**
     * Passed through unchecked. The class defines no allowed values, so the caller decides which
     * status string is sent.
     */
    private String status;

    public EntityStatusUpdate(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> params = new HashMap<>();
        params.put("entity.id", entityId);
        params.put("entity.status", status);
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        return service.deleteQuantify(params);
    }
}
