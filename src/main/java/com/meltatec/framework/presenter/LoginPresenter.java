/*
 * Drives login through several HTTP calls that share this listener, and dispatches each reply in
 * onNext by its method path. The oauth/token branch stores the token fields and server URL in
 * SdkConfig, persists the server URL and refresh token with SpUtils, and calls submitOauth with
 * the stored user id and access token. The SSO-login branch stores user info in AppConstants, then
 * either refuses the user type or requests the menu list. The menu-list branch stores the menu in
 * AppConstants and reports success. The rest of the app reads the result from the global state in
 * AppConstants and SdkConfig.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.LoginRequest;
import com.meltatec.framework.api.SimpleListApi;
import com.meltatec.framework.api.UserTokenApi;
import com.meltatec.framework.callback.Callback;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.MenuListMode;
import com.meltatec.framework.models.TokenInfo;
import com.meltatec.framework.models.UserInfoLogin;
import com.qunyi.sdk.SdkConfig;
import com.qunyi.utils.JsonUtils;
import com.qunyi.utils.SpUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.HttpTimeException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends HttpOnNextListener {
    Callback view;
    RxAppCompatActivity activity;
    private LoginRequest loginSsoRequest;
    private SimpleListApi loginRequest;
    private UserTokenApi oauthTokenRequest;

    /**
     * Only the SSO login request shows a progress indicator; the menu request is set not to.
     */
    public LoginPresenter(Callback view, WeakReference<RxAppCompatActivity> activity) {
        this.view = view;
        this.activity = activity.get();
        loginSsoRequest = new LoginRequest(this, this.activity);
        loginSsoRequest.setShowProgress(true);
        loginRequest = new SimpleListApi(this, this.activity);
        oauthTokenRequest = new UserTokenApi(this, this.activity);
        loginRequest.setShowProgress(false);
    }

    public void submitOauth(String username, String password) {
        ApiRequests.requestSsoLogin(oauthTokenRequest, username, password);
    }

    /**
     * autoLogin passes the stored SdkConfig user id and access token as the username and password.
     * When view.isValid() is false, it only calls onComplete.
     */
    public void autoLogin() {
        if (view.isValid()) {
            submitOauth(SdkConfig.userId, SdkConfig.accessToken);
        } else {
            view.onComplete();
        }

    }

    @Override
    public void onNext(Object o, String method) throws JSONException {
        if (method.equals("userLoginAction!do_login_sso.action")) {
            JSONObject json = JsonUtils.toJsonObject(o.toString());
            //获取参数
            String statuscode = json.getString("code");
            String msg = json.getString("msg");
            // Only code "200" counts as success here; any other code just calls onComplete, with
            // no failure callback.
            if (statuscode.equals("200")) {
                AppConstants.customnote = json.getJSONObject("dataobj").getJSONObject("obj").getString("customnote");
                UserInfoLogin userInfoMode = JsonUtils.fromJson(json.getJSONObject("dataobj").getString("obj"), UserInfoLogin.class);
                AppConstants.USERINFO = userInfoMode;
                // User types "1" and "2" are refused with onFailure even though the server
                // accepted the login. A null type, like any other value, goes on to the menu
                // request. USERINFO and customnote are set before this check, so they stay set
                // even when the type is refused.
                if (userInfoMode.getUserType() != null && (userInfoMode.getUserType().equals("1") || userInfoMode.getUserType().equals("2"))) {
                    view.onFailure();
                    view.onComplete();
                } else {
                    //获取菜单
                    ApiRequests.requestMenuList(loginRequest);
                }
            } else {
                view.onComplete();
            }
        } else if (method.equals(ApiRequests.menuListPath)) {
            JSONObject json = JsonUtils.toJsonObject(o.toString());
            String statuscode = json.getString("code");
            String msg = json.getString("msg");
            if (statuscode.equals("200")) {
                //储存功能菜单数据
                MenuListMode menuListMode = JsonUtils.fromJson(json.getJSONObject("dataobj").getString("obj"), MenuListMode.class);
                AppConstants.FunctionMenu = menuListMode;
                view.onLoginSuccess();
            } else {
                // onComplete runs before the throw. The HttpTimeException carries the server msg
                // for code "202" and a fixed message for any other code.
                view.onComplete();
                if (statuscode.equals("202")) {
                    throw new HttpTimeException(msg);
                } else {
                    throw new HttpTimeException("登录失败");
                }
            }
        } else if (method.equals("oauth/token")) {
            //存TOKEN内容
            JSONObject json = JsonUtils.toJsonObject(o.toString());
            TokenInfo tokenInfo = JsonUtils.fromJson(json.toString(), TokenInfo.class);
            SdkConfig.refreshToken = tokenInfo.getRefresh_token();
            SdkConfig.accessToken = tokenInfo.getAccess_token();
            SdkConfig.userId = tokenInfo.getUser_id();
            // expireTime is an absolute time in epoch seconds: with the clock at 1000 s and
            // expires_in 7200, it becomes 8200.
            SdkConfig.expireTime = System.currentTimeMillis() / 1000 + tokenInfo.getExpires_in();
            SdkConfig.companyCode = tokenInfo.getCompany_code();
            // setServerUrl runs before the persist below, so SpUtils stores the URL as SdkConfig
            // holds it after that call, not the raw token field.
            SdkConfig.setServerUrl(tokenInfo.getServer_url());
            submitOauth(SdkConfig.userId, SdkConfig.accessToken);
            SpUtils.putString(activity, "serverUrl", SdkConfig.serverUrl);
            SpUtils.putString(activity, "refreshToken", tokenInfo.getRefresh_token());
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
            view.onComplete();
        }
    }

    /**
     * detach drops the view reference; onError checks for null before using the view.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }
    }
}
