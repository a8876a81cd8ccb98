/*
 * Loads the list of prizes already exchanged. requestListPrize sends one request with no filters
 * through PrintListApi. For replies to ApiRequests.myPrizesPath, onNext decodes "resultlist" into
 * ListPrizeInfo objects and passes them on together with the total row count from the pagination
 * block. onError is not overridden here, so a failure gets only the base listener's handling and
 * the callback is not told.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.PrintListApi;
import com.meltatec.framework.callback.PrizeListCallbacks;
import com.meltatec.framework.models.ListPrizeInfo;
import com.meltatec.framework.models.Pagination;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已兑换的奖品列表
 */


public class ListPrizePresenter extends HttpStringResultOnNextListener implements PrizeListCallbacks.Tag {
    private PrizeListCallbacks.Callback listener;
    private  RxAppCompatActivity activity;
    private PrintListApi requestHelper;

    public ListPrizePresenter(PrizeListCallbacks.Callback listener, WeakReference<RxAppCompatActivity> activity) {
        // The activity must still be present in the weak reference, because PrintListApi is built
        // from it right away.
        this.activity = activity.get();
        requestHelper = new PrintListApi(this, this.activity);
        this.listener = listener;
        this.listener.setPresenter(this);
    }

    public void requestListPrize() {
        ApiRequests.requestPrizeList(requestHelper);
    }

    @Override
    public void onNext(JSONObject result, String method) throws JSONException {
        // Replies to any other method are ignored.
        if (method.equals(ApiRequests.myPrizesPath)) {
            JSONArray data = result.getJSONObject("dataobj").getJSONArray("resultlist");
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Date fields must match yyyy-MM-dd HH:mm:ss for Gson to parse them into Date values.
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = gsonBuilder.create();
            List<ListPrizeInfo> join_prize_items = gson.fromJson(data.toString(), new TypeToken<List<ListPrizeInfo>>() {
            }.getType());
            // The count passed to showPrizes comes from the pagination block, not from the size of
            // the decoded list.
            Pagination pagination = JsonUtils.fromJson(result.getJSONObject("dataobj").getString("pagination"), Pagination.class);
            if(listener!=null){
                listener.showPrizes(join_prize_items,pagination.getTotalRows());
            }
        }
    }

    /**
     * Once the listener is cleared, a late reply still gets parsed but no longer reaches the view.
     */
    public void release() {
        listener = null;
        requestHelper = null;
    }
}
