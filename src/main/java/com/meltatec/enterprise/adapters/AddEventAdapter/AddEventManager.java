/*
 * Holds the in-progress data for an event being added as one process-wide shared object: the
 * chosen assessors, text fields such as name, type, code and remark, a date value, and two maps
 * linking events to their persons and to list positions. Callers get it through getInstance, fill
 * it with the setters and put methods, read it back, and call reset to start over. Because the
 * state is shared, every caller sees the same values until reset runs.
 */
package com.meltatec.enterprise.adapters.AddEventAdapter;

import com.meltatec.framework.models.AssessorInfo;
import com.meltatec.framework.models.NewEventInfo;
import com.meltatec.framework.models.PrizePerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AddEventManager {

    private static AddEventManager instance;
    public AssessorInfo selectedAssessor;
    public AssessorInfo otherAssessor;

    /**
     * Insertion-ordered, so iteration yields events in the order they were first put; putting an
     * equal key again replaces its person list but keeps its place.
     */
    private LinkedHashMap<NewEventInfo, ArrayList<PrizePerson>> eventPersonMap = new LinkedHashMap<>();
    /**
     * Maps a list index to its event; putting an index that is already present overwrites the
     * earlier event.
     */
    private HashMap<Integer, NewEventInfo> eventIndexMap = new HashMap<>();
    private String eventName = "";
    private long eventDate = 0L;
    private String eventTypeName = "";
    private String eventCode = "";
    private String eventRemark = "";
    private String eventExtra = "";

    public static AddEventManager getInstance() {
        // Locking on the class makes the null check and the creation one atomic step, so
        // concurrent first calls still end up sharing one instance.
        synchronized (AddEventManager.class) {
            if (instance == null) {
                instance = new AddEventManager();
            }
            return instance;
        }
    }

    /**
     * Empties both maps and clears the selected assessor, sets the text fields back to empty
     * strings and the date to zero; otherAssessor keeps its value.
     */
    public void reset() {
        if (eventPersonMap.size() > 0) {
            eventPersonMap.clear();
        }
        if (eventIndexMap.size() > 0) {
            eventIndexMap.clear();
        }
        selectedAssessor = null;
        eventName = "";
        eventDate = 0L;
        eventTypeName = "";
        eventCode = "";
        eventRemark = "";
        eventExtra = "";
    }


    public AssessorInfo getSelectedAssessor() {
        return selectedAssessor;
    }

    public void setSelectedAssessor(AssessorInfo assessor) {
        selectedAssessor = assessor;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getEventDate() {
        return eventDate;
    }

    public void setEventDate(long eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventRemark(String eventRemark) {
        this.eventRemark = eventRemark;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    /**
     * Returns the live map rather than a copy, so any change a caller makes alters the shared
     * state.
     */
    public LinkedHashMap<NewEventInfo, ArrayList<PrizePerson>> getEventPersonMap() {
        return eventPersonMap;
    }

    public HashMap<Integer, NewEventInfo> getEventIndexMap() {
        return eventIndexMap;
    }

    public void putEventIndex(int index, NewEventInfo info) {
        eventIndexMap.put(index, info);
    }

    public void putEventPersons(NewEventInfo info, ArrayList<PrizePerson> persons) {
        eventPersonMap.put(info, persons);
    }

    public String getEventRemark() {
        return eventExtra;
    }

    public void setEventExtra(String eventExtra) {
        this.eventExtra = eventExtra;
    }
}
