/*
 * Loads one page of event records for a date, key and type filter and hands them to a view
 * callback. requestEvents sends the query through a request object built around this presenter, so
 * the response comes back into onNext. onNext records whether more pages exist and turns
 * RESULT_LIST into EventListInfo objects. Parse failures and request errors both end in onError,
 * which shows a null list, and after release the view is cleared so later responses reach no
 * callback.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.MonthOpRecordApi;
import com.meltatec.framework.callback.EventListCallbacks;
import com.meltatec.framework.models.EventListInfo;
import com.meltatec.framework.models.Pagination;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter to request event lists
 */
public class EventListPresenter
        extends HttpStringResultOnNextListener
        implements EventListCallbacks.Tag {

    /**
     * Read once from the weak reference in the constructor and then held strongly here.
     */
    private RxAppCompatActivity activity;
    private MonthOpRecordApi request;

    private EventListCallbacks.Callback view;

    /**
     * Set by each successful onNext; stays false until the first page arrives.
     */
    private boolean hasNextPage = false;


    public EventListPresenter(EventListCallbacks.Callback eventCallback, WeakReference<RxAppCompatActivity> activityRef) {
        this.activity = activityRef.get();
        this.request = new MonthOpRecordApi(this, activity);

        this.view = eventCallback;
        // The callback must be non-null here; it receives this presenter so it can call
        // requestEvents and hasMore.
        this.view.setPresenter(this);
    }

    public void requestEvents(String date, String key, int pageNo, int pageSize, int type){
        ApiRequests.requestMyOperationsFrame(request, date, key, pageNo, pageSize, type);
    }


    @Override
    public void onNext(JSONObject resultObj, String funcName) throws JSONException {
        try {
            JSONObject result = resultObj.getJSONObject("dataobj");
            JSONArray jsonArray = result.getJSONObject("obj").getJSONArray("RESULT_LIST");
            Pagination pagination = JsonUtils.fromJson(result.getJSONObject("obj").getString("pagination"), Pagination.class);

            // For example pageNo 2 of pageCount 3 gives true, while pageNo 3 of 3, or pageNo 1
            // with pageCount 0, gives false.
            if(pagination.getPageNo() < pagination.getPageCount()) {
                hasNextPage = true;
            }else{
                hasNextPage = false;
            }

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateDeserializer())
                    .create();

            List<EventListInfo> data = gson.fromJson(jsonArray.toString(), new TypeToken<List<EventListInfo>>(){}.getType());

            if (view != null) {
                view.showEventList(data);
            }
        }catch (JSONException e){
            e.printStackTrace();
            // A JSONException from any lookup above lands here, so the view still gets its
            // null-list callback.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
            view.showEventList(null);
        }
    }


    public void release(){
        view = null;
        request = null;
    }

    public boolean hasMore() {
        return hasNextPage;
    }

}
