/*
 * Fetches pages of the user's tasks through two request objects that both use this presenter as
 * their listener. Both requestMine and requestPosted therefore end in the same onNext and update
 * the same hasNextPage flag and showMyTasks callback. onNext reads the paging block under dataobj,
 * decides whether another page exists, and converts resultlist into TaskMineMode items with a Gson
 * that parses dates through DateDeserializer. Errors show a null list.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.CreateDateTaskApi;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.TaskTypeListApi;
import com.meltatec.framework.callback.TaskMineCallbacks;
import com.meltatec.framework.models.TaskMineMode;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter to request my tasks
 */
public class MineTaskListPresenter
        extends HttpStringResultOnNextListener
        implements TaskMineCallbacks.Tag {

    private TaskMineCallbacks.Callback view;
    /**
     * Shared by both request kinds, so it reflects whichever response arrived last.
     */
    private boolean hasNextPage = false;

    private RxAppCompatActivity activity;
    private TaskTypeListApi mineRequest;
    private CreateDateTaskApi postedRequest;

    public MineTaskListPresenter(TaskMineCallbacks.Callback callback, WeakReference<RxAppCompatActivity> activityRef) {
        this.activity = activityRef.get();
        this.mineRequest = new TaskTypeListApi(this, activity);
        this.postedRequest = new CreateDateTaskApi(this, activity);

        this.view = callback;
        // The callback must not be null; it receives this presenter so it can drive requests and
        // ask hasMore.
        this.view.setPresenter(this);
    }

    public void requestMine(int pageNum, int pageSize, String period, String createTime, String publisher, String attainer){
        ApiRequests.requestMyTaskRelease(mineRequest, pageNum, pageSize, period, createTime, publisher, attainer);
    }

    public void requestPosted(int pageNum, int pageSize, String period, String createTime, String publisher, String attainer){
        ApiRequests.requestMyTaskReleaseRefresh(postedRequest, pageNum, pageSize, period, createTime, publisher, attainer);
    }


    public boolean hasMore() {
        return hasNextPage;
    }


    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
            // Passing null, not an empty list, lets the view tell a failed load apart from an
            // empty page.
            view.showMyTasks(null);
        }
    }

    @Override
    public void onNext(JSONObject resultObj, String funcName) throws JSONException {
        // pageCount 5 with pageNo 4 means another page exists; pageNo 5 of 5 ends paging. A
        // missing pagination key throws JSONException out of onNext.
        if (resultObj.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageCount")>resultObj.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageNo")){
            hasNextPage = true;
        }else {
            hasNextPage=false;
        }

        JSONArray jsonArray = resultObj.getJSONObject("dataobj").getJSONArray("resultlist");

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        // The TypeToken anonymous subclass keeps the List element type, so Gson builds
        // TaskMineMode objects rather than generic maps.
        List<TaskMineMode> data = gson.fromJson(jsonArray.toString(), new TypeToken<List<TaskMineMode>>() {
        }.getType());

        if (view != null) {
            view.showMyTasks(data);
        }


    }
}
