/*
 * Base class for the app's screens. onCreate registers the activity with AppManager, then calls
 * six empty hooks in a fixed order: initData, initLayout, setContentLayout, initViews, initView,
 * initListeners. Subclasses therefore set their layout in an early hook and bind views in a later
 * one. While in the foreground the activity listens on EventBus for "longin" and "down_time".
 * onEvent then opens the login page and finishes every tracked activity, or it opens the downtime
 * page.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;

import com.meltatec.enterprise.utils.AppManager;
import com.qunyi.event.EventBus;
import com.qunyi.event.EventListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * 界面基类：按顺序调用各初始化方法；在前台时处理会话结束(longin)和停机(down_time)事件
 */
public abstract class BaseActivity extends RxAppCompatActivity implements EventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the hooks run and removed in onDestroy, so finishAllActivities reaches this
        // page for its whole life.
        AppManager.getInstance().addActivity(this);
        initData();
        initLayout();
        setContentLayout();
        initViews();
        initView();
        initListeners();
    }

    protected void initData() {
    }

    protected void initLayout() {
    }

    protected void setContentLayout() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void restartToMain() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so only the foreground activity
        // reacts. The weak reference lets the bus refer to the activity without keeping it alive.
        EventBus.getInstance().register("longin", new WeakReference<EventListener>(this));
        EventBus.getInstance().register("down_time", new WeakReference<EventListener>(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister("longin", new WeakReference<EventListener>(this));
        EventBus.getInstance().unregister("down_time", new WeakReference<EventListener>(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public void onEvent(String eventName, Intent params) {
        if ("longin".equals(eventName)) {
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getInstance().finishAllActivities();
        } else if ("down_time".equals(eventName)) {
            // Down time opens its page but does not finish this one.
            startActivity(new Intent(this, DownTimeActivity.class));
        }
    }
}
