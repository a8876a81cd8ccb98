/*
 * Drives the quantify workflow: adding the next quantify step, submitting auditors and attendees,
 * and saving an updated quantify entry, each through its own request object that reports back
 * here. onNext picks the view reaction by funcName. Both submit paths report status 1000, the
 * add-next path passes the new quantify's name and id to showMessage, and the pass path reports
 * 10086. Failures go only to the inherited onError, so the view is not called.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.AuditSubmitApi;
import com.meltatec.framework.api.ParamsApi;
import com.meltatec.framework.api.QuantifySaveApi;
import com.meltatec.framework.callback.StatusCallbacks;
import com.meltatec.framework.models.AuditorsList;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuantifyPresenter extends HttpStringResultOnNextListener implements StatusCallbacks.Tag {

    private RxAppCompatActivity activity;
    private ParamsApi quantifyRequest;
    private AuditSubmitApi submitRequest;
    private QuantifySaveApi updateRequest;


    private StatusCallbacks.Callback view;

    public QuantifyPresenter(StatusCallbacks.Callback attentionCallback, WeakReference<RxAppCompatActivity> activityRef) {
        this.view = attentionCallback;
        this.activity = activityRef.get();
        this.view.setPresenter(this);
        submitRequest = new AuditSubmitApi(this, this.activity);
        quantifyRequest = new ParamsApi(this, this.activity);
        updateRequest = new QuantifySaveApi(this, this.activity);
    }


    public void requestInsertQuantify(HashMap<String,Object> map){
        ApiRequests.requestAddQuantifyNext(quantifyRequest, map);
    }

    public void submitAuditors(AuditorsList auList, AuditorsList atList,
                               String empAccession, String aoId, String normId, String quantifyKey, String quantifyType, boolean isS, String realName, String nickName, String staffID) {
        ApiRequests.requestSubmitQuantify(submitRequest, aoId, empAccession, auList, atList, normId, quantifyKey, quantifyType, isS, realName, nickName, staffID);
    }

    public void submitQuantifyUpdate(AuditorsList auList, AuditorsList atList,
                                     String empAccession, String aoId, String normId, String quantifyKey, String depName, String quantifyId) {
        ApiRequests.requestInsertQuantify(updateRequest, aoId, empAccession, auList, atList, normId, quantifyKey, depName, quantifyId);
    }

    @Override
    public void onNext(JSONObject resultObj, String funcName) throws JSONException {
        // funcName must be non-null, since equals is called on it directly; an unknown path does
        // nothing.
        if (funcName.equals(ApiRequests.quantifySubmitByIdPath)) {
            if (view != null) {
                view.showStatus(1000);
            }
        }else if (funcName.equals("taskHall/checkApp/insertQuantify")){
            if (view != null){
                view.showStatus(1000);
            }
        }
        else if (funcName.equals(ApiRequests.quantifyAddNextPath)){
            // The new entry is read from dataobj.obj; a missing quantifyName or id key throws
            // JSONException out of onNext.
            JSONObject result = resultObj.getJSONObject("dataobj").getJSONObject("obj");
            String quantifyName = result.getString("quantifyName");
            String quantifyId = result.getString("id");

            // Called without a null check, so this response must arrive before release clears the
            // view.
            view.showMessage(quantifyName,quantifyId);

        }
        else if(funcName.equals(ApiRequests.quantifyPassPath)){
            view.showStatus(10086);
        }

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    /**
     * Clears the view, so later submit responses are dropped by the null checks in onNext.
     */
    public void release() {
        view = null;
        quantifyRequest = null;
        submitRequest = null;
    }

}
