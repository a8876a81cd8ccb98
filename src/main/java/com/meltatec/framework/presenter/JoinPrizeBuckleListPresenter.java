/*
 * Loads one page of prize deduction records, filtered by attnFullName, auditFullName, status and a
 * dateMinStart to dateMaxStart range. requestJoinPrizeBuckleList passes every filter through an
 * EventQueryApi. onNext first reads the pagination to set hasMore, then decodes "resultlist" into
 * JoinPrizeBuckleInfo objects. Callers can check isHasMore after a page arrives to decide whether
 * to ask for the next one. A JSON error in the reply is routed to onError, so the callback gets
 * null for both network and parse failures.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.EventQueryApi;
import com.meltatec.framework.callback.JoinPrizeBuckleCallbacks;
import com.meltatec.framework.models.JoinPrizeBuckleInfo;
import com.meltatec.framework.models.Pagination;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载参加奖品扣除记录
 */


public class JoinPrizeBuckleListPresenter extends HttpStringResultOnNextListener implements JoinPrizeBuckleCallbacks.Tag {
    private JoinPrizeBuckleCallbacks.Callback listener;
    private RxAppCompatActivity activity;
    private EventQueryApi requestHelper;

    /**
     * The presenter registers with the callback before the request helper exists. A request
     * started from inside setPresenter would therefore run with a null helper.
     */
    public JoinPrizeBuckleListPresenter(JoinPrizeBuckleCallbacks.Callback listener, WeakReference<RxAppCompatActivity> activity) {
        this.listener = listener;
        this.activity = activity.get();
        this.listener.setPresenter(this);
        requestHelper = new EventQueryApi(this, this.activity);
    }

    public void requestJoinPrizeBuckleList(int pageNo, int pageSize,String attnFullName,String auditFullName,int status, String dateMinStart,String dateMaxStart) {
        ApiRequests.requestPartakeRecords(requestHelper, pageNo, pageSize, attnFullName,auditFullName,status,dateMinStart,dateMaxStart);
    }

    /**
     * Starts false and only changes once a page has been parsed.
     */
    private boolean hasMore = false;

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (listener != null) {
            listener.showJoinPrizeBuckles(null);
        }
    }

    @Override
    public void onNext(JSONObject result, String method) throws JSONException {
        try {
            //经过第一次加载以后需要判断 是否还有更多
            Pagination pagination = JsonUtils.fromJson(result.getJSONObject("dataobj").getString("pagination"), Pagination.class);
            // For example, pageNo 2 of pageCount 3 gives true, and pageNo 3 of 3 gives false.
            if (pagination.getPageNo() < pagination.getPageCount()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            //拿到数据后 开始封装bean
            JSONArray array = result.getJSONObject("dataobj").getJSONArray("resultlist");
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Date fields in the records must match yyyy-MM-dd HH:mm:ss for Gson to turn them into
            // Date values.
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = gsonBuilder.create();
            List<JoinPrizeBuckleInfo> joinPrizeBuckleInfos = gson.fromJson(array.toString(), new TypeToken<List<JoinPrizeBuckleInfo>>() {
            }.getType());
            if (listener != null) {
                listener.showJoinPrizeBuckles(joinPrizeBuckleInfos);
            }
        } catch (JSONException e) {
            // After logging, the parse failure is passed to onError, so the view gets null just as
            // it does for a network error.
            e.printStackTrace();
            //遇到问题显示空
            onError(e);
        }

    }

    public void release() {
        listener = null;
        requestHelper = null;
    }

}
