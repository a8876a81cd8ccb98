/*
 * Drives the UI around one request described by a StringDataApi. onStart may open a progress
 * dialog on the api's activity, onNext hands the result to the api's listener, and onCompleted or
 * onError close the dialog. On error, a short toast is shown while the activity is still alive,
 * then the error goes to the listener. An exception thrown by the listener in onNext is fed into
 * onError, so every failure ends in the same place.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.subscribers;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.HttpTimeException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.NoNetworkException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.interceptor.HttpErrorInterceptor;

import java.io.IOException;

import rx.Subscriber;

/**
 * 请求的订阅者：按需显示加载框，把结果或错误交给请求的监听者
 */
public class ProgressSubscriber extends Subscriber<Object> {
    private final StringDataApi api;
    private ProgressDialog dialog;

    public ProgressSubscriber(StringDataApi api) {
        this.api = api;
    }

    @Override
    public void onStart() {
        RxAppCompatActivity activity = api.getRxAppCompatActivity();
        // The dialog opens only when the api asks for it and the activity is alive. Otherwise
        // dialog stays null and dismiss does nothing.
        if (api.isShowProgress() && activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(api.isCancel());
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // Cancelling the dialog unsubscribes, which stops delivery of further results
                    // to this subscriber.
                    unsubscribe();
                }
            });
            dialog.show();
        }
    }

    private void dismiss() {
        // The isShowing check lets dismiss run safely after a user cancel, or from both
        // onCompleted and onError.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        RxAppCompatActivity activity = api.getRxAppCompatActivity();
        if (activity != null && !activity.isFinishing()) {
            String message = e.getMessage();
            // Any IOException gets the generic text. For example, a ConnectException still failing
            // after retries shows "Network unavailable".
            if (e instanceof NoNetworkException || (e instanceof IOException && !(e instanceof HttpTimeException))) {
                message = "Network unavailable";
            }
            // Only business errors, HTTP error interceptor failures and IO errors are toasted.
            // Others, such as a JSONException from the listener, reach the listener without a
            // toast, and a null message shows nothing.
            if (message != null && (e instanceof HttpTimeException || e instanceof HttpErrorInterceptor.CreateInterceptorExceptioin
                    || e instanceof IOException)) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
        // The listener hears about every error, even when the activity is gone and no toast was
        // shown.
        if (api.getListener() != null) {
            api.getListener().onError(e);
        }
    }

    @Override
    public void onNext(Object result) {
        // Without a listener, the result is dropped without notice.
        if (api.getListener() == null) {
            return;
        }
        try {
            api.getListener().onNext(result, api.getMethod());
        } catch (Exception e) {
            // Listener failures go through onError, so the dialog closes, a toast may appear, and
            // then the listener's own onError runs.
            onError(e);
        }
    }
}
