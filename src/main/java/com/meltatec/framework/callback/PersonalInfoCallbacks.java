/*
 * View contract that shows PersonalInfo and confirms a successful save.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.PersonalInfo;

public interface PersonalInfoCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {
        void showPersonalInfo(PersonalInfo personalInfo);

        void showSaveSuccess();
    }
}
