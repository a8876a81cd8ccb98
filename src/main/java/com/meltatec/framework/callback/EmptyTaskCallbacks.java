/*
 * View contract that is told when publishing succeeds.
 */
package com.meltatec.framework.callback;

public interface EmptyTaskCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<EmptyTaskCallbacks.Tag> {

        void showPublishSuccess();

    }
}
