/*
 * Loads several audit lists and counters for an audit screen, and routes each JSON reply to the
 * matching view callback by method path. Five request objects share this one listener. Each of the
 * three list replies parses its pagination block into the shared hasMore flag and its resultlist
 * into typed models, then passes them to the view together with totalRows. Because hasMore is
 * shared, hasMorePages reflects whichever list reply arrived last. The bubble-count reply yields
 * three counters, and the urge-push reply only triggers a success callback.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.LocaleOnlyApi;
import com.meltatec.framework.api.QuantifyListApi;
import com.meltatec.framework.api.TaskIdQueryApi;
import com.meltatec.framework.api.TaskListApi;
import com.meltatec.framework.api.TaskSearchQuery;
import com.meltatec.framework.callback.AuditListCallbacks;
import com.meltatec.framework.models.MyAuditInfo;
import com.meltatec.framework.models.NoticeReviewList;
import com.meltatec.framework.models.Pagination;
import com.meltatec.framework.models.TaskAuditListMode;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskCheckPresenter extends HttpStringResultOnNextListener implements AuditListCallbacks.Tag {
    private AuditListCallbacks.Callback view;
    private RxAppCompatActivity activity;
    private QuantifyListApi taskCheckListRequest;
    private TaskSearchQuery noticeCheckRequest;
    private TaskListApi taskCheckTaskRequest;
    private LocaleOnlyApi urgePushRequest;
    private TaskIdQueryApi filterRequest;
    private boolean hasMore = false;

    public TaskCheckPresenter(WeakReference<RxAppCompatActivity> activity, AuditListCallbacks.Callback view) {
        this.activity = activity.get();
        this.view = view;
        this.view.setPresenter(this);
        taskCheckListRequest = new QuantifyListApi(this, this.activity);
        noticeCheckRequest = new TaskSearchQuery(this, this.activity);
        taskCheckTaskRequest = new TaskListApi(this, this.activity);
        urgePushRequest = new LocaleOnlyApi(this, this.activity);
        filterRequest = new TaskIdQueryApi(this, this.activity);
    }

    public void loadTaskCheckList(int page, int rows, String createDate, String createDateEnd, String searchKey, String status, String type) {
        ApiRequests.requestCheckQuantify(taskCheckListRequest, page, rows, createDate, createDateEnd, searchKey, status, type);
    }

    public void loadNoticeCheckList(int page, int rows, String createDate, String endDate, String searchKey, String checkFlag, String taskStatus, String taskType) {
        ApiRequests.requestTaskHallCheck(noticeCheckRequest, page, rows, createDate, endDate, searchKey, checkFlag, taskStatus, taskType);
    }

    public void loadTaskCheckTask(int page, int rows, String createDate, String endDate, String searchKey, String taskId, String checkFlag) {
        ApiRequests.requestTaskHallCheckTask(taskCheckTaskRequest, createDate, endDate, page, rows, searchKey, taskId, checkFlag);
    }

    public void loadUrgePush() {
        ApiRequests.requestBubbleNum(urgePushRequest);
    }

    public void loadFiltered(String taskId) {
        ApiRequests.requestUrgePush(filterRequest, taskId);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
            // onError receives no method path, so it clears all three lists, each with a null list
            // and a total of 0; the view callbacks must accept a null list.
            view.showMyAudits(null, 0);
            view.showNoticeReviews(null, 0);
            view.showTaskAudits(null, 0);
        }
    }

    @Override
    public void onNext(JSONObject jsonObject, String mehtod) throws JSONException {
        // The path strings must match the paths the request objects report; a reply with an
        // unmatched path is ignored without any callback.
        if (mehtod.equals(ApiRequests.quantifyMyCheckPath)) {
            Pagination pagination = JsonUtils.fromJson(jsonObject.getJSONObject("dataobj").getString("pagination"), Pagination.class);
            // pageCount 5 with pageNo 5 sets hasMore false; pageNo 4 of 5 sets it true.
            if (pagination.getPageCount() > pagination.getPageNo()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            JSONArray jsonArray = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
            // DateDeserializer is registered so that Date fields in the list models go through
            // that adapter.
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
            List<MyAuditInfo> myAuditInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyAuditInfo>>() {
            }.getType());
            // totalRows is passed as the overall count across all pages, not the size of this
            // page.
            view.showMyAudits(myAuditInfoList, pagination.getTotalRows());
        } else if (mehtod.equals("taskHallAction!to_taskHallCheck.action")) {
            Pagination pagination = JsonUtils.fromJson(jsonObject.getJSONObject("dataobj").getString("pagination"), Pagination.class);
            if (pagination.getPageCount() > pagination.getPageNo()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            JSONArray jsonArray = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
            List<NoticeReviewList> reviewListList = gson.fromJson(jsonArray.toString(), new TypeToken<List<NoticeReviewList>>() {
            }.getType());
            if (view != null) {
                view.showNoticeReviews(reviewListList, pagination.getTotalRows());
            }
        } else if (mehtod.equals("taskHallAction!to_taskHallCheck_Task.action")) {
            Pagination pagination = JsonUtils.fromJson(jsonObject.getJSONObject("dataobj").getString("pagination"), Pagination.class);
            if (pagination.getPageCount() > pagination.getPageNo()) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            JSONArray jsonArray = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
            List<TaskAuditListMode> auditInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<List<TaskAuditListMode>>() {
            }.getType());
            if (view != null) {
                view.showTaskAudits(auditInfoList, pagination.getTotalRows());
            }
        } else if (mehtod.equals("taskHall/bubblesRemindNum.do")) {
            // dataobj.obj holds the total. dataobj.other holds noticeCheckNum and taskCheckNum,
            // which reach showCounts in that order as its second and third arguments.
            JSONObject jsonObject1 = jsonObject.getJSONObject("dataobj").getJSONObject("other");
            int totalCount = jsonObject.getJSONObject("dataobj").getInt("obj");
            int taskCheckCount = jsonObject1.getInt("noticeCheckNum");
            int questionCheckCount = jsonObject1.getInt("taskCheckNum");
            if (view != null) {
                view.showCounts(totalCount, taskCheckCount, questionCheckCount);
            }
        } else if (mehtod.equals("integralQuantifyAction!to_urgePush.action")) {
            view.showUrgeSuccess();
        }
    }

    public boolean hasMorePages() {
        return hasMore;
    }

    /**
     * After release, onError and the onNext branches that check for null skip their view
     * callbacks.
     */
    public void release() {
        view = null;
        taskCheckListRequest = null;
        noticeCheckRequest = null;
        taskCheckTaskRequest = null;
        filterRequest = null;
    }
}
