/*
 * Passes a task id straight to the checkToken service method as its single argument, with no
 * parameter map, action type or locale. setTaskId must run before getObservable, which reads the
 * field when it is called. The cancel flag is on and caching is off.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import retrofit2.Retrofit;

import rx.Observable;

public class TaskDetailApi2 extends StringDataApi {
    private String taskId;

    public TaskDetailApi2(HttpOnNextListener httpOnNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        return service.checkToken(taskId);
    }
}
