package com.meltatec.framework.callback;

import com.meltatec.framework.models.PersonPrizeBuckleTask;

public interface PrizeBuckleTaskCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<PrizeBuckleTaskCallbacks.Callback> {

        void showPrizeBuckleTask(PersonPrizeBuckleTask mPersonPrizeBuckleTask);

    }

}
