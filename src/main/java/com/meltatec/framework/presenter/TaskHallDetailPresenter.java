/*
 * Drives a single task's detail screen: loading it, withdrawing it, deleting it, submitting it
 * with a remark, and signing up or marking it read. Each action has its own request helper, all
 * created in the constructor with this object as listener, so responses return to onNext. onNext
 * dispatches on the request tag: the details tag maps dataobj onto NoticeInfoMode for the view,
 * and each other tag triggers a matching view confirmation. detach nulls the activity, the view,
 * and the detail, withdraw, delete and submit helpers.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.EntityRemarkApi;
import com.meltatec.framework.api.IdDetailApi;
import com.meltatec.framework.api.IdFetchApi;
import com.meltatec.framework.api.IdOnlyApi;
import com.meltatec.framework.api.IdSuggestionApi;
import com.meltatec.framework.callback.NoticeInfoCallbacks;
import com.meltatec.framework.models.NoticeInfoMode;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskHallDetailPresenter extends HttpStringResultOnNextListener implements NoticeInfoCallbacks.Tag {


    private NoticeInfoCallbacks.Callback view;

    private RxAppCompatActivity activity;
    private IdDetailApi detailHelper;
    private IdOnlyApi withdrawHelper;
    private IdFetchApi deleteHelper;
    private IdSuggestionApi submitHelper;
    private EntityRemarkApi signUpHelper;


    /**
     * view.setPresenter runs before the helpers are created, so they are still null during that
     * call.
     */
    public TaskHallDetailPresenter(NoticeInfoCallbacks.Callback view, WeakReference<RxAppCompatActivity> activity) {

        this.activity = activity.get();
        this.view = view;
        this.view.setPresenter(this);
        this.detailHelper = new IdDetailApi(this, this.activity);
        this.withdrawHelper = new IdOnlyApi(this, this.activity);
        this.deleteHelper = new IdFetchApi(this, this.activity);
        this.submitHelper = new IdSuggestionApi(this, this.activity);
        this.signUpHelper = new EntityRemarkApi(this, this.activity);
    }


    /**
     * The response is handled by the to_taskDetails branch of onNext.
     */
    public void loadDetail(String id) {

        ApiRequests.requestTaskDetails(detailHelper, id);

    }

    //撤回任务
    public void withdraw(String id) {
        ApiRequests.requestWithdrawTask(withdrawHelper, id);

    }

    //删除任务
    public void deleteTask(String id) {
        ApiRequests.requestDeleteTask(deleteHelper, id);

    }

    //提交任务
    public void submitTask(String id, String remark) {

        // The remark is sent with the id as the submission text; confirmation comes through
        // showNoticeSaved.
        ApiRequests.requestSubmitTask(submitHelper, id, remark);

    }

    //任务签到或已读
    public void signUp(String taskid, String checkFlag) {
        // checkFlag is passed through unchanged; either outcome is confirmed by the same
        // showNoticeSent call.
        ApiRequests.requestSignUpOrRead(signUpHelper, taskid, checkFlag);

    }

    public void detach() {
        this.activity = null;
        this.view = null;
        this.detailHelper = null;
        this.withdrawHelper = null;
        this.deleteHelper = null;
        this.submitHelper = null;


    }

    @Override
    public void onNext(JSONObject jor, String REQUEST_TAG) throws JSONException {

        //查看任务
        if (REQUEST_TAG.equals("taskHallAction!to_taskDetails.action")) {

            // The whole dataobj is read as a string and mapped onto NoticeInfoMode, with no nested
            // resultlist lookup.
            NoticeInfoMode infoMode = JsonUtils.fromJson(jor.getString("dataobj"), NoticeInfoMode.class);
            // These branches call the view without a null check, so they rely on onNext not
            // running after detach.
            view.showNoticeInfo(infoMode);
            //任务撤回
        } else if (REQUEST_TAG.equals("taskHallAction!do_withdraw_myCheck.action")) {

            view.showRecallSuccess();


            //任务删除
        } else if (REQUEST_TAG.equals("taskHallAction!do_deleteTask.action")) {

            view.showDeleteSuccess();

            //提交任务
        } else if (REQUEST_TAG.equals("taskHallAction!do_submit.action")) {


            view.showNoticeSaved();

        } else if (REQUEST_TAG.equals(("taskHallEmployeeAction!do_signUpOrRead.action"))) {

            // Sign-up and read confirmations share this one callback.
            view.showNoticeSent();

        }

    }

}
