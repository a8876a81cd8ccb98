/*
 * Pages through push messages and reports each page to the view, or reports null on failure.
 * onNext parses resultData.list with a Gson that uses DateDeserializer for Date fields. It then
 * sets hasMore according to whether the page contained any items. Network errors, through onError,
 * and parse errors, caught in onNext, both lead to showPushMessages(null).
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.PageListApi;
import com.meltatec.framework.api.UserPageListApi;
import com.meltatec.framework.callback.PushMessageCallbacks;
import com.meltatec.framework.models.PushMessage;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessagePresenter extends HttpStringResultOnNextListener implements PushMessageCallbacks.Tag {
    PushMessageCallbacks.Callback view;
    PageListApi pushMessageRequest;
    UserPageListApi pushPageRequest;
    RxAppCompatActivity activity;

    public PushMessagePresenter(WeakReference<RxAppCompatActivity> activity, PushMessageCallbacks.Callback view) {
        this.view = view;
        this.activity = activity.get();
        this.view.setPresenter(this);
        this.pushMessageRequest = new PageListApi(this, this.activity);
        this.pushPageRequest = new UserPageListApi(this, this.activity);
    }

    /**
     * Becomes true after any non-empty page, even a partial one. Only a page with zero items sets
     * it back to false.
     */
    private boolean hasMore = false;

    /**
     * 是否有更多
     * @return
     */
    public boolean hasMore(){
        return hasMore;
    }

    @Override
    public void onError(Throwable e) {
        // The base handling runs first, and then the view receives null as the failure signal.
        super.onError(e);
        if (view != null)
            view.showPushMessages(null);
    }

    public void requestPushMessages(int pageNum, int pageSize){
        // Requests go through pushPageRequest, whose replies arrive at this instance's onNext.
        ApiRequests.requestPushResult(this.pushPageRequest, pageNum, pageSize);
    }

    @Override
    public void onNext(JSONObject jsonObject, String s) {
        try {
            JSONArray jsonArray = jsonObject.getJSONObject("resultData").getJSONArray("list");

            // A new Gson is built on every reply, with the registered deserializer handling Date
            // fields.
            GsonBuilder builder = new GsonBuilder();
            // Register an adapter for the Date fields
            builder.registerTypeAdapter(Date.class,new DateDeserializer());

            Gson gson = builder.create();
            List<PushMessage> pushMessageList = gson.fromJson(jsonArray.toString(), new TypeToken<List<PushMessage>>() {
            }.getType());
            // For example, a list of 20 messages sets hasMore to true. An empty list, or a null
            // result from Gson, sets it to false.
            if (pushMessageList == null || pushMessageList.size() == 0){
                hasMore = false;
            }else {
                hasMore = true;
            }
            if (view != null)
                view.showPushMessages(pushMessageList);
        } catch (JSONException e1) {
            // A missing resultData or list is caught here instead of being thrown, and the view
            // receives null just as it does in onError.
            e1.printStackTrace();
            if (view != null)
                view.showPushMessages(null);
        }
    }

    public void release(){
        // Clearing the view means replies that arrive later are dropped by the null checks.
        this.view = null;
        this.pushMessageRequest = null;
    }

}
