/*
 * Builds a paged task list request for ApiService.taskHallAdd with the task type, an optional
 * status and an optional date range. The range is encoded as indexed keys: its name is always
 * "endDate", and its min and max come from startDate and endDate. A time of day is added to each,
 * covering the start of the first day and the end of the last.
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
 * 工作列表查询
 */

public class TaskListQuery extends StringDataApi {

    private String status;
    private String taskType;
    private int pageNo;
    private int pageSize;
    /**
     * These fields are package-private and have no setter, so only code in this package assigns
     * them. When one is null or empty, the matching bound is left out.
     */
    String startDate;
    String endDate;

    public TaskListQuery(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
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

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pagination.pageNo", pageNo);
        params.put("pagination.pageSize", pageSize);
        params.put("entity.taskType", taskType);
        if (status != null) {
            params.put("entity.status", status);
        }
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        // The range name is sent even when neither bound is set.
        params.put("dateRanges[0].name", "endDate");
        if (startDate != null && !startDate.equals("")) {
            // All spaces are removed before the time is appended, so a value "a b" becomes "ab
            // 00:00:00". The max bound gets " 23:59:59" the same way, so the whole last day is
            // covered.
            params.put("dateRanges[0].min", startDate.replace(" ","") + " 00:00:00");
        }
        if (endDate != null && !endDate.equals("")) {
            params.put("dateRanges[0].max", endDate.replace(" ", "") + " 23:59:59");
        }
        return service.taskHallAdd(params);
    }
}
