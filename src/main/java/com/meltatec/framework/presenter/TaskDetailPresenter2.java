/*
 * Backs a task detail screen. It loads the task and its paged lists of joined and signed-up
 * employees, and it runs actions: sign-up or read, delete, pass, reject, withdraw, submit, and
 * saving a temporary event. Each call has its own request object, and all of them share this
 * listener, so onNext dispatches on the method path. The list branches parse pagination and
 * resultlist, the detail and event branches parse dataobj with JsonUtils, and the action branches
 * only signal success. The joined and signed-up lists keep separate more-pages flags, so paging
 * one list does not change the other.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.EntityRemarkApi;
import com.meltatec.framework.api.EventRecordQuery;
import com.meltatec.framework.api.IdDetailApi;
import com.meltatec.framework.api.IdFetchApi;
import com.meltatec.framework.api.IdOnlyApi;
import com.meltatec.framework.api.IdSuggestionApi;
import com.meltatec.framework.api.SuggestionDetailApi;
import com.meltatec.framework.api.SuggestionWithIdApi;
import com.meltatec.framework.api.TaskCheckListApi;
import com.meltatec.framework.api.TaskDetailApi;
import com.meltatec.framework.callback.TaskDetailCallbacks;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.JoinEmpMode;
import com.meltatec.framework.models.SignUpEmpInfo;
import com.meltatec.framework.models.SignUpEmpMode;
import com.meltatec.framework.models.TaskDetailMode;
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
 * 任务详情
 */

public class TaskDetailPresenter2 extends HttpStringResultOnNextListener implements TaskDetailCallbacks.Tag {
    private TaskDetailCallbacks.Callback view;
    /**
     * Set from the joined-employee pagination; read through hasJoinMore().
     */
    private boolean hasJoinMore = false;
    /**
     * Set from the signed-up employee pagination; read through hasSignUpMore().
     */
    private boolean hasSignUpMore = false;
    private RxAppCompatActivity activity;
    private TaskDetailApi taskDetailRequest;
    private TaskCheckListApi taskCheckListRequest;
    private EntityRemarkApi entityRemarkRequest;
    private IdDetailApi idDetailRequest;
    private IdFetchApi idFetchRequest;
    private SuggestionWithIdApi suggestionWithIdRequest;
    private SuggestionDetailApi suggestionDetailRequest;
    private IdOnlyApi idOnlyRequest;
    private IdSuggestionApi idSuggestionRequest;
    private EventRecordQuery eventRecordQueryRequest;

    public TaskDetailPresenter2(TaskDetailCallbacks.Callback view, WeakReference<RxAppCompatActivity> activity) {
        this.activity = activity.get();
        this.view = view;
        this.view.setPresenter(this);
        idDetailRequest = new IdDetailApi(this, this.activity);
        taskDetailRequest = new TaskDetailApi(this, this.activity);
        taskCheckListRequest = new TaskCheckListApi(this, this.activity);
        entityRemarkRequest = new EntityRemarkApi(this, this.activity);
        idFetchRequest = new IdFetchApi(this, this.activity);
        suggestionDetailRequest = new SuggestionDetailApi(this, this.activity);
        suggestionWithIdRequest = new SuggestionWithIdApi(this, this.activity);
        idOnlyRequest = new IdOnlyApi(this, this.activity);
        idSuggestionRequest = new IdSuggestionApi(this, this.activity);
        eventRecordQueryRequest = new EventRecordQuery(this, this.activity);
    }


    /**
     * The detail reply is handled by the to_taskDetails branch of onNext, which parses dataobj
     * whole.
     */
    public void loadTaskDetails(String taskRelId) {
        ApiRequests.requestTaskDetails(idDetailRequest, taskRelId);
    }

    public void loadJoinEmployees(String taskId, int page, int rows, String searchKey) {
        ApiRequests.requestJoinEmpPage(taskDetailRequest, taskId, page, rows, searchKey);
    }

    public void loadSignUpEmployees(String taskId, int page, int rows, String searchKey) {
        ApiRequests.requestSignUpEmpPage(taskCheckListRequest, taskId, page, rows, searchKey);
    }

    public void signUpOrRead(String signType, String taskId) {
        ApiRequests.requestSignUpOrRead(entityRemarkRequest, signType, taskId);
    }

    public void deleteTask(String taskId) {
        ApiRequests.requestDeleteTask(idFetchRequest, taskId);
    }

    public void passTask(String createDate, String taskType, String searchKey) {
        ApiRequests.requestPassTask(suggestionDetailRequest, createDate, taskType, searchKey);
    }

    public void rejectTask(String startCreateDate, String auditType, String selectFlg) {
        ApiRequests.requestRejectTask(suggestionWithIdRequest, startCreateDate, auditType, selectFlg);
    }

    public void withdrawTask(String taskRelId) {
        ApiRequests.requestWithdrawTask(idOnlyRequest, taskRelId);
    }

