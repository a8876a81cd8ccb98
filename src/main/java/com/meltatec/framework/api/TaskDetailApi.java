/*
 * Requests a page of entries for one task through ApiService.taskSignUpList and returns its
 * observable. Task id, page number and page size are always sent. checkFlg is added only when set,
 * and the current locale is attached.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class TaskDetailApi extends StringDataApi {
    private int pageNo;
    private int pageSize;

    /**
     * Always put as entity.taskId, including when null.
     */
    private String taskId;
    private String checkFlg;

    public TaskDetailApi(HttpOnNextListener listener, RxAppCompatActivity appCompatActivity) {
        super(listener, appCompatActivity);
        setShowProgress(true);//是否显示加载框
        setCancel(false);//是否可以被取消
        setCache(false);//是否需要缓存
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
        HashMap<String, Object> map = new HashMap<>();
        map.put("pagination.pageNo", pageNo);
        map.put("pagination.pageSize", pageSize);
        map.put("entity.taskId", taskId);
        map.put("actionType", "json");
        // checkFlg is optional. A null value leaves the key out, while any string, even an empty
        // one, is sent.
        if (checkFlg != null) {
            map.put("checkFlg", checkFlg);
        }
        map.put("locale", AppConstants.curLangue);
        return service.taskSignUpList(map);
    }
}
