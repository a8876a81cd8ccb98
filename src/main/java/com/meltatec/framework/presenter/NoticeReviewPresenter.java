/*
 * Loads one notice's detail and carries out pass, reject and withdraw actions on it. Each action
 * has its own requester, all with this presenter as listener, and onNext tells the replies apart
 * by the flag string that names the server action. A detail reply carries the record as a JSON
 * string under "dataobj", which is mapped to NoticeReviewDetail. The other three replies only
 * trigger a view callback. release drops the view and all four requesters.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.IdDetailApi;
import com.meltatec.framework.api.IdOnlyApi;
import com.meltatec.framework.api.SuggestionDetailApi;
import com.meltatec.framework.api.SuggestionWithIdApi;
import com.meltatec.framework.callback.NoticeReviewCallbacks;
import com.meltatec.framework.models.NoticeReviewDetail;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知详情界面
 */

public class NoticeReviewPresenter extends HttpStringResultOnNextListener
        implements NoticeReviewCallbacks.Tag {
    private NoticeReviewCallbacks.Callback view;

    private IdDetailApi detailRequester;
    private SuggestionDetailApi passRequester;
    private SuggestionWithIdApi rejectRequester;
    private IdOnlyApi withdrawRequester;
    private RxAppCompatActivity activity;

    public NoticeReviewPresenter(NoticeReviewCallbacks.Callback view
            ,WeakReference<RxAppCompatActivity> weakReference) {
        // The activity is read from the weak reference once, and all four requesters share it.
        this.activity=weakReference.get();
        detailRequester=new IdDetailApi(this,activity);
        passRequester=new SuggestionDetailApi(this,activity);
        rejectRequester=new SuggestionWithIdApi(this,activity);
        withdrawRequester=new IdOnlyApi(this,activity);
        this.view=view;
        this.view.setPresenter(this);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(JSONObject data, String flag) throws JSONException {
        // Flags not listed in this chain are ignored.
        if (flag.equals("taskHallAction!to_taskDetails.action")) {
            // "dataobj" holds a JSON string rather than a nested object, so it is read with
            // getString and then parsed a second time.
            String resultText = data.getString("dataobj");
            NoticeReviewDetail detail = JsonUtils.fromJson(resultText, NoticeReviewDetail.class);
            view.showNoticeReviewDetail(detail);
        } else if (flag.equals("taskHallAction!do_pass.action")) {
            view.showPassSuccess();
        } else if (flag.equals("taskHallAction!do_reject.action")) {
            view.showRejectSuccess();
        } else if (flag.equals("taskHallAction!do_withdraw_myCheck.action")) {
            // A successful withdraw only closes the loading indicator; no success callback is
            // made.
            view.hideLoadingView();
        }
    }

    public void release(){
        view=null;
        detailRequester=null;
        passRequester=null;
        withdrawRequester=null;
        rejectRequester=null;
    }

    public void loadDetail(String id){
        ApiRequests.requestTaskDetails(detailRequester,id);
    }

    /**
     * Pass and reject send the same three identifiers and differ only in the requester used.
     */
    public void submitPass(String taskListId,String adviceEmployeeId,String adviceEmpNum){
        ApiRequests.requestPassTask(passRequester,taskListId,adviceEmployeeId,adviceEmpNum);
    }

    public void submitReject(String taskListId,String adviceEmployeeId,String adviceEmpNum){
        ApiRequests.requestRejectTask(rejectRequester,taskListId,adviceEmployeeId,adviceEmpNum);
    }

    public void withdraw(String employeeId){
        ApiRequests.requestWithdrawTask(withdrawRequester,employeeId);
    }
}
