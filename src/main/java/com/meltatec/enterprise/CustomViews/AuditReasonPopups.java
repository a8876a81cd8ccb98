/*
 * Builds two popups at a given anchor: a pass popup with an optional opinion and a reject popup
 * that requires a reason. Both report through Listener. The extra-score row of both layouts is
 * hidden. togglePass and toggleReject open or close a popup and dim the window to 0.5, and each
 * popup's dismiss listener sets the window back to 1.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.meltatec.enterprise.R;
import com.qunyi.utils.ToastUtils;

/**
 * 审核的通过(可填意见)、驳回(须填原因)弹框，没有额外加分 (公告审核、任务审核)
 */
public class AuditReasonPopups {

    public interface Listener {
        /**
         * @param opinion 未填时为 null
         */
        void onPass(String opinion);

        void onReject(String reason);
    }

    private final View anchor;
    private final ThroughPopupWindow passPopup;
    private final RejectPopupWindow rejectPopup;

    public AuditReasonPopups(final Activity activity, View anchor, final Listener listener) {
        this.anchor = anchor;

        passPopup = new ThroughPopupWindow(activity);
        passPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                passPopup.setWindowAlpha(1f);
            }
        });
        passPopup.getContentView().findViewById(R.id.additional_tv).setVisibility(View.GONE);
        final EditText passReason = (EditText) passPopup.getContentView().findViewById(R.id.through_reason);
        passPopup.getContentView().findViewById(R.id.determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so blank input counts as empty, e.g. "  " is passed to onPass as null.
                String reason = passReason.getText().toString().trim();
                // Dismissed before the callback, which fires the dismiss listener and restores the
                // window alpha before the listener acts.
                passPopup.dismiss();
                listener.onPass(reason.equals("") ? null : reason);
            }
        });

        rejectPopup = new RejectPopupWindow(activity);
        rejectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rejectPopup.setWindowAlpha(1f);
            }
        });
        rejectPopup.getContentView().findViewById(R.id.additional_tv).setVisibility(View.GONE);
        final EditText rejectReason = (EditText) rejectPopup.getContentView().findViewById(R.id.reject_reason);
        rejectPopup.getContentView().findViewById(R.id.determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = rejectReason.getText().toString().trim();
                // An empty reason shows a toast and keeps the popup open, so onReject only ever
                // gets non-empty text.
                if (reason.equals("")) {
                    ToastUtils.show(activity, activity.getString(R.string.hint_reject));
                    return;
                }
                rejectPopup.dismiss();
                listener.onReject(reason);
            }
        });
    }

    public void togglePass() {
        passPopup.toggle(anchor);
        passPopup.setWindowAlpha(0.5f);
    }

    public void toggleReject() {
        rejectPopup.toggle(anchor);
        rejectPopup.setWindowAlpha(0.5f);
    }
}
