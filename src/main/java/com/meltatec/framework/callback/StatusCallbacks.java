/*
 * View contract that shows an int status and a pair of result strings.
 */
package com.meltatec.framework.callback;

public interface StatusCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showStatus(int status);

        void showMessage(String result, String msgCn);

    }
}
