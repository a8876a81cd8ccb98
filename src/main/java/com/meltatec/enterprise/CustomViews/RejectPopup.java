package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.meltatec.enterprise.R;

/**
 * 驳回理由弹框：输入框 reject_reason、确定 determine（由调用方处理）、取消
 */
public class RejectPopup extends PopupWindow {

    private Activity context;
    private View contentView;
    private EditText reasonInput;

    public RejectPopup(Activity context) {
        this(context, R.layout.reason_reject_popup, R.id.reject_reason);
    }

    protected RejectPopup(Activity context, int layoutId, int reasonId) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        reasonInput = contentView.findViewById(reasonId);
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                reasonInput.setText("");
            }
        });
    }

    /**
     * 弹框的内容视图，调用方从中取输入框和确定按钮
     */
    public View getRootView() {
        return contentView;
    }

    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    public void toggle(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

}
