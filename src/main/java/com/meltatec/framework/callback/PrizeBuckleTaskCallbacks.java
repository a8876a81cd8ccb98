/*
 * View contract with one hook that receives a PersonPrizeBuckleTask object to display.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.PersonPrizeBuckleTask;

public interface PrizeBuckleTaskCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<PrizeBuckleTaskCallbacks.Tag> {

        void showPrizeBuckleTask(PersonPrizeBuckleTask mPersonPrizeBuckleTask);

    }

}
