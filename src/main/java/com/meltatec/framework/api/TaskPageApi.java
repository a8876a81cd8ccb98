/*
 * Builds a paged, date-bounded task list request for ApiService.taskHallAll. Callers set paging,
 * task type and check flag through setters, and assign the public startDate and endDate fields
 * directly. getObservable then reads them all into one form map. Progress display is on, and
 * cancelling and caching are off.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class TaskPageApi extends StringDataApi {

    private int pageNo;
    private int pageSize;
    /**
     * startDate and endDate have no setters. They become dateRanges[0].min and dateRanges[0].max
     * and are sent even when null.
     */
    public String startDate;
    public String endDate;
    private String taskType;
    private String checkFlag;

    public TaskPageApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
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

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("pagination.pageNo", pageNo);
        parameter.put("pagination.pageSize", pageSize);
        // taskType is added only when it is non-null.
        if (taskType != null) {
            parameter.put("entity.taskType", taskType);
        }
        if (checkFlag != null) {
            // The field checkFlag is sent under the key checkFlg, and only when it is non-null.
            parameter.put("checkFlg", checkFlag);
        }
        parameter.put("actionType", "json");
        parameter.put("locale", AppConstants.curLangue);
        // The date range is always added, named endDate, so both bounds apply to that field.
        parameter.put("dateRanges[0].name", "endDate");
        parameter.put("dateRanges[0].min", startDate);
        parameter.put("dateRanges[0].max", endDate);
        return apiService.taskHallAll(parameter);
    }
}
