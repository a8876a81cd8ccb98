/*
 * Keeps a process-wide list of open activities in the order they were added. The last one added is
 * treated as the current screen. finishAllActivities and logout use that list to close every
 * screen, and logout first opens the login screen from the current one.
 */
package com.meltatec.enterprise.utils;

import android.app.Activity;
import android.content.Intent;

import com.meltatec.enterprise.Activitys.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的界面
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();
    private int mode;

    public static AppManager getInstance() {
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivities() {
        // The loop runs over a copy, so removeActivity calls made while the loop runs cannot
        // disturb it. The list is then cleared whether or not each activity had already been
        // finishing.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** 登录信息丢失时回到登录页 */
    public void logout(int reason) {
        Activity current = currentActivity();
        if (current != null) {
            // The login screen is started before the others are finished, because it needs a live
            // activity as the launching context. With no tracked activity, nothing is started and
            // the method only clears.
            current.startActivity(new Intent(current, LoginActivity.class));
        }
        finishAllActivities();
    }
}
