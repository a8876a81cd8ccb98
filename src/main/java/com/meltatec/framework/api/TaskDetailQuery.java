/*
 * Fetches a page of entries for one task through ApiService.taskReadList. It uses the same keys as
 * TaskCheckQuery: page number and size, the task id, "json", the locale and an optional checkFlg.
 * The setters store values, and getObservable copies them into a new map each time it runs.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;

public class TaskDetailQuery extends StringDataApi {

    private String taskId;
    /**
     * Defaults to 0 when never set, because the field is a primitive int; that 0 is put into the
     * map and sent.
     */
    private int pageNo;
    private int pageSize;
    private String checkFlg;

    public TaskDetailQuery(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setCheckFlg(String checkFlg) {
        this.checkFlg = checkFlg;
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

    @Override
    public Observable getObservable(Retrofit retrofit) {

        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pagination.pageNo", pageNo);
        params.put("pagination.pageSize", pageSize);
        params.put("entity.taskId", taskId);
        params.put("actionType", "json");
        // Only a null checkFlg drops the key; "" passes the test and is sent as an empty value.
        if (checkFlg != null) {
            params.put("checkFlg", checkFlg);
        }
        params.put("locale", AppConstants.curLangue);
        return service.taskReadList(params);
    }
}
