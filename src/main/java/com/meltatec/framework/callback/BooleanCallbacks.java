/*
 * View contract that receives a single boolean result to display.
 */
package com.meltatec.framework.callback;

public interface BooleanCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<BooleanCallbacks.Tag> {
        void showResult(boolean result);
    }

}
