/*
 * Application subclass that stores itself in instance, sets up the network library and Bugly, and
 * reapplies a saved locale at start.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.app.Application;

import com.meltatec.enterprise.utils.AppManager;
import com.meltatec.enterprise.utils.ContextUtils;
import com.tencent.bugly.Bugly;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.RxRetrofitApp;

import java.util.Locale;

/**
 * 应用入口
 */
public class MainApplicationLike extends Application {
    public static MainApplicationLike instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RxRetrofitApp.init(this);
        // Bugly: 设置里的版本升级检查 (Beta.checkUpgrade)
        Bugly.init(getApplicationContext(), getString(R.string.bugly_app_id), false);
        // 用户在语言设置里选过的语言
        Locale locale = ContextUtils.getSavedLocale(this);
        if (locale != null) {
            // The saved locale is applied only when one exists; otherwise the system language
            // stays in effect.
            ContextUtils.setLocale(this, locale);
        }
    }

    /** 结束所有界面并退出进程 */
    public void mustDie(Activity activity) {
        // Closes every activity AppManager tracks and the given one, then kills the current
        // process by its own pid.
        AppManager.getInstance().finishAllActivities();
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
