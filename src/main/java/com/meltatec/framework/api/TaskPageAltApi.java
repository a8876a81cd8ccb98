/*
 * Requests one page of tasks from taskHallAddHaveInHand, filtered by a createDate range and
 * optionally by task type and status. Type, status and paging are set through setters, while
 * minDate and maxDate are public fields assigned directly. All of them are read when getObservable
 * runs.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 任务列表
 */
public class TaskPageAltApi extends StringDataApi {
    private String taskType;       // 任务类型
    private String status;         // 任务状态
    /**
     * Paging values that are never set stay at the int default of 0 and are sent that way.
     */
    private int pageNo;                 // 当前页码
    private int pageSize;              // 每页数据数目
    public String minDate;              // 起始日期
    public String maxDate;                // 终止日期

    public void setTaskType(String taskType) {
        this.taskType = taskType;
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

    public TaskPageAltApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("pagination.pageNo", pageNo);
        map.put("pagination.pageSize", pageSize);
        // Type and status are left out when null, so a null value means no filter on that field.
        if (taskType != null)
            map.put("entity.taskType", taskType);
        if (status != null)
            map.put("entity.status", status);
        // The createDate range is always sent, with both ends included even when null, so callers
        // assign minDate and maxDate before the request.
        map.put("dateRanges[0].name", "createDate");
        map.put("dateRanges[0].min", minDate);
        map.put("dateRanges[0].max", maxDate);
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        return service.taskHallAddHaveInHand(map);
    }
}
