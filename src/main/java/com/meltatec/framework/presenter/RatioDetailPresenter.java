/*
 * Loads one page of ratio detail items, together with a header summary, and tracks whether more
 * pages remain. onNext handles only replies whose method matches ratioDetailRequest. Each such
 * reply supplies the pagination state, the item list and the header.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.TaskScheduleApi;
import com.meltatec.framework.api.TaskTimeListApi;
import com.meltatec.framework.callback.RatioDetailCallbacks;
import com.meltatec.framework.models.Pagination;
import com.meltatec.framework.models.RatioDetailHeader;
import com.meltatec.framework.models.RatioDetailItem;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatioDetailPresenter extends HttpStringResultOnNextListener implements RatioDetailCallbacks.Tag {
    private RxAppCompatActivity activity;
    private RatioDetailCallbacks.Callback view;

    private TaskTimeListApi ratioDetailRequest;
    private TaskScheduleApi ratioHeaderRequest;

    public RatioDetailPresenter(RatioDetailCallbacks.Callback view, RxAppCompatActivity activity) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
        this.ratioDetailRequest = new TaskTimeListApi(this, this.activity);
        this.ratioHeaderRequest = new TaskScheduleApi(this, this.activity);
    }

    public void release(){
        this.activity = null;
        this.view = null;
        this.ratioDetailRequest = null;
        this.ratioHeaderRequest = null;
    }

    /**
     * Updated on every detail reply and read through hasMore.
     */
    private boolean hasNextPage = false;

    public boolean hasMore(){
        return hasNextPage;
    }


    @Override
    public void onNext(JSONObject jsonObject, String s) throws JSONException {
        if (s.equals(ratioDetailRequest.getMethod())) {
            String pageStr = jsonObject.getJSONObject("dataobj").getString("pagination");
            Pagination pagination = JsonUtils.fromJson(pageStr,Pagination.class);
            // For example, pageNo 1 of pageCount 4 sets the flag to true, while pageNo 4 of 4 sets
            // it to false.
            if (pagination.getPageNo() < pagination.getPageCount()){
                hasNextPage = true;
            }else {
                hasNextPage = false;
            }
            JSONArray group = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
            Gson gson = new Gson();
            List<RatioDetailItem> ratioDetailItemList = gson.fromJson(group.toString(), new TypeToken<List<RatioDetailItem>>() {
            }.getType());
            if (view != null)
                view.showRatioDetailItems(ratioDetailItemList);
            // The header is parsed from dataobj.obj of the same reply, after the items have been
            // shown.
            String obj = jsonObject.getJSONObject("dataobj").getJSONObject("obj").toString();
            RatioDetailHeader ratioDetailHeader = JsonUtils.fromJson(obj, RatioDetailHeader.class);
            view.showRatioDetailHeader(ratioDetailHeader);
        }
    }

    public void requestRatioDetail(String monthId, int taskId, int pageNum, int pageSize, int planId) {
        // Turns "2018-05" into "201805". Unlike PrizeBuckleTaskPresenter, no "01" is appended
        // here.
        if (monthId.contains("-"))
            monthId = monthId.replace("-","");
        // The value -1 is always passed as the final argument.
        ApiRequests.requestTaskRecordList(this.ratioDetailRequest, monthId, taskId, pageNum, pageSize, planId, -1);
    }
}
