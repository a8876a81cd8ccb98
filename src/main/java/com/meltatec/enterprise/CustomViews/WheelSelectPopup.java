/*
 * Inflates the shared wheel layout and shows it at the bottom of the page; subclasses find their
 * wheels through getContentView and expose getters for them. Confirm calls the listener first and
 * dismisses afterwards, while cancel only dismisses.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltatec.enterprise.R;

/**
 * 滚轮选择弹框（monthly_select_popup_window 的年、月、日、时滚轮），在页面底部弹出；
 * 子类显示要用的滚轮并设初值。点确定时回调监听，回调后弹框关闭
 */
public class WheelSelectPopup extends PopupDialog {

    private View.OnClickListener confirmListener;

    public WheelSelectPopup(Activity context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.monthly_select_popup_window, null);
        setContentView(contentView);
        setAnimationStyle(R.style.BottomPopwindow);

        contentView.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it can read the wheels and update the page
                // while the popup is still showing.
                if (confirmListener != null) confirmListener.onClick(view);
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 点确定时回调，回调里用子类的取值方法取值；回调后弹框关闭
     */
    public void setListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 在 parent 底部弹出或收起；target 是显示所选值的文本（由调用方的监听写入）
     */
    public void toggle(View parent, TextView target) {
        // The same call shows the popup when hidden and hides it when shown.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

}
