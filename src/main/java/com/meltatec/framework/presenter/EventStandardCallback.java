/*
 * Serves three requests through one listener: a paged event query, saving a temporary event, and
 * the event norm tree. onNext tells the responses apart by method path and calls a different view
 * method for each: showEventStandards for the query, showEventNormList for the tree and
 * showEventStandard for the saved item. onError reports through showEventStandards with null,
 * whichever request failed.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.BaseListApi;
import com.meltatec.framework.api.EventQueryApi2;
import com.meltatec.framework.api.EventRecordQuery;
import com.meltatec.framework.callback.EventStandardCallbacks;
import com.meltatec.framework.models.EventNormInfo;
import com.meltatec.framework.models.EventStandardInfo;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStandardCallback extends HttpStringResultOnNextListener implements EventStandardCallbacks.Tag {
    EventStandardCallbacks.Callback view;
    RxAppCompatActivity activity;

    EventQueryApi2 saveEventRequest;
    EventRecordQuery saveTmpRequest;
    BaseListApi standardRequest;

    private boolean hasMore = false;

    /**
     * @param view    成功回调
     * @param context 创建subcriber的上下文
     */
    public EventStandardCallback(EventStandardCallbacks.Callback view, WeakReference<RxAppCompatActivity> context) {
        this.view = view;
        // The activity is read from the weak reference once and then held strongly.
        this.activity = context.get();
        this.saveEventRequest = new EventQueryApi2(this, activity, true);
        this.standardRequest = new BaseListApi(this, activity);
        this.saveTmpRequest = new EventRecordQuery(this, activity);
        this.view.setPresenter(this);
    }

    /**
     * 查询事件
     *
     * @param type
     * @param page
     * @param size
     * @param rows
     * @param name
     */
    public void saveEvent(String type, String page, int size, int rows, String name) {
        // Only type, page and name reach the request, together with a fixed true flag; size and
        // rows are accepted but not forwarded.
        ApiRequests.requestEventListWithFlag(saveEventRequest, type, page, name, true);
    }

    /**
     * 保存临时事件
     *
     * @param eventType
     * @param eventId
     * @param eventName
     */
    public void saveTmpEvent(String eventType, String eventId, String eventName) {
        // The argument order changes here: ApiRequests takes the event name before the event id.
        ApiRequests.requestSaveTmpEvent(saveTmpRequest, eventType, eventName, eventId);
    }

    /**
     * 请求事件准则列表返回值
     */
    public void requestStandards() {
        ApiRequests.requestEventTypeTree(standardRequest);
    }


    public boolean hasMore() {
        return hasMore;
    }


    /**
     * After this, every view call in onNext and onError is skipped by its null check.
     */
    public void clear() {
        view = null;
        standardRequest = null;
        saveEventRequest = null;
    }


    @Override
    public void onNext(JSONObject resulte, String method) throws JSONException {
        // errCode is read only so that a stack trace is printed when it is missing; parsing
        // continues either way.
        try {
            resulte.getInt("errCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (method.equals("eventAction!to_list.action")) {
            // The event list sits directly under dataobj, while the norm tree below is nested one
            // level deeper under dataobj.obj.
            JSONArray array = resulte.getJSONObject("dataobj").getJSONArray("resultlist");
            Gson gson = new Gson();
            if (array != null) {
                List<EventStandardInfo> items = gson.fromJson(array.toString(), new TypeToken<List<EventStandardInfo>>() {
                }.getType());
                if (view != null) {
                    view.showEventStandards(items);
                }
            }
        } else if (method.equals("eventTypeNormAction!to_treeList.action")) {
            // A missing level throws JSONException out of onNext before the view is called.
            JSONArray array = resulte.getJSONObject("dataobj").getJSONObject("obj").getJSONArray("resultlist");
            Gson gson = new Gson();
            if (array != null) {
                List<EventNormInfo> items = gson.fromJson(array.toString(), new TypeToken<List<EventNormInfo>>() {
                }.getType());
                if (view != null) {
                    view.showEventNormList(items);
                }
            }
        } else if (method.equals("eventAction!do_saveTmpEvent.action")) {
            // The saved temporary event comes back as dataobj.obj and is turned into text, then
            // parsed into a single EventStandardInfo.
            JSONObject item = resulte.getJSONObject("dataobj").getJSONObject("obj");
            EventStandardInfo itemObj = JsonUtils.fromJson(item.toString(), EventStandardInfo.class);
            if (view != null) {
                view.showEventStandard(itemObj);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // 请求失败时回调null列表
        if (view != null) {
            view.showEventStandards((List<EventStandardInfo>) null);
        }
    }
}
