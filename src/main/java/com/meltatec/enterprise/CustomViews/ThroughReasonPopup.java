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
 * 通过理由弹框：输入框 through_reason、确定 determine（由调用方处理）、取消
 */
public class ThroughReasonPopup extends PopupWindow {

    private Activity context;
    private View contentView;
    private EditText reasonInput;

    public ThroughReasonPopup(Activity context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.reason_through_popup, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        reasonInput = contentView.findViewById(R.id.through_reason);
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
