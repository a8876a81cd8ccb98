/*
 * Fetches one page of the monthly score operation records from myOpIframe. The records are
 * filtered by month and, optionally, by operation type and norm id.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 月度积分操作记录
 */
public class MonthOpRecordApi extends StringDataApi {
    String month; //月份
    int opType; //操作类型，0时不传
    String normId;
    /**
     * Paging defaults to page 1 with 20 rows. These fields are package-private and have no
     * setters, so other classes in the package assign them directly.
     */
    int pageNo = 1, pageSize = 20;//页码，每页数目

    public MonthOpRecordApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("month", month);
        // Zero doubles as "no filter": while opType stays at 0, no opType key is sent.
        if (opType != 0)
            map.put("opType", opType);
        if (normId != null)
            map.put("normId", normId);
        map.put("actionType", "json");
        map.put("pagination.pageNo", pageNo);
        map.put("pagination.pageSize", pageSize);
        return service.myOpIframe(map);
    }
}
