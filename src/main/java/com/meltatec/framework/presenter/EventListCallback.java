/*
 * Loads one page of a month's event records and hands the parsed list to the view. requestEvents
 * sends the request, and onNext reads the pagination and resultList from dataobj.obj. onError
 * reports failure as a null list. hasMore reflects only the last successful page and starts false.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.MonthlyPageApi;
import com.meltatec.framework.callback.EventListInfoCallbacks;
import com.meltatec.framework.models.EventListInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListCallback extends HttpStringResultOnNextListener implements EventListInfoCallbacks.Tag {
    /**
     * callback ：页面的ui操作 context :绑定callback的上下文，用于生命周期的绑定
     */

    private EventListInfoCallbacks.Callback view;//返回给界面的数据
    private RxAppCompatActivity activity;
    private MonthlyPageApi eventRequest;
    private boolean hasMore = false;

    /**
     * @param view    成功回调
     * @param context 创建subcriber的上下文
     */
    public EventListCallback(EventListInfoCallbacks.Callback view, WeakReference<RxAppCompatActivity> context) {
        // The activity is read from the weak reference once and then held strongly.
        this.activity = context.get();
        this.eventRequest = new MonthlyPageApi(this, activity);
        this.view = view;
        this.view.setPresenter(this);
    }


    /**
     * 获取某月事件记录列表
     *
     * @param date
     * @param page
     * @param rows
     */
    public void requestEvents(String date, int page, int rows) {
        ApiRequests.requestMyQuantifyRecords(eventRequest, date, page, rows);
    }

    public boolean hasMore() {
        return hasMore;
    }


    public void clear() {
        view = null;
        eventRequest = null;
    }

    @Override
    public void onError(Throwable e) {
        // The base listener handles the error first. The view then gets null, which is distinct
        // from the empty list that an empty resultList produces.
        super.onError(e);
        if (view != null)
            view.showEventListInfo(null);
    }

    @Override
    public void onNext(JSONObject resulte, String method) throws JSONException {
        JSONObject json = resulte;
        // More pages exist only while pageNo is below pageCount; for example pageCount 3 with
        // pageNo 2 gives true, and pageNo 3 gives false.
        int maxPage = json.getJSONObject("dataobj").getJSONObject("obj").getJSONObject("pagination").getInt("pageCount");
        int currentPage = json.getJSONObject("dataobj").getJSONObject("obj").getJSONObject("pagination").getInt("pageNo");
        if (maxPage > currentPage) {
            this.hasMore = true;
        } else {
            this.hasMore = false;
        }
        // Every path segment is read with get methods, so a missing level throws JSONException out
        // of onNext before the view is called.
        JSONArray array = json.getJSONObject("dataobj").getJSONObject("obj").getJSONArray("resultList");

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
        // The TypeToken keeps the element type so each array entry becomes an EventListInfo, with
        // Date fields parsed by DateDeserializer.
        List<EventListInfo> results = gson.fromJson(array.toString(), new TypeToken<List<EventListInfo>>() {
        }.getType());
        this.view.showEventListInfo(results);
    }

}
