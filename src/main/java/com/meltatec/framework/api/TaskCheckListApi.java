/*
 * Requests one page of sign-up records for a task from taskSignUpListAll, optionally narrowed by a
 * sign-up type flag. The setters fill the task id, the paging and the flag. getObservable reads
 * them when it is called and adds actionType=json and the current locale.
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
 * 签收列表接口
 */
public class TaskCheckListApi extends StringDataApi {

    private String taskId;  // 任务id
    /**
     * pageNo and pageSize stay at 0 when their setters are not called, and both are sent as they
     * are.
     */
    private int pageNo;     // 当前页码
    private int pageSize;   // 每页数目
    private String checkFlg; //签收类型

    public TaskCheckListApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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


    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("pagination.pageNo", pageNo);
        map.put("pagination.pageSize", pageSize);
        map.put("entity.taskId", taskId);
        map.put("actionType", "json");
        // checkFlg is the only optional key and is left out when null. taskId, by contrast, is
        // always put.
        if (checkFlg != null)
            map.put("checkFlg", checkFlg);
        map.put("locale", AppConstants.curLangue);
        return service.taskSignUpListAll(map);
    }
}
