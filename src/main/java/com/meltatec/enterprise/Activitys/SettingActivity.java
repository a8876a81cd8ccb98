/*
 * Settings screen that opens the password and language screens, shows the app version with a row
 * that checks for upgrades, and logs the user out. Logout takes two steps: the confirm dialog
 * calls the presenter's submit, and the presenter later calls goToLogin. goToLogin unbinds the
 * push alias, blanks the stored login data, opens the login screen and finishes the other
 * activities.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.ConfirmDialog;
import com.meltatec.enterprise.utils.AppManager;
import com.meltatec.enterprise.utils.DeviceUtils;
import com.meltatec.enterprise.utils.PushManager;
import com.meltatec.framework.callback.ReloadCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.presenter.ActionPresenter;
import com.qunyi.utils.SpUtils;
import com.tencent.bugly.beta.Beta;

import java.util.Random;

public class SettingActivity extends BaseActivity implements ReloadCallbacks.Callback {

    private TextView languageText, changePwdText, versionText;
    private LinearLayout versionLayout;
    private Button logoutBtn;

    /**
     * Only setPresenter fills this, so the ActionPresenter built in initView must pass itself back
     * there before the logout dialog can be confirmed.
     */
    private ActionPresenter presenter;//注销

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {

        logoutBtn = (Button) findViewById(R.id.outLoginBtn);
        changePwdText = (TextView) findViewById(R.id.changePwdTv);
        languageText = (TextView) findViewById(R.id.languageSelect);
        versionText = (TextView) findViewById(R.id.versionTv);//版本
        versionLayout = (LinearLayout) findViewById(R.id.versionLayout);

        new ActionPresenter(this, this);

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ConfirmDialog(SettingActivity.this, R.style.dialog
                        , getResources().getString(R.string.setting_is_exit), new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm(Dialog dialog, boolean status) {

                        // status is false when the dialog is dismissed without confirming, so only
                        // a confirmation sends the logout request.
                        if (status) {
                            // 退出
                            presenter.submit();
                        }
                    }
                }).show();
            }
        });



        changePwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingActivity.this, VerifyPasswordActivity.class);
                startActivity(intent);
            }
        });


        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, LanguageSelectActivity.class);
                startActivity(intent);
            }
        });


        StringBuffer sb = new StringBuffer();
        // The text is the version label and the version name from DeviceUtils, joined by one
        // space.
        sb.append(getResources().getString(R.string.version) + " " + DeviceUtils.getVersionName(this));

        versionText.setText(sb.toString());
        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the version row asks the upgrade library to check for a newer version.
                Beta.checkUpgrade(true,false);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(ReloadCallbacks.Tag tag) {
        this.presenter = (ActionPresenter) tag;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void goToLogin() {

        // Builds a push alias request for the logged-in user's center id with action code 3, using
        // a random int as the sequence value passed to handleAction.
        PushManager.PushOptions options = new PushManager.PushOptions();
        options.isAliasAction = true;
        int v = new Random().nextInt();
        options.action = 3;
        options.alias = AppConstants.USERINFO.getUserCenterId();
        PushManager.getInstance().handleAction(this, v, options);
        // Clears the shared customnote value so the next session does not see the old one.
        AppConstants.customnote = "";

        // The saved username, password, code, refresh token and server URL are overwritten with
        // empty strings rather than removed.
        SpUtils.put(this, "username", "");
        SpUtils.put(this, "password", "");
        SpUtils.put(this, "code", "");
        SpUtils.put(this, "refreshToken", "");
        SpUtils.put(this, "serverUrl", "");

        //退出成功
        Intent intent = new Intent(this, LoginActivity.class);
        // The login screen is started before finishAllActivities runs. Clearing notifications and
        // stopping the push service come last.
        startActivity(intent);

        AppManager.getInstance().finishAllActivities();

        // 清除通知栏里所有通知
        JPushInterface.clearAllNotifications(this);
        // 停止 JPush 推送服务服务
        JPushInterface.stopPush(this);


    }
}
