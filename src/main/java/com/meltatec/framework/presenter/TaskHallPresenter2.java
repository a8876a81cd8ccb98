/*
 * Loads task-hall pages through two request objects and shows the parsed TaskHallMode list. onNext
 * does not check the method path, so every reply from either request is parsed the same way: its
 * pagination updates the shared hasMore flag, and its resultlist goes to showTaskHall. onError
 * passes null to showTaskHall.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.SignupListApi;
import com.meltatec.framework.api.TaskPageApi;
import com.meltatec.framework.callback.TaskHallCallbacks;
import com.meltatec.framework.models.TaskHallMode;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务大厅
 */

public class TaskHallPresenter2 extends HttpStringResultOnNextListener implements TaskHallCallbacks.Tag {
    private TaskHallCallbacks.Callback view;
    private RxAppCompatActivity activity;
    private boolean hasMore = false;
    private SignupListApi taskHallRequest;
    private TaskPageApi taskHallStatusRequest;

    public TaskHallPresenter2(TaskHallCallbacks.Callback view, WeakReference<RxAppCompatActivity> activity) {
        this.activity = activity.get();
        taskHallRequest = new SignupListApi(this, this.activity);
        taskHallStatusRequest = new TaskPageApi(this, this.activity);
        this.view = view;
        this.view.setPresenter(this);
    }

    public void loadTaskList(int pageNum, int pageSize, String searchKey, String taskName) {
        ApiRequests.requestTaskHallAllSignUp(taskHallRequest, pageNum, pageSize, searchKey, taskName);
    }

    public void loadTaskListByStatus(int pageNum, int pageSize, String searchKey, String taskName) {
        // This variant always sends "2" as the third argument and null as the fourth, ahead of the
        // search key and task name.
        ApiRequests.requestTaskHallAll(taskHallStatusRequest, pageNum, pageSize, "2", null, searchKey, taskName);
    }

    public boolean hasMorePages() {
        return hasMore;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
            view.showTaskHall(null);
        }
    }

    @Override
    public void onNext(JSONObject jsonObject, String method) throws JSONException {
        // If the reply has no dataobj or pagination, getJSONObject throws a JSONException, which
        // leaves this method before the view is called.
        int count = jsonObject.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageCount");
        int current = jsonObject.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageNo");
        // pageCount 4 with pageNo 4 leaves hasMore false; pageNo 3 of 4 sets it true.
        if (count > current) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        JSONArray array = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
        // DateDeserializer is registered so that Date fields in TaskHallMode are parsed by that
        // adapter.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        List<TaskHallMode> taskHallModes = gson.fromJson(array.toString(), new TypeToken<List<TaskHallMode>>() {
        }.getType());
        if (view != null) {
            view.showTaskHall(taskHallModes);
        }
    }
}
