/*
 * View contract for event standards that receives a single standard, a list of standards, or a
 * list of EventNormInfo entries, each through its own hook.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.EventNormInfo;
import com.meltatec.framework.models.EventStandardInfo;

import java.util.List;

public interface EventStandardCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showEventStandard(EventStandardInfo eventStandardInfo);

        void showEventStandards(List<EventStandardInfo> standards);

        void showEventNormList(List<EventNormInfo> normInfos);
    }

}
