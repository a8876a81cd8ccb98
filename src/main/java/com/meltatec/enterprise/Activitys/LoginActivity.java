/*
 * Runs the login screen. It checks that account, password and company code are non-empty, then
 * sends them to a LoginPresenter2, which answers through the UserInfoCallbacks.Callback methods
 * here. When showUserInfo gets a user it accepts, it saves the credentials, asks the presenter for
 * a token and binds a push alias. When the presenter calls goToMain, the screen opens MainActivity
 * and closes the activity stack. Pressing back sends the user to the home screen instead of
 * closing the login screen.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.jpush.android.api.JPushInterface;

import com.jakewharton.rxbinding.view.RxView;
import com.meltatec.enterprise.CustomViews.InputMethodLayout;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.AppManager;
import com.meltatec.enterprise.utils.PasswordDigest;
import com.meltatec.enterprise.utils.PushManager;
import com.meltatec.framework.callback.UserInfoCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.UserInfoLogin;
import com.meltatec.framework.presenter.LoginPresenter2;
import com.qunyi.sdk.SdkConfig;
import com.qunyi.utils.SpUtils;
import com.qunyi.utils.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity implements UserInfoCallbacks.Callback {


    /**
     * This field is set only in setPresenter, so the click handler and showUserInfo depend on the
     * presenter handing itself back that way.
     */
    private LoginPresenter2 presenter;
    private ScrollView scrollView;
    private EditText accountEt, passwordEt, companyCodeEt;
    private List<String> history = new ArrayList<>();
    private InputMethodLayout inputLayout;
    private Button loginBtn;

    @Override
    protected void initData() {
        // The views looked up in initListeners come from this layout, so they exist only after
        // this call.
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initListeners() {
        inputLayout = (InputMethodLayout) findViewById(R.id.activity_login);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        accountEt = (EditText) findViewById(R.id.accountEt);
        passwordEt = (EditText) findViewById(R.id.passwordEt);
        companyCodeEt = (EditText) findViewById(R.id.companyCodeEt);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        // The new presenter is not stored here; it reaches this activity as a Callback and passes
        // itself back through setPresenter.
        new LoginPresenter2(this, this);

        //设置密码显示形式同帐号
        passwordEt.setTypeface(Typeface.DEFAULT);
        passwordEt.setTransformationMethod(new PasswordTransformationMethod());

        //设置登录点击时间防止连点
        RxView.clicks(loginBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // The fields are checked in order: account, password, then company code. Only the
                // first empty field shows a toast, and input made only of spaces counts as empty.
                if (accountEt.getText().toString().trim().equals("")) {
                    ToastUtils.show(LoginActivity.this, getResources().getString(R.string.account_empty));
                    return;
                }
                if (passwordEt.getText().toString().trim().equals("")) {
                    ToastUtils.show(LoginActivity.this, getResources().getString(R.string.pwd_empty));
                    return;
                }
                if (companyCodeEt.getText().toString().trim().equals("")) {
                    ToastUtils.show(LoginActivity.this, getResources().getString(R.string.compCode_empty));
                    return;
                }
                presenter.requestLogin(accountEt.getText().toString().trim(), passwordEt.getText().toString().trim(), companyCodeEt.getText().toString().trim());
            }
        });

        // Only state -3 does anything here; every other state and the height value are ignored.
        inputLayout.setKeyboarddsChangeWithSizeListener((state, height) -> {
            switch (state) {
                // 状态为 -3 时滚动到底部
                case -3:
                    scrollView.smoothScrollTo(0, scrollView.getHeight());
                    break;
                default:
                    break;
            }
        });

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void setPresenter(UserInfoCallbacks.Tag presenter) {
        // The cast means any other Tag implementation would throw ClassCastException.
        this.presenter = (LoginPresenter2) presenter;
    }

    @Override
    protected void onDestroy() {
        // The presenter may never have been set, so release is guarded against null.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void showUserInfo(UserInfoLogin userInfoLogins) {

        // Users of type "1" or "2" are turned away with a toast and nothing is saved. A null type
        // goes on to log in.
        if (userInfoLogins.getUserType() != null && (userInfoLogins.getUserType().equals("1") || userInfoLogins.getUserType().equals("2"))) {
            ToastUtils.show(this, getResources().getString(R.string.user_type));
            return;
        }

        // Values are read again as typed, without the trim used for the request, so spaces around
        // them are kept in storage and in AppConstants. Only the stored password goes through
        // PasswordDigest.of.
        SpUtils.putString(this, "username", accountEt.getText().toString());
        SpUtils.putString(this, "password", PasswordDigest.of(passwordEt.getText().toString()));
        SpUtils.putString(this, "code", companyCodeEt.getText().toString());
        SpUtils.putString(this, "refreshToken", SdkConfig.refreshToken);
        AppConstants.userName = accountEt.getText().toString();
        AppConstants.pwd = passwordEt.getText().toString();
        AppConstants.code = companyCodeEt.getText().toString();
        // A SoftReference lets SdkConfig reach this activity without keeping it from being garbage
        // collected.
        SdkConfig.setActivity(new SoftReference<RxAppCompatActivity>(this));
        presenter.requestToken();
        // Push is resumed if it was stopped, before the alias is bound.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        PushManager.PushOptions options = new PushManager.PushOptions();
        options.isAliasAction = true;
        // The random int labels this push request. It can be any int value, negative numbers
        // included.
        int tag = new Random().nextInt();
        options.action = 2;
        options.alias = userInfoLogins.getUserCenterId();
        PushManager.getInstance().handleAction(this, tag, options);
    }

    @Override
    public void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // MainActivity is started before the stack is cleared, and this activity is also finished
        // explicitly.
        AppManager.getInstance().finishAllActivities();
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the home screen and returns true, so the system does not finish this
            // activity; it stays in the background.
            Intent intent = new Intent(Intent.ACTION_MAIN);//主页面
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
