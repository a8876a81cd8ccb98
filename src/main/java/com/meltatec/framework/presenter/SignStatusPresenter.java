/*
 * Handles two sign-in calls that share this listener. requestSignStatus sends the check-sign
 * request with the company and employee ids from AppConstants.USERINFO, and requestHelperData
 * sends the save-sign request through ListApi. onNext parses each raw reply string as JSON and
 * picks a branch by comparing the method with each helper's getMethod(). The status branch passes
 * a decoded signStatusInfo, or null when the code is not 200, together with the int code. The save
 * branch passes its code and msg strings unchanged.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.EmployeeCompanyApi;
import com.meltatec.framework.api.ListApi;
import com.meltatec.framework.callback.SignStatusCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.signStatusInfo;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了 签到状态查询相关的操作
 */

public class SignStatusPresenter extends HttpOnNextListener implements SignStatusCallbacks.Tag {
    private ListApi requestHelper;
    private SignStatusCallbacks.Callback listener;
    private RxAppCompatActivity activity;
    private EmployeeCompanyApi signRequestHelper;

    public SignStatusPresenter(SignStatusCallbacks.Callback listener, WeakReference<RxAppCompatActivity> activity) {
        // The activity must still be present in the weak reference, since both helpers are built
        // from it straight away.
        this.activity = activity.get();
        requestHelper = new ListApi(this, this.activity);
        signRequestHelper = new EmployeeCompanyApi(this, this.activity);
        this.listener = listener;
        this.listener.setPresenter(this);
    }

    public void requestHelperData() {
        ApiRequests.requestSaveSignInfo(requestHelper);
    }

    public void requestSignStatus() {
        // AppConstants.USERINFO must already be set by login, because the ids are read from it at
        // call time.
        ApiRequests.requestCheckSignInfo(signRequestHelper, AppConstants.USERINFO.getCompanyId(), AppConstants.USERINFO.getEmployeeId());
    }

    @Override
    public void onNext(Object result, String method) throws JSONException {
        // The cast assumes that every reply to this listener arrives as a String.
        JSONObject respone = JsonUtils.toJsonObject((String) result);

        // Comparing with each helper's getMethod() means no method literal has to be repeated
        // here.
        if (method.equals(signRequestHelper.getMethod())) {
            int code = respone.getInt("code");
            signStatusInfo signStatusInfo = null;
            // Non-200 codes still reach the callback with null info, so the view can act on the
            // code alone.
            if (code == 200) {
                signStatusInfo = JsonUtils.fromJson(respone.getJSONObject("dataobj").getString("obj"), signStatusInfo.class);
            }
            if (listener != null) {
                listener.showSignStatusInfo(signStatusInfo, code);
            }
        } else if (method.equals(requestHelper.getMethod())) {
            // This branch reads code as a string, while the status branch reads it as an int.
            String code = respone.getString("code");
            String msg = respone.getString("msg");
            if (listener != null) {
                listener.showSignMessage(code, msg);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are not passed on to the callback; only the base handling runs.
        super.onError(e);
    }

    public void release() {
        listener = null;
        requestHelper = null;
        signRequestHelper = null;
    }
}
