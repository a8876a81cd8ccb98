package com.meltatec.framework.callback;

import com.meltatec.framework.models.PushMessage;

import java.util.List;

public interface PushMessageCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<Callback> {
        void showPushMessages(List<PushMessage> messages);
    }
}
