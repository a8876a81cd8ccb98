/*
 * View contract with one hook that receives a list of EventStandardInfo to display.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.EventStandardInfo;

import java.util.List;

public interface EventStandardListCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showEventStandardList(List<EventStandardInfo> mEventStandardInfos);

    }

}
