/*
 * Sends a password change or a profile save and reports success to the view. Both request objects
 * share this listener. onNext looks at neither the method nor the body, so either response
 * triggers the same showChangeSuccess call. Failures go only to the base onError handler, and the
 * view is not told of them.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.ChangePasswordApi;
import com.meltatec.framework.api.UpdateProfileApi;
import com.meltatec.framework.callback.RefreshCallbacks;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowCallback extends HttpStringResultOnNextListener implements RefreshCallbacks.Tag {
    /**
     * callback ：页面的ui操作 context :绑定callback的上下文，用于生命周期的绑定
     */

    private RefreshCallbacks.Callback view;//返回给界面的数据
    private RxAppCompatActivity activity;
    private UpdateProfileApi saveRequest;
    private ChangePasswordApi queryRequest;

    /**
     * @param view    成功回调
     * @param context 创建subcriber的上下文
     */
    public WorkflowCallback(RefreshCallbacks.Callback view, WeakReference<RxAppCompatActivity> context) {
        // The activity is read from the weak reference once and then held strongly by both request
        // objects.
        this.activity = context.get();
        this.saveRequest = new UpdateProfileApi(this, activity);
        this.queryRequest = new ChangePasswordApi(this, activity);
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * 修改密码
     *
     * @param userId
     * @param pwd
     * @param pwd1
     * @param pwd2
     */
    public void queryEvents(String userId, String pwd, String pwd1, String pwd2) {
        // Forwards the user id and the three password strings in order; pwd1 and pwd2 are not
        // compared here.
        ApiRequests.requestModifyPassword(queryRequest, userId, pwd, pwd1, pwd2);
    }

    public void submitEvent(String id, String true_name, String phone, String userId, String user_account) {
        // The five profile values are forwarded to ApiRequests in the same order they are
        // received.
        ApiRequests.requestSavePerson(saveRequest, id, true_name, phone, userId, user_account);
    }


    @Override
    public void onNext(JSONObject resulte, String method) throws JSONException {
        // Any successful response counts as success, whether it came from the password request or
        // the profile request.
        if (view != null) {
            view.showChangeSuccess();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    /**
     * Drops the view and both requests; a response that arrives afterwards skips the view through
     * the null check in onNext.
     */
    public void clear() {
        view = null;
        saveRequest = null;
        queryRequest = null;
    }
}
