/*
 * View contract that receives a single int position.
 */
package com.meltatec.framework.callback;

public interface IntCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {
        void showPosition(int position);
    }
}
