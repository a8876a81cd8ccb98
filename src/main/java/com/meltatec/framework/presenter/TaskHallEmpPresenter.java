/*
 * Publishes a task-hall task. requestTaskHallEmp forwards the form fields and the selected
 * employees to ApiRequests.requestAddTaskRelease through one request object, and onNext then tells
 * the view that publishing succeeded.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.TaskHallSaveApi;
import com.meltatec.framework.callback.EmptyTaskCallbacks;
import com.meltatec.framework.models.TaskHallEmpInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskHallEmpPresenter extends HttpStringResultOnNextListener implements EmptyTaskCallbacks.Tag {
    /**
     * Taken once from the weak reference in the constructor and kept as a strong reference.
     */
    RxAppCompatActivity activity;
    TaskHallSaveApi request;
    EmptyTaskCallbacks.Callback view;
    public TaskHallEmpPresenter(EmptyTaskCallbacks.Callback emptyTaskpCallback, WeakReference<RxAppCompatActivity> activityRef) {
        this.view = emptyTaskpCallback;
        this.activity = activityRef.get();
        this.view.setPresenter(this);
        request = new TaskHallSaveApi(this,this.activity);
    }

    @Override
    public void onNext(JSONObject resultObj, String funcName) throws JSONException {

        // Runs for any response delivered here without checking funcName or the body, and needs
        // the view to still be set, since release nulls it.
        view.showPublishSuccess();
    }

    public void release(){
        view = null;
        request = null;
    }

    /**
     * Arguments are passed on in the same order, so any reordering here has to be mirrored in the
     * call to ApiRequests.requestAddTaskRelease.
     */
    public void requestTaskHallEmp( String empId, String levelName, String curLevel, String paoTime, String result,String publishTime, int signTime, String taskMemo, int attentionScore, int scoreTime,
                                    String employeeId, String employeeCode, String auditId, String auditCode,  String remarks, String signemployeeName, List<TaskHallEmpInfo> employees, String type, String titles){
        ApiRequests.requestAddTaskRelease(request,  empId, levelName, curLevel, paoTime, result, publishTime, signTime, taskMemo, attentionScore, scoreTime,
                employeeId, employeeCode, auditId, auditCode, remarks, signemployeeName, employees, type, titles);
    }

}
