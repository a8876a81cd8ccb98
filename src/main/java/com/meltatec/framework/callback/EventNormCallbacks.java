/*
 * Class holding public nested contracts; its one view hook receives a list of EventNormInfo.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.EventNormInfo;

import java.util.List;

public class EventNormCallbacks {

    public interface Tag {

    }

    public interface Callback extends BaseCallback<Tag> {

        void showEventNorms(List<EventNormInfo> norms);

    }

}
