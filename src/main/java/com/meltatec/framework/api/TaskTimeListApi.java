/*
 * Requests one page of the current employee's task records for a given task time from
 * taskRecordList. The employee id is read from AppConstants.USERINFO, so that object must be set
 * before getObservable runs; the other values come from setters. Task type and task week can be
 * turned off with negative values, and the week is sent only when graphical is 1.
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
 * 通过获取当前时间的任务
 */
public class TaskTimeListApi  extends StringDataApi {

    private String taskTime;   //任务时间
    /**
     * As int fields, taskType and taskWeek start at 0, so both are sent as 0 unless they are set
     * negative. taskWeek is also sent only when graphical equals 1.
     */
    private int taskType;      //任务类型，负数时不传
    private int taskWeek;      //仅在graphical为1时传，负数时不传
    private int graphical;
    private int pageNo;         // 当前页码
    private int pageSize;       // 每页数目

    public TaskTimeListApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity  rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);

        setShowProgress(false);
        setCancel(false);
        setCache(false);
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setGraphical(int graphical) {
        this.graphical = graphical;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTaskWeek(int taskWeek) {
        this.taskWeek = taskWeek;
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("actionType", "json");
        map.put("locale", "zh-cn");
        // Page number and page size are sent as strings here, while graphical, taskType and
        // taskWeek go into the map as Integer values.
        map.put("pagination.pageNo", pageNo + "");
        map.put("pagination.pageSize", pageSize + "");
        map.put("entity.employeeId", AppConstants.USERINFO.getEmployeeId());  //当前的员工ID
        map.put("entity.taskTime", taskTime);
        map.put("entity.graphical", graphical);

        if (taskType >= 0)
            map.put("entity.taskType", taskType);
        if (graphical == 1 && taskWeek >= 0)
            map.put("entity.taskWeek", taskWeek);

        return service.taskRecordList(map);
    }
}
