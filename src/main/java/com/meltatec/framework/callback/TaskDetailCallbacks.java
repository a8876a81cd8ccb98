/*
 * View contract for a task detail screen. It shows the task, an event standard, and the joined and
 * signed-up employees, and it has one confirmation hook each for pass, sign-up, reject, recall,
 * submit and delete.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.SignUpEmpInfo;
import com.meltatec.framework.models.TaskDetailMode;

public interface TaskDetailCallbacks {
    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showTaskDetail(TaskDetailMode taskDetailMode);

        void showEventStandard(EventStandardInfo eventStandardInfo);

        void showPassSuccess();

        void showSignUpSuccess();

        void showRejectSuccess();

        void showRecallSuccess();

        void showJoinEmployee(JoinEmpInfo joinEmpInfos);

        void showSignUpEmployee(SignUpEmpInfo mSignUpEmpInfo);

        void showSubmitSuccess();

        void showDeleteSuccess();
    }


}
