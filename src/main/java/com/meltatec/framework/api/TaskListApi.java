/*
 * Builds a paged, filtered task query for ApiService.taskHallCheckTask and returns its observable.
 * Filters from the setters are added only when present. The two end-date bounds are widened to
 * whole days by appending a time of day. Page values, locale and actionType are always sent.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class TaskListApi extends StringDataApi {
    private int pageNo;
    private int pageSize;

    private String checkFlg;

    private String status;

    /**
     * Expected as day values. getObservable strips their spaces and appends a time before sending
     * them.
     */
    private String endDateMin;
    private String endDateMax;

    private String taskName;

    public TaskListApi(HttpOnNextListener listener, RxAppCompatActivity appCompatActivity) {
        super(listener, appCompatActivity);
        setShowProgress(true);//是否显示加载框
        setCancel(false);//是否可以被取消
        setCache(false);//是否需要缓存
    }

    public void setCheckFlg(String checkFlg) {
        this.checkFlg = checkFlg;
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
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("pagination.pageNo", pageNo);
        map.put("pagination.pageSize", pageSize);

        if (checkFlg != null) {
            map.put("checkFlg", checkFlg);
        }

        if (status != null && !status.equals("")) {
            map.put("entity.status", status);
        }

        // All spaces are removed first, and then " 00:00:00" is appended, so the lower bound
        // starts at the first second of that day. For example, "A B" would be sent as "AB
        // 00:00:00".
        if (endDateMin != null && !endDateMin.equals("")) {
            map.put("endDateMin", endDateMin.replace(" ", "") + " 00:00:00");
        }

        // The upper bound gets " 23:59:59". Equal min and max values therefore still cover that
        // whole day.
        if (endDateMax != null && !endDateMax.equals("")) {
            map.put("endDateMax", endDateMax.replace(" ", "") + " 23:59:59");
        }

        // Only null is checked here, so an empty task name is still sent, unlike status and the
        // dates.
        if (taskName != null) {
            map.put("entity.taskName", taskName);
        }

        map.put("locale", AppConstants.curLangue);
        map.put("actionType", "json");
        return service.taskHallCheckTask(map);
    }
}
