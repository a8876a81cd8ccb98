package com.meltatec.enterprise;

import android.app.Activity;
import android.app.Application;

import com.meltatec.enterprise.utils.AppManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.RxRetrofitApp;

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
    }

    /** 结束所有界面并退出进程 */
    public void mustDie(Activity activity) {
        AppManager.getInstance().finishAllActivities();
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
