/*
 * Loads the user's monthly points summary and forwards it to a view in two calls. One request
 * helper reports back here. For the to_myIntegral tag, onNext reads counts and task totals from
 * dataobj.obj, builds a chart model and a task summary, and calls showMonthIntegral. It then
 * parses the ljRank array and calls showMonthIntegralCount with its second element. detach clears
 * the activity, view and helper references.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.MonthApi;
import com.meltatec.framework.callback.MonthIntegralCallbacks;
import com.meltatec.framework.models.IntegralTaskInfo;
import com.meltatec.framework.models.MonthIntegralInfo;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralPresenter extends HttpStringResultOnNextListener implements MonthIntegralCallbacks.Tag {
    private MonthIntegralCallbacks.Callback view;
    private RxAppCompatActivity activity;
    private MonthApi requestHelper;

    public MyIntegralPresenter(MonthIntegralCallbacks.Callback view, RxAppCompatActivity activity) {

        this.activity = activity;
        this.requestHelper = new MonthApi(this, this.activity);
        this.view = view;
        this.view.setPresenter(this);

    }


    public void showMessage(String pageNo) {

        ApiRequests.requestMyIntegral(requestHelper, pageNo);

    }


    public void detach() {

        this.activity = null;
        this.view = null;
        this.requestHelper = null;
    }


    @Override
    public void onNext(JSONObject jor, String REQUEST_TAG) throws JSONException {

        // Responses carrying any other tag are ignored.
        if (REQUEST_TAG.equals("integralQuantifyAction!to_myIntegral.action")) {

            JSONObject monthObj = jor.getJSONObject("dataobj").getJSONObject("obj");
            // Each getInt or getBoolean throws JSONException if its key is absent or not
            // convertible, so one missing field stops the whole update before the view is called.
            int rewardCount = monthObj.getInt("bReward");
            int buckleCount = monthObj.getInt("bDeduct");
            boolean account = monthObj.getBoolean("taskfalg");

            int taskCutScaleTotal = monthObj.getInt("taskCutScaleScoreTotal");
            int taskOnePointTotal = monthObj.getInt("taskOnePointScoreTotal");
            int taskRealAwardTotal = monthObj.getInt("taskRealAwardScoreTotal");
            int taskRealCutSotal = monthObj.getInt("taskRealCutScoreTotal");
            int taskRealTotal = monthObj.getInt("taskRealScoreTotal");

            int dailyAward = monthObj.getInt("dailyAward");
            int otherScore = monthObj.getInt("otherScore");


            // userMonthRankChart is read as a JSON string and mapped by JsonUtils onto the chart
            // model.
            MonthIntegralInfo monthIntegralInfo = JsonUtils.fromJson(monthObj.getString("userMonthRankChart"), MonthIntegralInfo.class);

            // Groups the flag and the five task totals into one object; the argument order must
            // match the IntegralTaskInfo constructor.
            IntegralTaskInfo taskInfo = new IntegralTaskInfo(account, taskCutScaleTotal, taskOnePointTotal,
                    taskRealAwardTotal, taskRealCutSotal, taskRealTotal);

            if (view != null) {
                view.showMonthIntegral(monthIntegralInfo, rewardCount, buckleCount, taskInfo,dailyAward,otherScore);
            }

            //积分排名
            JSONArray rankArray = jor.getJSONObject("dataobj").getJSONObject("obj").getJSONArray("ljRank");
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
            Gson gs = gsonBuilder.create();
            // ljRank is parsed as an Integer array; a JSON null entry becomes a null Integer.
            Integer[] rankModeArray = gs.fromJson(rankArray.toString(), new TypeToken<Integer[]>() {
            }.getType());

            if (view != null) {
                // Only index 1 is shown, e.g. ljRank [5, 12, 40] shows 12, so the array needs at
                // least two elements.
                view.showMonthIntegralCount(rankModeArray[1]);
            }

        }
    }
}
