/*
 * Requests a page of reward and deduction records for the current user and passes the parsed list
 * to the view. requestPrizeBuckles reads the user id from AppConstants.USERINFO. onNext reads
 * dataobj.resultlist from every response without checking the method.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.TaskScheduleApi;
import com.meltatec.framework.callback.PrizeBuckleListCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.PrizeBuckleItem;
import com.qunyi.utils.Logger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeBuckleListCallback extends HttpStringResultOnNextListener implements PrizeBuckleListCallbacks.Tag {

    /**
     * callback ：页面的ui操作 context :绑定callback的上下文，用于生命周期的绑定
     */

    private PrizeBuckleListCallbacks.Callback view;//返回给界面的数据
    private RxAppCompatActivity activity;
    private TaskScheduleApi request;

    /**
     * @param view    成功回调
     * @param context 创建subcriber的上下文
     */
    public PrizeBuckleListCallback(PrizeBuckleListCallbacks.Callback view, RxAppCompatActivity context) {
        // The activity is taken directly rather than through a WeakReference and stays referenced
        // for as long as this presenter is.
        this.activity = context;
        this.view = view;
        this.view.setPresenter(this);
        //初始化全局参数
        this.request = new TaskScheduleApi(this, this.activity);
    }


    @Override
    public void onNext(JSONObject resulte, String method) throws JSONException {


        JSONObject data = resulte.getJSONObject("dataobj");
        JSONArray array = data.getJSONArray("resultlist");
        // An empty resultlist yields an empty list, so the log line below can report size 0.
        List<PrizeBuckleItem> results = new Gson().fromJson(array.toString(), new TypeToken<List<PrizeBuckleItem>>() {
        }.getType());
        Logger.log("jdoe list size is " + results.size());
        this.view.showPrizeBuckleItems(results);
    }


    /**
     * 获取奖励/扣分记录
     * @param eventType
     * @param page
     * @param rows
     */
    public void requestPrizeBuckles(String eventType,int page, int rows){
        // page and rows are forwarded unchanged together with the event type.
        ApiRequests.requestTaskRecordGraph(request, AppConstants.USERINFO.getUserId(),eventType,page,rows);
    }

}