    public void submitTask(String taskRelId, String suggestion) {
        ApiRequests.requestSubmitTask(idSuggestionRequest, taskRelId, suggestion);
    }

    public void saveTmpEvent(String taskRelId, String regard, String suggestion) {
        // requestSaveTmpEvent receives suggestion before regard, the reverse of this method's
        // parameter order.
        ApiRequests.requestSaveTmpEvent(eventRecordQueryRequest, taskRelId, suggestion, regard);
    }

    public boolean hasJoinMore() {
        return hasJoinMore;
    }

    public boolean hasSignUpMore() {
        return hasSignUpMore;
    }

    /**
     * After release, the guarded list and event branches in onNext skip the view.
     */
    public void release() {
        this.activity = null;
        this.view = null;
        this.idDetailRequest = null;
        this.taskDetailRequest = null;
        this.taskCheckListRequest = null;
        this.suggestionDetailRequest = null;
        this.idOnlyRequest = null;
        this.suggestionWithIdRequest = null;
        this.idFetchRequest = null;
        this.idSuggestionRequest = null;
    }

    @Override
    public void onNext(JSONObject jsonObject, String method) throws JSONException {
        if (method.equals("taskHallAction!to_taskDetails.action")) {
            // dataobj is read as a string and parsed whole into TaskDetailMode.
            TaskDetailMode taskDetailMode = JsonUtils.fromJson(jsonObject.getString("dataobj"), TaskDetailMode.class);
            view.showTaskDetail(taskDetailMode);
        } else if (method.equals("taskHall/taskReleaseApp/joinEmpPage")) {
            // All three values come from dataobj.pagination. For example, pageCount 3 with pageNo
            // 1 sets hasJoinMore true, and totalRows (say 45) becomes the total in JoinEmpInfo.
            int count = jsonObject.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageCount");
            int current = jsonObject.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageNo");
            int totalSize = jsonObject.getJSONObject("dataobj").getJSONObject("pagination").getInt("totalRows");
            if (count > current) {
                hasJoinMore = true;
            } else {
                hasJoinMore = false;
            }
            JSONArray array = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
            List<JoinEmpMode> joinEmpModes = gson.fromJson(array.toString(), new TypeToken<List<JoinEmpMode>>() {
            }.getType());
            // JoinEmpInfo bundles the employees on this page with the overall total, so the view
            // gets both in one call.
            JoinEmpInfo joinEmpInfo = new JoinEmpInfo();
            joinEmpInfo.setTotal(totalSize);
            joinEmpInfo.setEmpList(joinEmpModes);
            if (view != null) {
                view.showJoinEmployee(joinEmpInfo);
            }
        } else if (method.equals("taskHall/taskReleaseApp/signUpEmpPage")) {
            int count = jsonObject.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageCount");
            int current = jsonObject.getJSONObject("dataobj").getJSONObject("pagination").getInt("pageNo");
            int totalSize = jsonObject.getJSONObject("dataobj").getJSONObject("pagination").getInt("totalRows");
            // Same rule as the joined list, but it sets only hasSignUpMore: pageNo 2 of pageCount
            // 2 sets it false.
            if (count > current) {
                hasSignUpMore = true;
            } else {
                hasSignUpMore = false;
            }
            JSONArray array = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
            List<SignUpEmpMode> signUpEmpModes = gson.fromJson(array.toString(), new TypeToken<List<SignUpEmpMode>>() {
            }.getType());
            // SignUpEmpInfo pairs this page's sign-ups with totalRows in the same way.
            SignUpEmpInfo signUpEmpInfo = new SignUpEmpInfo();
            signUpEmpInfo.setTotal(totalSize);
            signUpEmpInfo.setEmpList(signUpEmpModes);
            if (view != null) {
                view.showSignUpEmployee(signUpEmpInfo);
            }
        } else if (method.equals("taskHallAction!do_pass.action")) {
            // The action branches carry no payload; each one only calls its matching success
            // callback.
            view.showPassSuccess();
        } else if (method.equals("taskHallAction!do_reject.action")) {
            view.showRejectSuccess();
        } else if (method.equals("taskHallAction!do_withdraw_myCheck.action")) {
            view.showRecallSuccess();
        } else if (method.equals("taskHallAction!do_submit.action")) {
            view.showSubmitSuccess();
        } else if (method.equals("taskHallEmployeeAction!do_signUpOrRead.action")) {
            view.showSignUpSuccess();
        } else if (method.equals("taskHallAction!do_deleteTask.action")) {
            view.showDeleteSuccess();
        } else if (method.equals("eventAction!do_saveTmpEvent.action")) {
            // The saved temporary event comes back in dataobj.obj and is parsed into
            // EventStandardInfo for the view.
            EventStandardInfo tmpEventInfo = JsonUtils.fromJson(jsonObject.getJSONObject("dataobj").getJSONObject("obj").toString(), EventStandardInfo.class);
            if (view != null) {
                view.showEventStandard(tmpEventInfo);
            }
        }
    }
}
