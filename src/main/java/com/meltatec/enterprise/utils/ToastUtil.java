/*
 * Shows short toasts from one shared instance that remembers the last Toast. Both show and
 * showScore go through makeToast, which cancels the remembered toast before creating the next one,
 * so only the newest message stays on screen. showScore differs only in centring its toast.
 */
package com.meltatec.enterprise.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 操作结果提示, 新提示替换还在显示的旧提示
 */
public class ToastUtil {
    private static final ToastUtil instance = new ToastUtil();

    private Toast toast;

    public static ToastUtil getInstance() {
        return instance;
    }

    public void show(Context context, String text) {
        makeToast(context, text).show();
    }

    /** 得分提示(如 "+B5"), 显示在屏幕中间 */
    public void showScore(Context context, String score) {
        Toast scoreToast = makeToast(context, score);
        scoreToast.setGravity(Gravity.CENTER, 0, 0);
        scoreToast.show();
    }

    private Toast makeToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        // Built on the application context, so the remembered Toast does not keep a reference to
        // the screen that asked for it.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        return toast;
    }
}
