/*
 * View contract with one hook that receives a PersonNumData object to display.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.PersonNumData;

public interface PersonNumCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<PersonNumCallbacks.Tag> {

        void showPersonNum(PersonNumData personNumData);

    }
}
