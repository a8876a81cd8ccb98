/*
 * Lists events through ApiService.eventListAll. It filters by norm id, type id and event name when
 * each is non-empty, and it can also ask for parents. withParent comes from the constructor and
 * can be changed later through setWithParent; getObservable reads all fields when it builds the
 * map.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import com.qunyi.utils.StringUtils;
import rx.Observable;
import retrofit2.Retrofit;

public class EventQueryApi2 extends StringDataApi {
    private String normId, typeId, eventName;
    /**
     * 是否需要父级
     */
    private boolean withParent = false;

    public EventQueryApi2(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context, boolean withParent) {
        super(httpOnNextListener, context);
        this.withParent = withParent;
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }



    public void setNormId(String normId) {
        this.normId = normId;
    }

    public void setTypeId(String id) {
        typeId = id;
    }


    public void setWithParent(boolean withParent) {
        this.withParent = withParent;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> params = new HashMap<>();

        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        // Each filter is added only when StringUtils.isEmpty reports it as non-empty, so an unset
        // filter adds no key rather than sending an empty value.
        if (!StringUtils.isEmpty(normId)) params.put("entity.normId", normId);
        if (!StringUtils.isEmpty(typeId)) params.put("entity.typeId", typeId);
        if (!StringUtils.isEmpty(eventName)) params.put("entity.eventName", eventName);
        // entity.flag is fixed at "0" on every call, and parent=1 is added only when withParent is
        // true; when it is false the key is absent rather than 0.
        params.put("entity.flag", "0");
        if (withParent) params.put("parent", "1");
        return service.eventListAll(params);
    }
}
