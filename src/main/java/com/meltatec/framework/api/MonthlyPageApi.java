/*
 * Requests integral quantify records for one month through ApiService.myIntegralQuantifyRecord,
 * sending the month, page number and page size along with the locale and actionType=json.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class MonthlyPageApi extends StringDataApi {

    private String month;

    public void setMonth(String month) {
        this.month = month;
    }

    private int pageNo;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    private int pageSize;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public MonthlyPageApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(false);
        setCancel(true);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> params = new HashMap<>();
        params.put("month", month);
        // The paging keys here carry the pagination. prefix, unlike the plain pageNo and pageSize
        // keys of the date range request; both int fields default to 0 when their setters are not
        // called, and 0 is still sent.
        params.put("pagination.pageNo", pageNo);
        params.put("pagination.pageSize", pageSize);
        params.put("locale", AppConstants.curLangue);
        params.put("actionType", "json");
        return service.myIntegralQuantifyRecord(params);
    }
}
