package com.meltatec.framework.callback;

import com.meltatec.framework.models.EventListInfo;

import java.util.List;

public interface EventListCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<EventListCallbacks.Callback> {

        void showEventList(List<EventListInfo> mEventListInfos);

    }

}
