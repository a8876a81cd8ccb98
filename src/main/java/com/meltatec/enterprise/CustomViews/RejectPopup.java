/*
 * Centred reason-entry popup: the constructor inflates a layout, finds its reason input and wires
 * cancel to close the popup and clear the input. Callers take the confirm button from getRootView
 * and open or close the popup with toggle.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.meltatec.enterprise.R;

/**
 * 驳回理由弹框：输入框 reject_reason、确定 determine（由调用方处理）、取消
 */
public class RejectPopup extends PopupDialog {

    private View contentView;
    private EditText reasonInput;

    public RejectPopup(Activity context) {
        this(context, R.layout.reason_reject_popup, R.id.reject_reason);
    }

    /**
     * The layout must contain R.id.cancel and the reasonId view, or the lookups fail.
     */
    protected RejectPopup(Activity context, int layoutId, int reasonId) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(layoutId, null);

        setContentView(contentView);

        reasonInput = contentView.findViewById(reasonId);
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Clearing on cancel makes the next opening start empty.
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

    public void toggle(View view) {
        // Shown centred; a second call while open closes it.
        if (!isShowing()) {
            showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

}
