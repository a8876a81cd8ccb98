/*
 * Requests monthly and daily performance statistics and a paged list of daily check events for the
 * logged-in user, then routes each response to the matching view method. Each request method reads
 * the company and user ids from AppConstants.USERINFO, so that must be set before any call.
 * Responses arrive as raw strings, are turned into JSON, and are told apart by their method path.
 * A path that matches none of the three is ignored.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.DateRangePageApi;
import com.meltatec.framework.api.EmployeeMonthApi;
import com.meltatec.framework.api.EmployeeTimeApi;
import com.meltatec.framework.callback.DayCheckCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.DayCheckEventInfo;
import com.meltatec.framework.models.DayCheckStatisticsInfo;
import com.meltatec.framework.models.MonthCheckStatisticsInfo;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayCheckCallback extends HttpOnNextListener implements DayCheckCallbacks.Tag {
    /**
     * callback ：页面的ui操作 context :绑定callback的上下文，用于生命周期的绑定
     */

    private DayCheckCallbacks.Callback view;//返回给界面的数据
    private RxAppCompatActivity activity;
    private EmployeeTimeApi monthRequest;
    private EmployeeMonthApi dayRequest;
    private DateRangePageApi detailRequest;
    /**
     * Starts true so a caller can page details before the first detail response arrives; only the
     * detail branch of onNext changes it.
     */
    private boolean hasMore = true;

    /**
     * @param view    成功回调
     * @param context 创建subcriber的上下文
     */
    public DayCheckCallback(DayCheckCallbacks.Callback view, RxAppCompatActivity context) {
        // The activity is held directly for the life of this presenter and is passed to each API
        // object for lifecycle binding.
        this.activity = context;
        this.view = view;
        this.view.setPresenter(this);
        //初始化全局参数
        this.monthRequest = new EmployeeTimeApi(this, this.activity);
        this.dayRequest = new EmployeeMonthApi(this, this.activity);
        this.detailRequest = new DateRangePageApi(this, this.activity);
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 获取月考核指标（月度绩效统计）
     *
     * @param date
     */
    public void requestMonthStatistics(String date) {
        ApiRequests.requestAwardCutTask(monthRequest, AppConstants.USERINFO.getCompanyId(), AppConstants.USERINFO.getUserId(), date);
    }


    /**
     * 获取当日绩效统计
     *
     * @param date
     */
    public void requestDayStatistics(String date) {
        ApiRequests.requestDayAwardCut(dayRequest, AppConstants.USERINFO.getCompanyId(), AppConstants.USERINFO.getUserId(), date);
    }

    /**
     * 获取当日绩效详情
     *
     * @param date
     */
    public void requestCheckDetails(String date, String queryType, int page, int rows) {
        // page and rows are forwarded unchanged; whether another page exists is learned from the
        // hasMore flag in the response.
        ApiRequests.requestMyCheckDetail(detailRequest, AppConstants.USERINFO.getCompanyId(), AppConstants.USERINFO.getUserId(), date, queryType, page, rows);
    }

    @Override
    public void onNext(Object resulte, String method) throws JSONException {
        // The cast assumes the listener delivers a String; any other type throws
        // ClassCastException.
        JSONObject json = JsonUtils.toJsonObject((String) resulte);
        if (method.equals("points/intNewAwardCutTaskAppController/getAwardCutTaskApp")) {
            // The month model is mapped from the dataObj field, spelled with a capital O in this
            // service, unlike the dataobj read by the other presenters here.
            MonthCheckStatisticsInfo result = JsonUtils.fromJsonField(json, MonthCheckStatisticsInfo.class,"dataObj");
            if (view != null) {
                view.showMonthStatistics(result);
            }
        } else if (method.equals("points/intNewAwardCutTaskAppController/dayBTotalAwardCutScorceApp")) {
            // Here dataObj is read as text and then parsed again into the day model.
            DayCheckStatisticsInfo result = JsonUtils.fromJson(json.getString("dataObj"), DayCheckStatisticsInfo.class);
            this.view.showDayStatistics(result);
        } else if (method.equals("points/intNewAwardCutTaskAppController/myCkeckDetailApp")) {
            // getBoolean throws if hasMore is missing, and the exception leaves the previous value
            // in place.
            hasMore = json.getBoolean("hasMore");
            JSONArray array = json.getJSONArray("dataObj");
            // A Gson with DateDeserializer is built for each response, so every Date field in the
            // events goes through that adapter.
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
            // The anonymous TypeToken subclass keeps the List element type, which List.class would
            // lose to erasure.
            List<DayCheckEventInfo> results = gson.fromJson(array.toString(), new TypeToken<List<DayCheckEventInfo>>() {
            }.getType());
            if (view != null) {
                view.showDayEvents(results);
            }
        }
    }

}
