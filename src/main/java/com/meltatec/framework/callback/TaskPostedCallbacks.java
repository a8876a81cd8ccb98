/*
 * View contract with one hook that receives a list of TaskMinePostedMode entries.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.TaskMinePostedMode;

import java.util.List;

public interface TaskPostedCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showPostedTasks(List<TaskMinePostedMode> mTaskMinePostedModes);

    }
}
