/*
 * Loads pages of task-hall notices and sends sign-up or read marks from the list screen. Two
 * request helpers report back here. On the to_taskHallAll tag, onNext sets hasMore from the
 * pagination block and then maps resultlist into NoticeListMode objects for the view. The sign-up
 * tag calls showNoticeListEmpty. Errors give the view a null list, and detach clears only the view
 * and the list helper.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.EntityRemarkApi;
import com.meltatec.framework.api.TaskPageApi;
import com.meltatec.framework.callback.NoticeListCallbacks;
import com.meltatec.framework.models.NoticeListMode;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskHallListPresenter extends HttpStringResultOnNextListener implements NoticeListCallbacks.Tag {

    private NoticeListCallbacks.Callback view;
    private RxAppCompatActivity activity;
    private TaskPageApi listHelper;
    private EntityRemarkApi signUpHelper;

    /**
     * Updated on each list response before the view is notified, so a view reading hasMore()
     * inside showNoticeList sees the current page's value.
     */
    private boolean hasMore = false;

    public TaskHallListPresenter(NoticeListCallbacks.Callback view, WeakReference<RxAppCompatActivity> activity) {

        this.activity = activity.get();
        this.listHelper = new TaskPageApi(this, this.activity);
        this.signUpHelper = new EntityRemarkApi(this, this.activity);
        this.view = view;
        this.view.setPresenter(this);
    }


    /**
     * The parameter order differs from the request call: status is passed before dateMin and
     * dateMax.
     */
    public void loadList(int pageNo, int shows, String taskTheme, String dateMin, String dateMax, String status) {

        ApiRequests.requestTaskHallAll(listHelper, pageNo, shows, taskTheme, status, dateMin, dateMax);

    }


    /**
     * The status is forwarded unchanged; the reply is handled in onNext's do_signUpOrRead branch.
     */
    public void signUp(String taskId, String status) {

        //提交签到 传递taskId
        ApiRequests.requestSignUpOrRead(signUpHelper, taskId, status);

    }

    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A null list tells the view the load failed, as distinct from an empty page.
        if (view != null) {
            view.showNoticeList(null);
        }

    }

    @Override
    public void onNext(JSONObject jor, String REQUEST_TAG) throws JSONException {
        if (REQUEST_TAG.equals("taskHallAction!to_taskHallAll.action")) {

            //通告数据
            if (jor.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageCount") > jor.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageNo")) {

                // True while pageNo is below pageCount, e.g. page 1 of 4 sets true and page 4 of 4
                // sets false; a missing pagination key throws JSONException out of onNext before
                // the view is updated.
                hasMore = true;

            } else {

                hasMore = false;
            }
            JSONArray noticeListArray = jor.getJSONObject("dataobj").getJSONArray("resultlist");
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Any Date fields in the list items are converted by DateDeserializer instead of
            // Gson's default date parsing.
            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
            Gson gs = gsonBuilder.create();
            // The TypeToken keeps the List element type, so Gson builds NoticeListMode objects
            // rather than maps.
            List<NoticeListMode> noticeListModeArray = gs.fromJson(noticeListArray.toString(), new TypeToken<List<NoticeListMode>>() {
            }.getType());
            if (view != null) {
                view.showNoticeList(noticeListModeArray);
            }
            //签到反馈
        } else if (REQUEST_TAG.equals("taskHallEmployeeAction!do_signUpOrRead.action")) {


            if (view != null) {

                // A successful sign-up is reported to the view through showNoticeListEmpty rather
                // than with a refreshed list.
                view.showNoticeListEmpty();

            }


        }

    }

    public void detach() {

        this.view = null;
        this.listHelper = null;
    }


}
