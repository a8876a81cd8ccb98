package com.meltatec.framework.callback;

public interface EmptyTaskCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<EmptyTaskCallbacks.Callback> {

        void goToLogin();

    }
}
