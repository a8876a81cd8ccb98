/*
 * Requests one item by id through ApiService.drawQuantifyAlt with "json" and the current locale.
 * Before building the map, it computes a timestamp in seconds shifted by SdkConfig.timeOffset. The
 * timestamp is recomputed on every getObservable call and kept in a field.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.qunyi.sdk.SdkConfig;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;

public class TimedEntityDetailQuery extends StringDataApi {

    private String entityId;
    private long timestamp;

    public TimedEntityDetailQuery(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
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

        // 当前时间（秒）加上偏移量
        timestamp = System.currentTimeMillis() / 1000 + SdkConfig.timeOffset;

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("entity.id", entityId);
        hashMap.put("actionType", "json");
        hashMap.put("locale", AppConstants.curLangue);
        return service.drawQuantifyAlt(hashMap);
    }
}
