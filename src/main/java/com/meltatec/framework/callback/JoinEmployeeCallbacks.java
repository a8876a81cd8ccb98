/*
 * View contract for participants. It shows JoinEmpInfo and SignUpEmpInfo, each as a single object
 * rather than a list, and confirms a save.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.SignUpEmpInfo;

public interface JoinEmployeeCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {


        void showJoinEmployees(JoinEmpInfo joinEmpInfos);

        void showSignUpEmployees(SignUpEmpInfo signUpEmpInfos);

        void showSaveSuccess();
    }
}
