/*
 * View contract reporting when an action starts, finishes or is cancelled.
 */
package com.meltatec.framework.callback;

public interface ActionCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {
        void showStart();

        void showFinish();

        void showCancel();
    }
}
