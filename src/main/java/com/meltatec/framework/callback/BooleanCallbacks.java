package com.meltatec.framework.callback;

public interface BooleanCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<BooleanCallbacks.Callback> {
        void showResult(boolean result);
    }

}
