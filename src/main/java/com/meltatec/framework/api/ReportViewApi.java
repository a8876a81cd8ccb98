/*
 * Requests the report view for one entity, optionally narrowed by a month or by a start and end
 * date. The setters only store values; getObservable reads them into a new field map each time it
 * runs.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class ReportViewApi extends StringDataApi {

    private String entityId;
    private String month;
    private String startDate;
    private String endDate;

    public ReportViewApi(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService httpService = retrofit.create(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("actionType", "json");
        // entity.id is put even when it was never set, and Retrofit rejects a null field-map
        // value, so setEntityId needs a non-null id before the request is built. Month and the two
        // dates are added only when non-null. Unlike ParamsApi and PersonListApi, this request
        // sends no locale.
        map.put("entity.id", entityId);
        if(null != month){
            map.put("month", month);
        }
        if(null != startDate){
            map.put("startDate", startDate);
        }
        if(null != endDate){
            map.put("endDate", endDate);
        }
        return httpService.reportView(map);
    }
}
