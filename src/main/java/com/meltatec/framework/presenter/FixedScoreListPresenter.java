/*
 * Loads the fixed score entries for one month. requestFixedScores sends the month through a
 * MonthApi that is tied to this listener. onNext reads the "cfgFixedPoint" array under dataobj.obj
 * and hands it to the callback as FixedScoreListInfo objects. A failed request gives the callback
 * null, and release drops the callback and the helper.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.MonthApi;
import com.meltatec.framework.callback.FixedScoreCallbacks;
import com.meltatec.framework.models.FixedScoreListInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载对应月份的固定积分
 */

public class FixedScoreListPresenter extends HttpStringResultOnNextListener implements FixedScoreCallbacks.Tag {
    private FixedScoreCallbacks.Callback listener;
    private RxAppCompatActivity activity;
    private MonthApi requestHelper;

    public FixedScoreListPresenter(FixedScoreCallbacks.Callback listener, WeakReference<RxAppCompatActivity> activity) {
        // The activity is taken from the weak reference before the helper is built, because
        // MonthApi receives it directly.
        this.activity = activity.get();
        requestHelper = new MonthApi(this, this.activity);
        this.listener = listener;
        this.listener.setPresenter(this);
    }

    /**
     * The month string is forwarded unchanged to ApiRequests.requestMyIntegral.
     */
    public void requestFixedScores(String month) {
        ApiRequests.requestMyIntegral(requestHelper, month);
    }

    @Override
    public void onNext(JSONObject result, String method) throws JSONException {
        // No method check is made here, so every reply to this listener is read as the month's
        // score list. A missing key throws JSONException out of onNext.
        JSONArray data = result.getJSONObject("dataobj").getJSONObject("obj").getJSONArray("cfgFixedPoint");
        // Dates are parsed by DateDeserializer rather than by a fixed pattern, unlike the
        // presenters here that call setDateFormat.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        List<FixedScoreListInfo> fixedScores = gson.fromJson(data.toString(), new TypeToken<List<FixedScoreListInfo>>() {
        }.getType());
        if(listener!=null){
            listener.showFixedScores(fixedScores);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if(listener!=null){
            // null tells the view the request failed, as opposed to an empty month.
            listener.showFixedScores(null);
        }

    }

    public void release() {
        listener = null;
        requestHelper = null;
    }
}
