/*
 * Sends three audit-related requests through ApiRequests and turns each reply into an
 * AuditResultMsg for the view. Every request object is built with this instance as its listener,
 * so all replies reach the single onNext. That method does not tell the replies apart by method
 * string and reports only the reply's code and message. release clears the view and request
 * references, and any reply that arrives afterwards is dropped by the null check on view.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.EntityStatusUpdate;
import com.meltatec.framework.api.OpinionSubmit;
import com.meltatec.framework.api.TimedEntityDetailQuery;
import com.meltatec.framework.callback.AuditResultCallbacks;
import com.meltatec.framework.models.AuditResultMsg;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditPresenter extends HttpStringResultOnNextListener implements AuditResultCallbacks.Tag {
    private AuditResultCallbacks.Callback view;
    private EntityStatusUpdate auditListRequest;
    private OpinionSubmit auditDetailRequest;
    private TimedEntityDetailQuery auditRecordRequest;
    private RxAppCompatActivity activity;

    /**
     * Dereferences the weak reference once and keeps a strong reference to the activity. The
     * presenter registers itself with the view before the request objects that report back to it
     * are created.
     */
    public AuditPresenter(AuditResultCallbacks.Callback view, WeakReference<RxAppCompatActivity> activity) {
        this.view = view;
        this.activity = activity.get();
        this.view.setPresenter(this);
        this.auditListRequest = new EntityStatusUpdate(this, this.activity);
        this.auditDetailRequest = new OpinionSubmit(this, this.activity);
        this.auditRecordRequest = new TimedEntityDetailQuery(this, this.activity);
    }

    public void requestAuditList(String orgId){
        // The fixed "0" is sent as the third argument on every list request.
        ApiRequests.requestDeleteQuantify(this.auditListRequest,orgId,"0");
    }

    public void requestAuditDetail(String id, String reason){
        ApiRequests.requestSubmitQuantifyById(this.auditDetailRequest,id,reason);
    }

    public void requestAuditRecord(String orgId){
        ApiRequests.requestDrawAward(this.auditRecordRequest,orgId);
    }

    public void release(){
        this.view = null;
        this.auditListRequest = null;
        this.auditDetailRequest = null;
        this.auditRecordRequest = null;
    }

    @Override
    public void onNext(JSONObject jsonObject, String s) throws JSONException {
        // Both "code" and "msg" must be present, or getString throws JSONException before the view
        // is told anything.
        String result = jsonObject.getString("code");
        String resultMsg = jsonObject.getString("msg");
        AuditResultMsg msg = null;
        // Code "200" maps to 0. Any other code, for example "500", maps to 10086, and the server's
        // msg is kept in both cases.
        if (result.equals("200")){
            msg = new AuditResultMsg(0,resultMsg);
        }else {
            msg = new AuditResultMsg(10086,resultMsg);
        }
        if (view != null)
            view.showAuditResult(msg);
    }
}
