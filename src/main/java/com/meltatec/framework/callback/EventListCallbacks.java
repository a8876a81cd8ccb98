/*
 * View contract with one hook that receives the EventListInfo list to display.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.EventListInfo;

import java.util.List;

public interface EventListCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<EventListCallbacks.Tag> {

        void showEventList(List<EventListInfo> mEventListInfos);

    }

}
