/*
 * Requests prize ratio data for one employee and month and hands the parsed list to the view. The
 * current user's id, taken from AppConstants.USERINFO, is sent with each request. Only one request
 * object exists, so onNext treats every reply as a ratio reply and does not check the method
 * string.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.MonthlyStatsPost;
import com.meltatec.framework.callback.RatioCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.RatioData;
import com.qunyi.utils.Logger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeRatioPresenter extends HttpStringResultOnNextListener implements RatioCallbacks.Tag {
    private RatioCallbacks.Callback view;
    private MonthlyStatsPost prizeRatioRequest;
    private RxAppCompatActivity activity;

    public PrizeRatioPresenter(RatioCallbacks.Callback view, RxAppCompatActivity activity) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
        this.prizeRatioRequest = new MonthlyStatsPost(this, this.activity);
    }

    /**
     * Both employeeId and monthCode are passed through unchanged.
     */
    public void requestPrizeRatio(String employeeId, String monthCode){
        ApiRequests.requestAwardCutRatio(this.prizeRatioRequest, AppConstants.USERINFO.getUserId(), employeeId, monthCode);
    }

    @Override
    public void onNext(JSONObject jsonObject, String s) throws JSONException {
        Logger.log("jdoe aaaaa getPrizeRatio success ");
        // The key here is "dataObj" with a capital O. If it is missing, a JSONException propagates
        // out of onNext.
        JSONArray jsonArray = jsonObject.getJSONArray("dataObj");

        Gson gson = new GsonBuilder().create();
        // A Gson with default settings maps each array element to a RatioData, using a TypeToken
        // for the generic list.
        List<RatioData> ratioDataList = gson.fromJson(jsonArray.toString(), new TypeToken<List<RatioData>>() {
        }.getType());

        if (view != null)
            view.showRatios(ratioDataList);
    }
}
