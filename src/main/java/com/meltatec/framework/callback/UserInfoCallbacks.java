/*
 * View contract that shows UserInfoLogin data and can send the user to the main screen.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.UserInfoLogin;

public interface UserInfoCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {

        void showUserInfo(UserInfoLogin userInfoLogin);

        void goToMain();
    }

}
