/*
 * Builds a progress dialog in code, with no layout resource, no title and no way for the user to
 * cancel it: a horizontal row with a spinner and a text that is hidden when there is no message.
 * The three public create methods return the same kind of dialog from one shared instance. Callers
 * show and dismiss it themselves.
 */
package com.qunyi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Builds the loading dialog: a spinner with an optional message.
 */
public class LoadingDialogFactory {
    private static final LoadingDialogFactory instance = new LoadingDialogFactory();

    public static LoadingDialogFactory getInstance() {
        return instance;
    }

    private LoadingDialogFactory() {
    }

    public Dialog createLoadingDialog(WeakReference<Context> contextRef, String message) {
        Context context = contextRef.get();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels. At density 2.0 this is 32px, used around the row and as the
        // gap between the spinner and the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setPadding(padding, 0, 0, 0);
        text.setText(message);
        // A null or empty message leaves only the spinner, with no gap after it.
        text.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        layout.addView(text);
        dialog.setContentView(layout);
        // The back key and taps outside do not close it, so only the caller's dismiss removes it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Returns the same dialog as createLoadingDialog.
     */
    public Dialog createDialog(WeakReference<Context> contextRef, String message) {
        return createLoadingDialog(contextRef, message);
    }

    public Dialog create(WeakReference<Context> contextRef, String message) {
        return createLoadingDialog(contextRef, message);
    }
}
