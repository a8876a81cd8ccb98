/*
 * Builds a paged task search for ApiService.taskHallCheck from filters the caller sets one by one.
 * Page number and size, the locale and "json" are always sent, and each filter goes in only when
 * set. The two end-date bounds get a time of day added so that they span whole days. Null and
 * empty values are treated differently from filter to filter, as the checks below show.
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
 * 活动检索查询
 */
public class TaskSearchQuery extends StringDataApi {

    /**
     * These are ints, so an unset page number or size is sent as 0.
     */
    private int pageNo;
    private int pageSize;
    private String checkFlg;
    private String status;
    private String taskType;
    private String endDateMin;
    private String endDateMax;
    private String taskName;

    public TaskSearchQuery(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCheckFlg(String checkFlg) {
        this.checkFlg = checkFlg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setEndDateMin(String endDateMin) {
        this.endDateMin = endDateMin;
    }

    public void setEndDateMax(String endDateMax) {
        this.endDateMax = endDateMax;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService taskListService = retrofit.create(ApiService.class);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pagination.pageNo", pageNo);
        hashMap.put("pagination.pageSize", pageSize);
        // checkFlg, taskType and taskName are dropped only when null; an empty string is still
        // sent.
        if (checkFlg != null) {
            hashMap.put("checkFlg", checkFlg);
        }
        // Status is dropped when it is either null or empty, unlike the other string filters.
        if (status != null && !status.equals("")) {
            hashMap.put("entity.status", status);
        }
        if (taskType != null) {
            hashMap.put("entity.taskType", taskType);
        }
        if (endDateMin != null && !endDateMin.equals("")) {
            // Unlike TaskListQuery, these go under the flat keys endDateMin and endDateMax. Spaces
            // are stripped first, so "x y" becomes "xy 00:00:00" for the minimum and "xy 23:59:59"
            // for the maximum.
            hashMap.put("endDateMin", endDateMin.replace(" ","") + " 00:00:00");
        }
        if (endDateMax != null && !endDateMax.equals("")) {
            hashMap.put("endDateMax", endDateMax.replace(" ","") + " 23:59:59");
        }
        if (taskName != null) {
            hashMap.put("entity.taskName", taskName);
        }
        hashMap.put("locale", AppConstants.curLangue);
        hashMap.put("actionType", "json");
        return taskListService.taskHallCheck(hashMap);
    }
}
