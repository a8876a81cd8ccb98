/*
 * Requests the event type norm tree and delivers it to the view as a list of EventNormInfo. onNext
 * handles only the tree-list method path and ignores every other. onError reports failure to the
 * same view method with null.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.BaseListApi;
import com.meltatec.framework.callback.EventNormCallbacks;
import com.meltatec.framework.models.EventNormInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventNormTreeCallback extends HttpStringResultOnNextListener implements EventNormCallbacks.Tag {
    BaseListApi normTreeRequest;
    EventNormCallbacks.Callback view;
    RxAppCompatActivity activity;
    private boolean hasMore = false;

    /**
     * @param view    成功回调
     * @param context 创建subcriber的上下文
     */
    public EventNormTreeCallback(EventNormCallbacks.Callback view, WeakReference<RxAppCompatActivity> context) {
        this.view = view;
        // The activity is read from the weak reference once and then held strongly.
        this.activity = context.get();
        this.normTreeRequest = new BaseListApi(this, activity);
        this.view.setPresenter(this);
    }


    /**
     * 获取事件准则树
     */

    public void requestNormTree() {
        ApiRequests.requestEventTypeTree(normTreeRequest);
    }

    /**
     * Drops the view and the request; later responses and errors skip the view through their null
     * checks.
     */
    public void clear() {
        view = null;
        normTreeRequest = null;
    }

    @Override
    public void onNext(JSONObject resulte, String method) throws JSONException {
        // code is read only so that a stack trace is printed when it is missing; the value is not
        // kept, and parsing continues either way.
        try {
            resulte.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (method.equals("eventTypeNormAction!to_treeList.action")) {
            // org.json getJSONArray throws JSONException when resultlist or a parent object is
            // absent, and that exception leaves onNext.
            JSONArray array = resulte.getJSONObject("dataobj").getJSONObject("obj").getJSONArray("resultlist");
            Gson gson = new Gson();
            if (array != null) {
                // The TypeToken keeps the element type, so each array entry becomes an
                // EventNormInfo.
                List<EventNormInfo> items = gson.fromJson(array.toString(), new TypeToken<List<EventNormInfo>>() {
                }.getType());
                if (view != null) {
                    view.showEventNorms(items);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // After the base handler runs, the view gets null in place of a list.
        super.onError(e);
        if (this.view != null) {
            this.view.showEventNorms(null);
        }
    }
}
