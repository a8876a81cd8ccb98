/*
 * Shows a toast when there is a context and does nothing when it is null, including when a
 * WeakReference has been cleared. showText, showToast and showToastResId are aliases, and the
 * short duration is the default.
 */
package com.qunyi.utils;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtils {

    public static void show(Context context, String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(WeakReference<Context> context, String text) {
        show(context.get(), text);
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // The string is looked up only after the null check, so a null context never reaches
            // getString.
            show(context, context.getString(resId));
        }
    }

    public static void showText(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToastResId(Context context, int resId) {
        show(context, resId);
    }
}
