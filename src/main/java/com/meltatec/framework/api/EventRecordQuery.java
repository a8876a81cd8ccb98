/*
 * Builds the request that saves a new event through ApiService.saveTmpEvent. The name is always
 * sent, the type and norm ids are sent unless they were set to null, and "json" plus the current
 * locale are added. The fields start as empty strings, so an instance used without any setter
 * still sends all three keys with empty values.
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
 * 新建事项查询
 */
public class EventRecordQuery extends StringDataApi {

    private String eventName = "";
    private String normId = "";
    private String typeId = "";

    public EventRecordQuery(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setNormId(String normId) {
        this.normId = normId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put("entity.eventName", eventName);
        // Only an explicit setTypeId(null) drops this key. The default empty string passes the
        // check and is sent; setNormId works the same way below.
        if (typeId != null) {
            hashMap.put("entity.typeId", typeId);
        }
        if (normId != null) {
            hashMap.put("entity.normId", normId);
        }
        hashMap.put("actionType", "json");
        hashMap.put("locale", AppConstants.curLangue);
        return service.saveTmpEvent(hashMap);
    }
}
