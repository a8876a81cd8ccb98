/*
 * Loads two things for one norm and event name: the event type tree and the flat event list, and
 * both replies come back to this same listener. onNext tells them apart by the method string.
 * "eventTypeAction!to_treeList.action" is decoded into EventTypeDetail objects for showEventTypes,
 * and "eventAction!to_list.action" into EventStandardInfo objects for showEventStandardItems. Each
 * successful reply updates only its own part of the callback, while a failure sends null to both
 * parts.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.EventQueryApi2;
import com.meltatec.framework.api.NormQueryApi;
import com.meltatec.framework.callback.EventTypeCallbacks;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.EventTypeDetail;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 太过依赖state 那就默认String 的类型，当成标记为 加载事件树形类型还是事件
 * List<EventStandardInfo>  类型
 * 或
 * List<EventTypeDetail> 类型
 * 根据请求方法判断是哪个类型。
 */

public class EventTypeTreePresenter extends HttpStringResultOnNextListener implements EventTypeCallbacks.Tag {
    RxAppCompatActivity activity;
    NormQueryApi treeRequestHelper;
    EventQueryApi2 eventRequestHelper;
    EventTypeCallbacks.Callback listener;

    public EventTypeTreePresenter(EventTypeCallbacks.Callback listener, WeakReference<RxAppCompatActivity> activity) {
        this.listener = listener;
        this.activity = activity.get();
        treeRequestHelper = new NormQueryApi(this, this.activity);
        // This helper reports to the same listener as the tree helper, which is why onNext must
        // branch on the method name.
        eventRequestHelper = new EventQueryApi2(this, this.activity,false);
        this.listener.setPresenter(this);
    }

    /**
     * Both requests are sent back to back without waiting for each other. The tree request passes
     * 0 and 0 as its last two arguments, and typeId goes only to the event list request.
     */
    public void requestEventTree(String normId,String typeId,int pageNo,int pageSize,String eventName) {
        ApiRequests.requestEventTypeList(treeRequestHelper, normId,eventName, 0, 0);
        ApiRequests.requestEventList(eventRequestHelper,normId,typeId,eventName);
    }
    private boolean hasMore = false;

    public boolean isHasMore() {
        return hasMore;
    }


    @Override
    public void onNext(JSONObject result, String method) throws JSONException {
        //判断是事件类型树形表 还是 单纯 事件
        if (method.equals("eventTypeAction!to_treeList.action")) {
            try {
                // The tree reply nests its list one level deeper than the event list reply:
                // dataobj.obj.resultlist instead of dataobj.resultlist.
                if (result.getJSONObject("dataobj").getJSONObject("obj") != null) {
                    //拿到数据后 开始封装bean
                    JSONArray array = result.getJSONObject("dataobj").getJSONObject("obj").getJSONArray("resultlist");
                    if (array != null) {
                        String data = array.toString();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // EventTypeDetail objects rather than plain maps.
                        Type type = new TypeToken<List<EventTypeDetail>>() {
                        }.getType();
                        List<EventTypeDetail> eventTypeInfos = new Gson().fromJson(data, type);
                        if(listener!=null){
                            listener.showEventTypes(eventTypeInfos);
                        }
                    }

                }
            } catch (JSONException e) {
                // A malformed tree reply is only logged, and the callback gets nothing for the
                // tree.
                e.printStackTrace();
            }
        }else if(method.equals("eventAction!to_list.action")){
            try {
//拿到数据后 开始封装bean
                JSONArray array = result.getJSONObject("dataobj").getJSONArray("resultlist");
                Gson gson = new Gson();
                if (array != null) {
                    List<EventStandardInfo> eventStandardInfos = gson.fromJson(array.toString(), new TypeToken<List<EventStandardInfo>>() {
                    }.getType());
                    if(listener!=null){
                        listener.showEventStandardItems(eventStandardInfos);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // onError carries no method name, so the presenter cannot tell which of the two requests
        // failed and clears both parts of the view.
        if(listener!=null){
            listener.showEventTypes(null);
            listener.showEventStandardItems(null);
        }
    }

    /**
     * Dropping the listener makes any later reply or error a no-op for the view.
     */
    public void release(){
        listener = null;
        treeRequestHelper = null;
    }
}
