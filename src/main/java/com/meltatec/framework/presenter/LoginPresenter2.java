/*
 * Runs the login sequence as three requests that all report to this one listener, which onNext
 * tells apart by method name. A reply to "oauth/token" fills the token fields of SdkConfig and, on
 * success, starts the SSO request at once with the user id and access token. A successful SSO
 * reply stores the user in AppConstants and calls showUserInfo. requestToken fetches the menu
 * list, and its successful reply stores AppConstants.FunctionMenu and calls goToMain. A 40001 code
 * posts a "down_time" event, while the other non-success codes of the SSO and menu replies are
 * thrown as HttpTimeException.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.LoginRequest;
import com.meltatec.framework.api.SimpleListApi;
import com.meltatec.framework.api.UserTokenApi;
import com.meltatec.framework.callback.UserInfoCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.MenuListMode;
import com.meltatec.framework.models.TokenInfo;
import com.meltatec.framework.models.UserInfoLogin;
import com.qunyi.event.EventBus;
import com.qunyi.sdk.SdkConfig;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.HttpTimeException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了 登录所需要的操作
 */

public class LoginPresenter2 extends HttpOnNextListener implements UserInfoCallbacks.Tag {
    private RxAppCompatActivity activity;
    private LoginRequest loginRequestHelper;
    private SimpleListApi downloadHelper;
    private UserInfoCallbacks.Callback listener;
    private UserTokenApi menuRequestHelper;

    /**
     * Unlike most presenters here, this one takes the activity directly rather than through a weak
     * reference.
     */
    public LoginPresenter2(UserInfoCallbacks.Callback listener, RxAppCompatActivity activity) {
        this.listener = listener;
        this.activity = activity;
        this.listener.setPresenter(this);
        downloadHelper = new SimpleListApi(this, this.activity);
        loginRequestHelper = new LoginRequest(this, this.activity);
        menuRequestHelper = new UserTokenApi(this, this.activity);
    }

    /**
     * Only starts the token request. The SSO request follows from onNext when the token arrives,
     * so callers do not call requestMenu themselves after login.
     */
    public void requestLogin(String account, String password, String empId) {
        ApiRequests.requestOauthToken(loginRequestHelper, account, password, empId);
    }

    public void requestMenu(String empCode, String token) {
        ApiRequests.requestSsoLogin(menuRequestHelper, empCode, token);
    }

    /**
     * Sends the menu list request, whose reply is handled in the menuListPath branch of onNext.
     */
    public void requestToken() {
        ApiRequests.requestMenuList(downloadHelper);
    }

    public void release() {
        downloadHelper = null;
    }

    @Override
    public void onNext(Object result, String method) throws JSONException {
        if (method.equals("oauth/token")) {
            JSONObject objLogin = JsonUtils.toJsonObject(result.toString());
            // The has("code") check lets a reply without a code field go straight to token
            // parsing. Only the code 40001 is handled specially; any other code also falls through
            // to token parsing.
            if (objLogin.has("code") && objLogin.getInt("code") == 40001) {
                SdkConfig.downTimeMessage = objLogin.getJSONArray("msg").toString();
                EventBus.getInstance().post("down_time");
            } else {
                TokenInfo obj = JsonUtils.fromJson(result.toString(), TokenInfo.class);
                SdkConfig.refreshToken = obj.getRefresh_token();
                SdkConfig.accessToken = obj.getAccess_token();
                SdkConfig.userId = obj.getUser_id();
                // expireTime is an absolute time in seconds: the current time T plus expires_in,
                // so an expires_in of 7200 gives T + 7200.
                SdkConfig.expireTime = System.currentTimeMillis() / 1000 + obj.getExpires_in();
                SdkConfig.companyCode = obj.getCompany_code();
                SdkConfig.userName = obj.getName();
                // The server URL from the token reply is set before requestMenu runs.
                SdkConfig.setServerUrl(obj.getServer_url());
                requestMenu(SdkConfig.userId, SdkConfig.accessToken);
            }
        } else if (method.equals("userLoginAction!do_login_sso.action")) {
            JSONObject objLogin = JsonUtils.toJsonObject(result.toString());
            // Here code is read as a string, so it is compared with text such as "200" rather than
            // with an integer.
            String code = objLogin.getString("code");//状态码
            String msg = objLogin.getString("msg");//返回信息
            if (code.equals("200")) {
                //登录成功了
                AppConstants.customnote = objLogin.getJSONObject("dataobj").getJSONObject("obj").getString("customnote");
                AppConstants.USERINFO = JsonUtils.fromJson(objLogin.getJSONObject("dataobj").getString("obj"), UserInfoLogin.class);
                listener.showUserInfo(AppConstants.USERINFO);
            } else if (code.equals("802")) {
                // Codes 802 and any code not listed throw fixed messages, while 202 throws the
                // server's own msg.
                throw new HttpTimeException("用户不存在！");
            } else if (code.equals("202")) {
                throw new HttpTimeException(msg);
            } else if (code.equals("40001")) {
                SdkConfig.downTimeMessage = objLogin.getJSONArray("msg").toString();
                EventBus.getInstance().post("down_time");
            } else {
                throw new HttpTimeException("登录失败");
            }
        } else if (method.equals(ApiRequests.menuListPath)) {
            JSONObject objLogin = JsonUtils.toJsonObject(result.toString());
            String code = objLogin.getString("code");//状态码
            String msg = objLogin.getString("msg");//返回信息
            if (code.equals("200")) {
                AppConstants.FunctionMenu = JsonUtils.fromJson(objLogin.getJSONObject("dataobj").getString("obj"), MenuListMode.class);
                // goToMain is only called after FunctionMenu is stored, so the next screen can
                // read the menu from AppConstants.
                listener.goToMain();
            } else if (code.equals("40001")) {
                SdkConfig.downTimeMessage = objLogin.getJSONArray("msg").toString();
                EventBus.getInstance().post("down_time");
            } else {
                // Any code other than 200 or 40001 throws with the server's msg as its text.
                throw new HttpTimeException(msg);
            }
        }
    }


}
