/*
 * Requests ApiService.awardCutTaskList with a query time, paging values, actionType "json" and the
 * current locale. Callers set queryTime through its setter and assign the public pageNo and
 * pageSize fields directly before getObservable runs. Progress display is on, and cancelling and
 * caching are off.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class QueryTimeApi extends StringDataApi {

    /**
     * Stored by setStartTime, but getObservable does not read it.
     */
    private String startTime;
    private String queryTime;
    public int pageNo;
    public int pageSize;

    public QueryTimeApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("actionType", "json");
        parameter.put("locale", AppConstants.curLangue);
        // entity.queryTime is put even when null.
        parameter.put("entity.queryTime", queryTime);
        // pagination.all is sent as true together with pageNo and pageSize, which are 0 unless
        // assigned.
        parameter.put("pagination.all", true);
        parameter.put("pagination.pageNo", pageNo);
        parameter.put("pagination.pageSize", pageSize);
        return apiService.awardCutTaskList(parameter);
    }

}
