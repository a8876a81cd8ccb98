/*
 * Loads one page of tasks through requestAwardCutTaskList for the logged-in user.
 * requestManagerCheckList reads the company and user ids from AppConstants.USERINFO, so login must
 * have filled that field first. The ids go out with the query time and page values through
 * QueryTimeApi. onNext reads "resultlist" and the pagination, updates the public hasMore flag and
 * decodes the list into ManagerCheckInfo objects using DateDeserializer. Errors reach the callback
 * as onError2, and release clears the activity as well as the callback and helper.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.QueryTimeApi;
import com.meltatec.framework.callback.ManagerCheckCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.ManagerCheckInfo;
import com.meltatec.framework.models.Pagination;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载任务列表
 */


public class ManagerCheckListPresenter extends HttpStringResultOnNextListener implements ManagerCheckCallbacks.Tag {
    private ManagerCheckCallbacks.Callback listener;
    private RxAppCompatActivity activity;
    private QueryTimeApi requestHelper;


    /**
     * The activity is held as a plain reference here, which is why release also sets it to null.
     */
    public ManagerCheckListPresenter(ManagerCheckCallbacks.Callback listener, RxAppCompatActivity activity) {
        this.activity = activity;
        this.listener = listener;
        this.listener.setPresenter(this);
        requestHelper = new QueryTimeApi(this, this.activity);
    }

    public void requestManagerCheckList(String queryTime, int pageSize, int pageNo) {
        // The arguments go out with pageSize before pageNo, the same order as this method's own
        // parameters.
        ApiRequests.requestAwardCutTaskList(requestHelper, AppConstants.USERINFO.getCompanyId(), AppConstants.USERINFO.getUserId(), queryTime, pageSize, pageNo);
    }

    /**
     * Public so that callers can read it directly. It only reflects the latest page parsed.
     */
    public boolean hasMore = false;


    @Override
    public void onNext(JSONObject result, String method) throws JSONException {
        // data is declared outside the try so that the decoding step after the try can use it.
        JSONArray data = null;
        try {
            data = result.getJSONObject("dataobj").getJSONArray("resultlist");//任务列表
            //设置hasMore状态
            Pagination pagination = JsonUtils.fromJson(result.getJSONObject("dataobj").getString("pagination"), Pagination.class);//分页信息
            // For example, pageNo 1 of pageCount 4 sets hasMore to true, and pageNo 4 of 4 sets it
            // to false.
            if (pagination.getPageNo() < pagination.getPageCount()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Date fields go through DateDeserializer instead of a fixed date pattern.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,new DateDeserializer()).create();
        List<ManagerCheckInfo> data_items = gson.fromJson(data.toString(), new TypeToken<List<ManagerCheckInfo>>() {
        }.getType());
        if (listener != null) {
            listener.showManagerChecks(data_items);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (listener != null) {
            // Failures go to onError2 rather than to showManagerChecks with null, so the view
            // chooses how to show an error.
            listener.onError2();
        }
    }

    public void release() {
        activity = null;
        listener = null;
        requestHelper = null;
    }
}
