/*
 * Fetches a ranking table, and fetches the current user's ranking entry for a given organisation.
 * Both requests report to onNext, which picks a branch by comparing the method string with each
 * request's getMethod. The table arrives as a two-dimensional string array and the entry arrives
 * as a RankEmployeeInfo.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.LocaleApi;
import com.meltatec.framework.api.MonthQueryApi;
import com.meltatec.framework.callback.RankCallbacks;
import com.meltatec.framework.models.RankEmployeeInfo;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankPersonPresenter extends HttpStringResultOnNextListener implements RankCallbacks.Tag {
    private RankCallbacks.Callback view;
    private LocaleApi rankGroupRequest;
    private MonthQueryApi rankPersonRequest;
    private RxAppCompatActivity activity;

    public RankPersonPresenter(RankCallbacks.Callback view, WeakReference<RxAppCompatActivity> activity) {
        this.activity = activity.get();
        this.view = view;
        this.rankGroupRequest = new LocaleApi(this, this.activity);
        this.rankPersonRequest = new MonthQueryApi(this, this.activity);
        this.view.setPresenter(this);
    }

    public void requestRankGroups(){
        ApiRequests.requestMyReportList(this.rankGroupRequest);
    }


    public void requestRankPerson(String org){
        ApiRequests.requestCurrentUserScore(this.rankPersonRequest,org);
    }

    @Override
    public void onNext(JSONObject jsonObject, String s) throws JSONException {
        if(s.equals(rankGroupRequest.getMethod())){
            // Here dataobj.obj is an array of arrays. Each inner array becomes one row of strings
            // in rankArray, which is passed to the view unchanged. The Date adapter plays no part
            // when parsing a string array.
            JSONArray jsonArray = jsonObject.getJSONObject("dataobj").getJSONArray("obj");
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class,new DateDeserializer());
            Gson gson = builder.create();
            String[][] rankArray = gson.fromJson(jsonArray.toString(),new TypeToken<String[][]>() {
            }.getType());
            if(view != null)
                view.showRankTable(rankArray);
        }else if(s.equals(rankPersonRequest.getMethod())){
            // In this branch obj is read as a string and parsed by JsonUtils, whereas in the table
            // branch obj is an array.
            String dataString = jsonObject.getJSONObject("dataobj").getString("obj");
            RankEmployeeInfo rankEmployeeInfo = JsonUtils.fromJson(dataString, RankEmployeeInfo.class);
            if(view != null)
                view.showRankEmployee(rankEmployeeInfo);
        }
    }

    public void release(){
        // Clearing the view means replies that arrive later are dropped by the null checks.
        this.view = null;
        this.rankGroupRequest = null;
    }
}
