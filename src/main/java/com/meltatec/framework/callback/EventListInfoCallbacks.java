/*
 * Same shape as EventListCallbacks: one hook that receives a list of EventListInfo.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.EventListInfo;

import java.util.List;

public interface EventListInfoCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showEventListInfo(List<EventListInfo> mEventListInfos);

    }

}
