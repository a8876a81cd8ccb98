/*
 * View contract that receives a single int index.
 */
package com.meltatec.framework.callback;

public interface PositionCallbacks {
    interface Tag {

    }


    interface Callback extends BaseCallback<Tag> {
        void showPositionIndex(int index);
    }
}
