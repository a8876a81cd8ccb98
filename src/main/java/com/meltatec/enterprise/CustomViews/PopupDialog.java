/*
 * Base PopupWindow for the app's popups: the constructor sets full width, content height, focus,
 * closing on outside touches and a transparent background. setBackgroundAlpha changes the hosting
 * activity window's alpha.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹框的共同部分：满宽、可获焦点、点外部关闭、透明背景；弹出时调用方把页面调暗（setBackgroundAlpha），关闭时恢复
 */
public class PopupDialog extends PopupWindow {

    private Activity context;

    public PopupDialog(Activity context) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The alpha applies to the entire activity window; pass 1 to restore full opacity.
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

}
