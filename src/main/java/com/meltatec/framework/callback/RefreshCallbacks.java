/*
 * View contract that is told when a change succeeds.
 */
package com.meltatec.framework.callback;

public interface RefreshCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {


        void showChangeSuccess();
    }
}
