/*
 * View contract whose one hook asks the view to go to login.
 */
package com.meltatec.framework.callback;

public interface ReloadCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {


        void goToLogin();
    }
}
