/*
 * Loads task-hall lists for one employee and level: the in-hand set through requestPosted or the
 * audit set through requestMine. Both request objects report to this one presenter. onNext never
 * checks funcName, so it reads dataobj.pagination and dataobj.resultlist the same way for either
 * call and passes TaskMinePostedMode items to showPostedTasks. Request errors pass null to the
 * same callback.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.TaskPageAltApi;
import com.meltatec.framework.api.TaskPageApi2;
import com.meltatec.framework.callback.TaskPostedCallbacks;
import com.meltatec.framework.models.TaskMinePostedMode;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter to request posted task list
 */
public class PostedTaskListPresenter
        extends HttpStringResultOnNextListener
        implements TaskPostedCallbacks.Tag {

    private RxAppCompatActivity activity;
    private TaskPageApi2 mineRequest;
    private TaskPageAltApi postedRequest;

    private TaskPostedCallbacks.Callback view;
    /**
     * Updated by every response, whichever of the two requests produced it; false until the first
     * one arrives.
     */
    private boolean hasNextPage = false;

    public PostedTaskListPresenter(TaskPostedCallbacks.Callback taskCallback, WeakReference<RxAppCompatActivity> activityRef) {
        this.activity = activityRef.get();
        this.mineRequest = new TaskPageApi2(this, activity);
        this.postedRequest = new TaskPageAltApi(this, activity);

        this.view = taskCallback;
        // Must be non-null; registering this presenter lets the view issue the two requests and
        // query hasMore.
        this.view.setPresenter(this);
    }

    public void requestPosted(int empId, int levelId, String curLevel, String taskName, String sort, String taskType){
        ApiRequests.requestTaskHallAddInHand(postedRequest, empId, levelId, curLevel, taskName, sort, taskType);
    }

    public void requestMine(int empId, int levelId, String curLevel, String taskName, String sort, String taskType){
        ApiRequests.requestTaskHallAddAudit(mineRequest, empId, levelId, curLevel, taskName, sort, taskType);
    }


    public boolean hasMore() {
        return hasNextPage;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
            view.showPostedTasks(null);
        }
    }

    @Override
    public void onNext(JSONObject resultObj, String funcName) throws JSONException {
        // Another page exists only while pageCount exceeds pageNo: 3 against 2 gives true, and 2
        // against 2 gives false. Missing keys throw JSONException to the caller of onNext.
        if (resultObj.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageCount")>resultObj.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageNo")){
            hasNextPage = true;
        }else {
            hasNextPage=false;
        }

        JSONArray jsonArray = resultObj.getJSONObject("dataobj").getJSONArray("resultlist");
        // A new Gson is built for each response, with DateDeserializer handling every Date field
        // in TaskMinePostedMode.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        List<TaskMinePostedMode> tasks = gson.fromJson(jsonArray.toString(), new TypeToken<List<TaskMinePostedMode>>() {
        }.getType());

        if (view != null) {
            view.showPostedTasks(tasks);
        }


    }
}
