/*
 * Loads pages of published notices, with optional text, mode and date filters, and tracks whether
 * more pages follow. loadList sends the query through a TaskListQuery with this presenter as
 * listener. onNext updates hasMorePage from the reply's pagination and passes the parsed list to
 * the view, while onError passes null.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.TaskListQuery;
import com.meltatec.framework.callback.ReleaseNoticeCallbacks;
import com.meltatec.framework.models.ReleaseNoticeListMode;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布通知列表
 *
 */

public class ReleaseNoticeListPresenter extends HttpStringResultOnNextListener
        implements ReleaseNoticeCallbacks.Tag {
    private ReleaseNoticeCallbacks.Callback view;
    private RxAppCompatActivity activity;
    private TaskListQuery listRequester;
    /**
     * This stays false until the first page arrives, so isHasMorePage reports no further pages
     * before any load.
     */
    private boolean hasMorePage = false;

    public ReleaseNoticeListPresenter(ReleaseNoticeCallbacks.Callback view,WeakReference<RxAppCompatActivity> weakReference) {
        activity=weakReference.get();
        listRequester=new TaskListQuery(this,activity);
        this.view = view;
        this.view.setPresenter(this);
    }

    public boolean isHasMorePage() {
        return hasMorePage;
    }

    @Override
    public void onError(Throwable e) {
        // Null tells the view the load failed, unlike onNext, which passes a list even when it is
        // empty.
        super.onError(e);
        if (view != null)
            view.showReleaseNotices(null);
    }

    @Override
    public void onNext(JSONObject data, String flag) throws JSONException {
        int pageCount = data.getJSONObject("dataobj")
                .getJSONObject("pagination")
                .getInt("pageCount");
        int pageNum = data.getJSONObject("dataobj")
                .getJSONObject("pagination")
                .getInt("pageNo");
        // For example, pageCount 3 and pageNo 2 give true, while page 3 of 3 gives false.
        hasMorePage = pageCount > pageNum;
        JSONArray dataArray = data.getJSONObject("dataobj")
                .getJSONArray("resultlist");

        // A DateDeserializer is registered so that Date fields in the list items are parsed by it
        // rather than by Gson's default date handling.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
        List<ReleaseNoticeListMode> releaseNoticeListModes = gson.fromJson(dataArray.toString(), new TypeToken<List<ReleaseNoticeListMode>>() {}.getType());
        if (view != null)
            view.showReleaseNotices(releaseNoticeListModes);
    }

    public void release(){
        view=null;
        listRequester=null;
    }

    public void loadList(int pageNumber, int pageSize, String noticeText,String handleMode,String fromDate,String toDate){
        ApiRequests.requestTaskHallAdd(listRequester,pageNumber,pageSize,noticeText,handleMode,fromDate,toDate);
    }
}
