package com.meltatec.framework.callback;

/**
 * 自动登录的结果回调
 */
public interface Callback {
    void onLoginSuccess();

    void onComplete();

    void onFailure();

    boolean isValid();
}
