/*
 * View contract with one hook that receives a list of TaskHallMode entries.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.TaskHallMode;

import java.util.List;

public interface TaskHallCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showTaskHall(List<TaskHallMode> taskHallModes);

    }

}
