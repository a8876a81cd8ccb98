/*
 * View contract with one hook that receives a list of PushMessage entries.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.PushMessage;

import java.util.List;

public interface PushMessageCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {
        void showPushMessages(List<PushMessage> messages);
    }
}
