/*
 * Loads ranking data in two forms. A report view reply carries both ranked persons and a list of
 * groups, while an integral ranking reply carries persons only. Both request objects report to
 * onNext, which picks a branch by comparing the method string with each request's getMethod. In
 * both branches, Date fields in the person records are parsed by DateDeserializer.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.GroupStatisticsApi;
import com.meltatec.framework.api.ReportViewApi;
import com.meltatec.framework.callback.RankListCallbacks;
import com.meltatec.framework.models.RankGroupModel;
import com.meltatec.framework.models.RankPersonInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankListPresenter extends HttpStringResultOnNextListener implements RankListCallbacks.Tag {
    private RankListCallbacks.Callback view;
    private ReportViewApi rankGroupListRequest;
    private GroupStatisticsApi rankPersonListRequest;
    private RxAppCompatActivity activity;

    public RankListPresenter(RankListCallbacks.Callback view, WeakReference<RxAppCompatActivity> activity) {
        this.activity = activity.get();
        this.view = view;
        this.rankGroupListRequest = new ReportViewApi(this, this.activity);
        this.rankPersonListRequest = new GroupStatisticsApi(this, this.activity);
        this.view.setPresenter(this);
    }

    /**
     * Clears the view and the group request, so replies that arrive later are not shown.
     */
    public void release(){
        this.view = null;
        this.rankGroupListRequest = null;
    }

    public void requestRankGroupList(String rankType, String orgId, String chkDate, String pageNum){
        ApiRequests.requestReportView(this.rankGroupListRequest, rankType, orgId, chkDate, pageNum);
    }

    public void requestRankPersonList(String rankType, String orgId, String chkDate, String pageNum, String pageSize){
        ApiRequests.requestIntegralRankReport(this.rankPersonListRequest, rankType, orgId, chkDate, pageNum, pageSize);
    }

    @Override
    public void onNext(JSONObject jsonObject, String s) throws JSONException {
        Gson gson;
        // The group reply carries two payloads. dataobj.resultlist holds the ranked persons and
        // dataobj.other holds the groups, and the persons are shown first.
        if(s.equals(rankGroupListRequest.getMethod())){
            JSONArray jsonArray = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class,new DateDeserializer());
            gson = builder.create();
            List<RankPersonInfo> rankPersonList = gson.fromJson(jsonArray.toString(),new TypeToken<List<RankPersonInfo>>() {
            }.getType());
            if(view != null)
                view.showRankPersons(rankPersonList);
            JSONArray dataArray = jsonObject.getJSONObject("dataobj").getJSONArray("other");
            // The "other" field is an array of string rows, where index 0 is the id and index 1 is
            // the name. For example, [["7","Sales"]] becomes one RankGroupModel with id "7" and
            // name "Sales". A row with fewer than two entries throws
            // ArrayIndexOutOfBoundsException.
            String[][] groupArray = gson.fromJson(dataArray.toString(),new TypeToken<String[][]>() {
            }.getType());
            List<RankGroupModel> groupList = new ArrayList<>();
            for(int i = 0; i < groupArray.length; i++){
                RankGroupModel rankGroupModel = new RankGroupModel();
                rankGroupModel.setId(groupArray[i][0]);
                rankGroupModel.setName(groupArray[i][1]);
                groupList.add(rankGroupModel);
            }
            if(view != null)
                view.showRankGroups(groupList);
        }else if(s.equals(rankPersonListRequest.getMethod())){
            JSONArray jsonArray = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class,new DateDeserializer());
            gson = builder.create();
            List<RankPersonInfo> rankPersonList = gson.fromJson(jsonArray.toString(),new TypeToken<List<RankPersonInfo>>() {
            }.getType());
            if(view != null)
                view.showRankPersons(rankPersonList);
        }
    }
}
