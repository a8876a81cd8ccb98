package com.meltatec.enterprise.adapters.AddEventAdapter;

import com.meltatec.framework.models.NewEventInfo;

/**
 * Reports that an event was checked or unchecked, with the new state.
 */
public interface EventItemCheckListener {
    void onItemChecked(NewEventInfo eventInfo,boolean isCheck);
}
