/*
 * Loads the event list for a norm, an event type and an event name. requestEventList hands the
 * filters to ApiRequests through an EventQueryApi2 that is bound to this listener. onNext turns
 * the "resultlist" array of an eventAction!to_list.action reply into EventStandardInfo objects for
 * the callback. A failed request reaches the callback as a null list, and release detaches the
 * callback and helper so that later replies are dropped.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.EventQueryApi2;
import com.meltatec.framework.callback.EventStandardListCallbacks;
import com.meltatec.framework.models.EventStandardInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据事件类型id/时间名称 加载所有的事件
 */

public class EventListPresenter2 extends HttpStringResultOnNextListener implements EventStandardListCallbacks.Tag {
    EventStandardListCallbacks.Callback listener;
    RxAppCompatActivity activity;
    EventQueryApi2 requestHelper;

    /**
     * The activity is read once from the weak reference, so the caller must pass one that still
     * holds an activity. The presenter then registers itself with the callback.
     */
    public EventListPresenter2(EventStandardListCallbacks.Callback listener, WeakReference<RxAppCompatActivity> activity) {
        this.listener = listener;
        this.activity = activity.get();
        requestHelper = new EventQueryApi2(this, this.activity, true);
        listener.setPresenter(this);
    }

    public void requestEventList(String normId,String typeId,int pageNo,int pageSize,String eventName){
        ApiRequests.requestEventList(requestHelper, normId, typeId, eventName);
    }

    private boolean hasMore = false;

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public void onNext(JSONObject result, String method) throws JSONException {
        // Replies to any other method are ignored, so the callback only hears about the event list
        // call.
        if(method.equals("eventAction!to_list.action")){
            try {
                //拿到数据后 开始封装bean
                JSONArray array = result.getJSONObject("dataobj").getJSONArray("resultlist");
                Gson gson = new Gson();
                if(array!=null) {
                    List<EventStandardInfo> eventStandardInfos = gson.fromJson(array.toString(), new TypeToken<List<EventStandardInfo>>() {
                    }.getType());
                    // The null check lets a reply that arrives after release be discarded without
                    // touching the view.
                    if(listener!=null){
                        listener.showEventStandardList(eventStandardInfos);
                    }
                }
            }catch (JSONException e){
                // A missing "dataobj" or "resultlist" key is only logged, and the callback is not
                // called at all in that case.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if(listener!=null){
            // null marks a failed request, as distinct from the empty list that a successful reply
            // with no rows decodes to.
            listener.showEventStandardList(null);
        }
    }

    public void release(){
        listener = null;
        requestHelper = null;
    }
}
