/*
 * Fetches the total-score list in one request without paging arguments and hands
 * TotalIntegralListInfo items to the view; a failed request hands null instead. release clears the
 * view, after which both callbacks skip it.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.DefaultListApi;
import com.meltatec.framework.callback.TotalIntegralCallbacks;
import com.meltatec.framework.models.TotalIntegralListInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter to request total integrals
 */
public class TotalIntegralPresenter
        extends HttpStringResultOnNextListener
        implements TotalIntegralCallbacks.Tag {

    /**
     * Held strongly after being read once from the weak reference.
     */
    private RxAppCompatActivity activity;
    private DefaultListApi request;
    private TotalIntegralCallbacks.Callback view;

    public TotalIntegralPresenter(TotalIntegralCallbacks.Callback callback, WeakReference<RxAppCompatActivity> activityRef) {
        this.activity = activityRef.get();
        this.request = new DefaultListApi(this, activity);

        this.view = callback;
        // The callback must be non-null here, since setPresenter is called on it directly.
        this.view.setPresenter(this);
    }

    public void requestIntegralList(){
        // No paging arguments are sent and no page flag is kept; each response is passed to the
        // view in one call.
        ApiRequests.requestTotalScoreList(request);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
            view.showTotalIntegrals(null);
        }
    }

    @Override
    public void onNext(JSONObject resultObj, String funcName) throws JSONException {

        // resultlist is read straight from dataobj; an absent key throws JSONException before the
        // view is called.
        JSONArray jsonArray = resultObj.getJSONObject("dataobj").getJSONArray("resultlist");
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        List<TotalIntegralListInfo> data = gson.fromJson(jsonArray.toString(), new TypeToken<List<TotalIntegralListInfo>>() {
        }.getType());

        if (view != null) {
            view.showTotalIntegrals(data);
        }


    }

    /**
     * Clears the view so responses arriving later reach neither showTotalIntegrals call.
     */
    public void release(){
        view = null;
        request = null;
    }
}
