/*
 * Makes the host activity's status bar transparent and lets the layout draw under it, then moves
 * the given view down by the status bar height. applyTo finds the Activity behind the view's
 * context through findActivity. It returns early below Lollipop or when no Activity is found.
 * Otherwise it sets the window flags and transparent colour, and adds the height from
 * getStatusBarHeight to the view's existing top padding.
 */
package com.meltatec.enterprise.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏: 状态栏透明, 页面画到状态栏下面, 内容再下移一个状态栏高度
 */
public class StatusBarUtils {

    public static void applyTo(View view) {
        Activity activity = findActivity(view.getContext());
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Padding is added to the current top value, not set, so calling applyTo twice on the same
        // view pushes it down twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the system dimen is missing the id is 0, so the view gets no extra padding and
        // keeps its old top padding.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static Activity findActivity(Context context) {
        // Wrappers such as themed contexts sit in front of the Activity, so base contexts are
        // unwrapped until an Activity turns up; a chain that ends in a non-wrapper gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
