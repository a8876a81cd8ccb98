/*
 * Builds a paged, filtered query for quantify records and returns the observable from
 * ApiService.myCheck. Filters arrive through setters, and each is added only under its own null or
 * empty check, so an unset filter leaves its key out. Page number, page size, statustitle and
 * actionType are always sent. A date range on quantifyDate is assembled from the optional start
 * and end dates.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class QuantifyListApi extends StringDataApi {
    private int pageNo;
    private int pageSize;

    /**
     * Sent under the lowercase key statustitle, with no entity prefix, and put even when null.
     */
    private String statusTitle;

    private String status;

    private String startDate;

    private String endDate;

    private String quantifyName;

    public QuantifyListApi(HttpOnNextListener listener, RxAppCompatActivity appCompatActivity) {
        super(listener, appCompatActivity);
        setShowProgress(true);//是否显示加载框
        setCancel(false);//是否可以被取消
        setCache(false);//是否需要缓存
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setQuantifyName(String quantifyName) {
        this.quantifyName = quantifyName;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("statustitle", statusTitle);

        // A null or empty status leaves the filter out, so "" means no status filter.
        if (status != null && !status.equals("")) {
            map.put("entity.status", status);
        }

        map.put("pagination.pageNo", pageNo); // *页码
        map.put("pagination.pageSize", pageSize); // *每页条数

        // The range name is put when either bound is non-null. For example, if only endDate is set
        // to "", the name is put but the max is not, so the range carries a name and no bounds.
        if (startDate != null || endDate != null) {
            map.put("dateRanges[0].name", "quantifyDate");
        }
        // Only null is checked here. An empty start date is therefore still sent as min, unlike
        // the end date below.
        if (startDate != null) {
            map.put("dateRanges[0].min", startDate);
        }

        if (endDate != null && !endDate.equals("")) {
            map.put("dateRanges[0].max", endDate);
        }
        // quantifyName is skipped only when null; an empty string still goes through.
        if (quantifyName != null) {
            map.put("entity.quantifyName", quantifyName);
        }
        map.put("actionType", "json");
        return service.myCheck(map);
    }
}
