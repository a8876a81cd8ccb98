/*
 * Class holding public nested contracts for a view that shows a list of event type details and,
 * separately, a list of event standard items.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.EventTypeDetail;

import java.util.List;

public class EventTypeCallbacks {

    public interface Tag {

    }

    public interface Callback extends BaseCallback<Tag> {

        void showEventTypes(List<EventTypeDetail> eventTypeDetails);

        void showEventStandardItems(List<EventStandardInfo> eventStandardItems);
    }

}
