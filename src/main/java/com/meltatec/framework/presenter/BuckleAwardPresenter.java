/*
 * Fetches a paged list of award and deduction records and sends urge-push messages, passing the
 * results to a view callback. The constructor builds two request helpers that both report back to
 * this object, so responses arrive in onNext, which branches on the request tag. The list tag is
 * parsed with Gson into records plus pagination, and hasMore is updated before the view is told.
 * The urge-push tag triggers a success notice. Failures go through onError, which hands the view a
 * null list and a zero total, and detach drops the view and helper references.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.QuantifySearchApi;
import com.meltatec.framework.api.TaskIdQueryApi;
import com.meltatec.framework.callback.BuckleAwardCallbacks;
import com.meltatec.framework.models.BuckleAwardInfo1;
import com.meltatec.framework.models.Pagination;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuckleAwardPresenter extends HttpStringResultOnNextListener implements BuckleAwardCallbacks.Tag {
    private BuckleAwardCallbacks.Callback view;
    private RxAppCompatActivity activity;
    private QuantifySearchApi statsHelper;
    private TaskIdQueryApi requestHelper;
    /**
     * Starts false and is rewritten by each list response, so it reflects only the most recently
     * parsed page.
     */
    private boolean hasMore = false;

    /**
     * The activity is read from the weak reference once and then held strongly; if the reference
     * is already cleared, both helpers are built with a null activity. The view must not be null,
     * since setPresenter is called on it.
     */
    public BuckleAwardPresenter(BuckleAwardCallbacks.Callback view, WeakReference<RxAppCompatActivity> weakReference) {

        this.activity = weakReference.get();
        this.statsHelper = new QuantifySearchApi(this, this.activity);
        this.requestHelper = new TaskIdQueryApi(this, this.activity);
        this.view = view;
        this.view.setPresenter(this);

    }

    /**
     * The parsed result is handled in onNext's quantifyMyCreateListPath branch.
     */
    public void loadData(int pageNo, int pageSize, String dateMin, String dateMax, int type, String awardCode) {

        ApiRequests.requestMyCreateList(statsHelper, pageNo, pageSize, dateMin, dateMax, type, awardCode);

    }

    /**
     * Sends the given text as the payload of an urge-push request through requestHelper; success
     * surfaces as showUrgeSuccess in onNext.
     */
    public void showMessage(String message) {

        ApiRequests.requestUrgePush(requestHelper, message);

    }

    public boolean hasMore() {

        return hasMore;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A null list with total 0 signals a failed load rather than an empty page; the null check
        // skips this after detach.
        if (view != null) {
            view.showBuckleAwards(null, 0);
        }

    }

    @Override
    public void onNext(JSONObject jor, String REQUEST_TAG) throws JSONException {
        if (REQUEST_TAG.equals(ApiRequests.quantifyMyCreateListPath)) {

            //转换获得的数据
            try {
                // Expects dataobj.resultlist; a missing key throws JSONException, which is caught
                // below and rerouted to onError.
                JSONArray statsArray = jor.getJSONObject("dataobj").getJSONArray("resultlist");
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
                Gson gs = gsonBuilder.create();

                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // BuckleAwardInfo1 objects rather than maps.
                List<BuckleAwardInfo1> statsModeArray = gs.fromJson(statsArray.toString(), new TypeToken<List<BuckleAwardInfo1>>() {
                }.getType());
                //获得页码信息
                Pagination pagination = JsonUtils.fromJson(jor.getJSONObject("dataobj").getString("pagination"), Pagination.class);
                // More pages exist only while the current page is below the page count, e.g.
                // pageNo 2 of pageCount 3 gives true, 3 of 3 gives false.
                if (pagination.getPageNo() < pagination.getPageCount()) {
                    hasMore = true;

                } else {
                    hasMore = false;
                }

                //传值并显示数据
                if (view != null) {
                    view.showBuckleAwards(statsModeArray, pagination.getTotalRows());
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Routing a parse failure into onError gives the view the same null/0 result as a
                // network failure.
                onError(e);
            }


        } else if (REQUEST_TAG.equals("integralQuantifyAction!to_urgePush.action")) {

            view.showUrgeSuccess();

        }
    }


    /**
     * Clears the view and both helpers; the activity field keeps its reference.
     */
    public void detach() {

        if (this.view != null) {
            this.view = null;
        }
        if (this.statsHelper != null) {
            this.statsHelper = null;
        }

        if (this.requestHelper != null) {
            this.requestHelper = null;
        }
    }

}
