/*
 * Modal confirmation dialog built from the confirm_dialog layout: onCreate fills in the message
 * and wires both buttons to onClick, which reports the choice to the listener and then dismisses.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltatec.enterprise.R;

/**
 * 确认对话框：显示一句提示，点“确定”回调 true，点“取消”回调 false，然后关闭
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private String content;
    private ConfirmListener listener;

    public ConfirmDialog(Context context, int themeResId, String content, ConfirmListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.confirm_dialog);
        // Outside touches do not close it; a back press still cancels it without calling the
        // listener.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // The padding is 12 raw pixels per side, not density-scaled; with MATCH_PARENT width the
        // dialog spans the window minus that margin.
        window.getDecorView().setPadding(12, 0, 12, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        TextView contentView = findViewById(R.id.content_tv);
        contentView.setText(content);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than confirm_tv, that is cancel_tv, reports false.
        boolean confirmed = view.getId() == R.id.confirm_tv;
        // The listener runs before dismiss, so it can still use the dialog; a null listener just
        // skips the callback.
        if (listener != null) listener.onConfirm(this, confirmed);
        dismiss();
    }

    public interface ConfirmListener {
        void onConfirm(Dialog dialog, boolean confirm);
    }

}
