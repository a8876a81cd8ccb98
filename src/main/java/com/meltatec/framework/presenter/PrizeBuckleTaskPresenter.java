/*
 * Fetches a month's task target together with its item list, and also fetches a paged list of
 * ratio detail items. Both requests report to the same onNext, which picks a branch by comparing
 * the method string with each request's getMethod. The detail branch updates hasNextPage from the
 * reply's pagination block, so callers can check hasMore before asking for the next page. The user
 * id for the target request comes from the global AppConstants.USERINFO. release clears the
 * activity, the view and both request objects.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.TaskScheduleApi;
import com.meltatec.framework.api.TaskTimeListApi;
import com.meltatec.framework.callback.PrizeBuckleItemCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.Pagination;
import com.meltatec.framework.models.PrizeBuckleItem;
import com.meltatec.framework.models.PrizeBuckleTaskTarget;
import com.meltatec.framework.models.RatioDetailItem;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeBuckleTaskPresenter extends HttpStringResultOnNextListener implements PrizeBuckleItemCallbacks.Tag {
    private RxAppCompatActivity activity;
    private PrizeBuckleItemCallbacks.Callback view;
    private TaskScheduleApi taskTargetRequest;
    private TaskTimeListApi ratioDetailRequest;

    public PrizeBuckleTaskPresenter(PrizeBuckleItemCallbacks.Callback view, RxAppCompatActivity activity) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
        this.taskTargetRequest = new TaskScheduleApi(this, this.activity);
        this.ratioDetailRequest = new TaskTimeListApi(this, this.activity);
    }

    public void release(){
        this.activity = null;
        this.view = null;
        this.taskTargetRequest = null;
        this.ratioDetailRequest = null;
    }

    /**
     * Starts as false and changes only when a ratio detail reply arrives.
     */
    private boolean hasNextPage = false;
    private int pageNo = 0;
    private int pageSize = 0;

    /**
     * Reflects only the most recent ratio detail reply.
     */
    public boolean hasMore(){
        return hasNextPage;
    }

    @Override
    public void onNext(JSONObject jsonObject, String s) throws JSONException {
        if (s.equals(taskTargetRequest.getMethod())) {
            // Both parts of the reply come from dataobj. The resultlist array is parsed by Gson,
            // using a TypeToken for the generic list, and obj becomes the task target summary.
            JSONArray group = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
            Gson gson1 = new Gson();
            List<PrizeBuckleItem> prizeBuckleItemList = gson1.fromJson(group.toString(), new TypeToken<List<PrizeBuckleItem>>() {
            }.getType());
            String obj = jsonObject.getJSONObject("dataobj").getJSONObject("obj").toString();
            PrizeBuckleTaskTarget prizeBuckleTaskTarget = JsonUtils.fromJson(obj,PrizeBuckleTaskTarget.class);
            if (null != view)
                view.showPrizeBuckleItems(prizeBuckleItemList ,prizeBuckleTaskTarget);
        }else if (s.equals(ratioDetailRequest.getMethod())){
            String pageStr = jsonObject.getJSONObject("dataobj").getString("pagination");
            Pagination pagination = JsonUtils.fromJson(pageStr,Pagination.class);
            // With pageNo 2 and pageCount 3 the flag becomes true. With pageNo 3 of 3, or any
            // pageNo above pageCount, it becomes false.
            if (pagination.getPageNo() < pagination.getPageCount()){
                hasNextPage = true;
            }else {
                hasNextPage = false;
            }
            JSONArray group = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
            Gson gson = new Gson();
            // The TypeToken carries the generic element type, so Gson builds RatioDetailItem
            // objects rather than maps.
            List<RatioDetailItem> ratioDetailItemList = gson.fromJson(group.toString(), new TypeToken<List<RatioDetailItem>>() {
            }.getType());
            if (view != null)
                view.showRatioDetails(ratioDetailItemList);
        }
    }

    public void requestTaskTarget(String yearMonth,int isNeedTarget){
        // Appends "01" to the year-month, so "201805" is sent as "20180501". The value -1 is
        // always passed as the last argument.
        ApiRequests.requestTaskRecordGraph(taskTargetRequest, AppConstants.USERINFO.getUserId(),yearMonth+"01",isNeedTarget, -1);
    }

    public void requestRatioDetailList(String yearMonth, int taskId, int pageNo, int isNeedTarget, int pageSize,int weekId){
        // Normalises the month value. For example, "2018-05" becomes "201805", which is shorter
        // than 7 characters and so becomes "20180501". A value that is already 8 characters long
        // is left unchanged.
        if (yearMonth.contains("-")){ yearMonth = yearMonth.replace("-",""); }
        if (yearMonth.length() < 7) {yearMonth += "01"; }
        ApiRequests.requestTaskRecordList(ratioDetailRequest, yearMonth, pageNo, taskId, isNeedTarget, pageSize, weekId);
    }

}
