/*
 * View contract with one hook that receives the TaskMineMode list to display.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.TaskMineMode;

import java.util.List;

public interface TaskMineCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showMyTasks(List<TaskMineMode> mTaskMineModeList);

    }
}
