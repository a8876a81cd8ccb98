/*
 * Turns per-event participant records into one flat row list for a grid RecyclerView, in which
 * each event row is followed by its participant rows and all assessor rows come last.
 * appendEventsWithAssessors and replaceEvents build EventInfo objects, with EventJoinPersonInfo
 * children, into the events list. They look up each event's standard to fill in the norm name, the
 * audit and flag values and an out-of-range marker. Neither touches the visible rows: refresh()
 * must run afterwards to rebuild items and notify ThemeDetailAdapter. The position helpers map
 * adapter positions, where position 0 is a header, back to events.
 */
package com.meltatec.enterprise.adapters.AddEventAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltatec.enterprise.adapters.RecycleViewAdapter.RecycleViewListeners.ItemClickListener;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AssessorInfo;
import com.meltatec.framework.models.EventInfo;
import com.meltatec.framework.models.EventJoinPersonInfo;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.PrizeObjectInfo;
import com.qunyi.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 事件列表数据持有者
 */
public class EventDetailAdapterController implements AdapterListener {

    private ThemeDetailAdapter themeDetailAdapter;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter, passed to ThemeDetailAdapter at construction. This list is only
     * ever cleared and refilled, never reassigned, so the reference the adapter received always
     * holds the current rows.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Mutated by appendEventsWithAssessors and replaceEvents, and by outside callers since it is
     * public. Changes here reach the screen only after refresh().
     */
    public ArrayList<EventInfo> events = new ArrayList<>();
    /**
     * Only grows: appendEventsWithAssessors adds to it and nothing here clears it. rebuildItems
     * places these rows after every event.
     */
    private ArrayList<AssessorInfo> assessors = new ArrayList<>();

    private int eventType = -1;
    private String searchText = "";
    private String dateText = "";
    private String employeeIdFilter = "";

    /**
     * Participant count of each event as of the last rebuildItems, in event order; isCountPosition
     * reads these counts.
     */
    private List<Integer> itemCounts = new ArrayList<>();

    /**
     * The adapter receives this controller for both of its listener parameters and shares the
     * items list, which stays empty until the first refresh().
     */
    public EventDetailAdapterController(Context context, RecyclerView recyclerView, int spanCount, ItemClickListener listener) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        themeDetailAdapter = new ThemeDetailAdapter(context, items, layoutManager, this, this);
        themeDetailAdapter.setListener(listener);
        recyclerView.setAdapter(themeDetailAdapter);
        this.recyclerView = recyclerView;
    }

    /**
     * The type is also read by setEmployeeIdFilter, so when both change, set the type first.
     */
    public void setEventType(int eventType) {
        this.eventType = eventType;
        themeDetailAdapter.setSelectedIndex(eventType);
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        themeDetailAdapter.setFilter(searchText);
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
        themeDetailAdapter.setRemark(dateText);
    }

    /**
     * Expands only when the event type is 2 and the filter equals the current user's employee id.
     * employeeIdFilter must not be null, because equals is called on it.
     */
    public void setEmployeeIdFilter(String employeeIdFilter) {
        this.employeeIdFilter = employeeIdFilter;
        themeDetailAdapter.setExpanded((this.eventType == 2) && employeeIdFilter.equals(AppConstants.USERINFO.getEmployeeId()));
    }

    /**
     * Adds to the existing events without clearing them, in the map's iteration order. Each map
     * key is an event key, and its standard is looked up under "event_" plus the key, e.g. key 12
     * uses "event_12". When no standard is found, the norm name, audit, flag, company id and
     * out-of-range marker keep their defaults.
     */
    public void appendEventsWithAssessors(final Map<Integer, List<PrizeObjectInfo>> events, List<AssessorInfo> assessorInfos, Map<String, EventStandardInfo> standardInfomap) {
        for (Map.Entry<Integer, List<PrizeObjectInfo>> event : events
                .entrySet()) {
            List<PrizeObjectInfo> joiners = event.getValue();
            // The first participant supplies the event-level name, description and prize/count
            // switches, so every list in the map must hold at least one entry.
            PrizeObjectInfo prizeObject = joiners.get(0);
            EventInfo eventModel = new EventInfo();
            EventStandardInfo standardInfo = standardInfomap.get("event_" + event.getKey());
            eventModel.setEventName(StringUtils.nullToEmpty(prizeObject.getEventName()));

            if (standardInfo != null) {
                if (!StringUtils.isEmpty(standardInfo.getEventTypeName()))
                    eventModel.setNormName(StringUtils.nullToEmpty(standardInfo.getEventTypeName()));
                // Audit is normalised: 1 stays 1, and any other value becomes 0.
                eventModel.setAudit(standardInfo.getAudit() == 1 ? 1 : 0);
            }
            eventModel.setDescr(StringUtils.nullToEmpty(prizeObject.getDescr()));
            eventModel.setEventPrize(prizeObject.isEventPrize() == 1 ? true : false);
            eventModel.setCount(prizeObject.isEventCount() == 1 ? true : false);
            eventModel.setEventKey(event.getKey());
            // A flag of "1" gives true and any other non-empty text gives false; a null or empty
            // flag leaves the default.
            if (standardInfo != null && !StringUtils.isEmpty(standardInfo.getFlag())) {
                eventModel.setFlag(standardInfo.getFlag().equals("1") ? true : false);
            }

            if (standardInfo != null)
                eventModel.setCompanyId(standardInfo.getCompanyId());

            ArrayList<EventJoinPersonInfo> eventJoinPersons = new ArrayList<>();
            for (int i = 0; i < joiners.size(); i++) {
                EventJoinPersonInfo eventJoinPerson = new EventJoinPersonInfo();
                PrizeObjectInfo joiner = joiners.get(i);
                eventJoinPerson.setBscore(joiner.getBscore());
                eventJoinPerson.setOpType(joiner.getOpType());
                eventJoinPerson.setAscore(joiner.getAscore());
                eventJoinPerson.setOpscore(joiner.getOpScore());
                eventJoinPerson.setNum(joiner.getNum());
                eventJoinPerson.setEventKey(event.getKey());
                eventJoinPerson.setEmployeeId(StringUtils.nullToEmpty(joiner.getEmployeeId()));
                eventJoinPerson.setFullName(StringUtils.nullToEmpty(joiner.getName()));
                eventJoinPerson.setPrize(joiner.isPrize());
                eventJoinPersons.add(eventJoinPerson);

                // The check runs only while the event is not yet marked. Once RangeChecker reports
                // any one participant's A, B or op score against the standard's min/max bounds,
                // the event stays marked for the rest of the loop.
                if (standardInfo != null && !eventModel.getOverproof()) {
                    if (!(com.meltatec.enterprise.utils.RangeChecker.isOutOfRange(eventJoinPerson.getAscore(), standardInfo.getAscoreMin(), standardInfo.getAscoreMax())
                            || com.meltatec.enterprise.utils.RangeChecker.isOutOfRange(eventJoinPerson.getBscore(), standardInfo.getBscoreMin(), standardInfo.getBscoreMax())
                            || com.meltatec.enterprise.utils.RangeChecker.isOutOfRange(eventJoinPerson.getOpscore(), standardInfo.getOpscoreMin(), standardInfo.getOpscoreMax()))) {
                        eventModel.setOverproof(false);
                    } else {
                        eventModel.setOverproof(true);
                    }
                }
            }
            eventModel.setEmpScore(eventJoinPersons);
            this.events.add(eventModel);
        }
        // Assessors are appended once per call, so repeated calls with the same assessors will
        // list them again.
        this.assessors.addAll(assessorInfos);
    }

    // 用于不新增事件只替换数据的刷新
    public void replaceEvents(final Map<Integer, List<PrizeObjectInfo>> events, Map<String, EventStandardInfo> standardInfomap) {
        // Only events are cleared; assessors gathered by earlier appends stay and still appear
        // after the events on the next refresh.
        this.events.clear();

        for (Map.Entry<Integer, List<PrizeObjectInfo>> event : events
                .entrySet()) {
            List<PrizeObjectInfo> joiners = event.getValue();
            PrizeObjectInfo prizeObject = joiners.get(0);
            EventInfo eventModel = new EventInfo();
            eventModel.setEventKey(event.getKey());

            EventStandardInfo standardInfo = standardInfomap.get("event_" + event.getKey());

            if (standardInfo != null) {
                if (!StringUtils.isEmpty(standardInfo.getEventTypeName()))
                    eventModel.setNormName(StringUtils.nullToEmpty(standardInfo.getEventTypeName()));
                eventModel.setAudit(standardInfo.getAudit() == 1 ? 1 : 0);
            }

            eventModel.setEventName(StringUtils.nullToEmpty(prizeObject.getEventName()));
            eventModel.setDescr(StringUtils.nullToEmpty(prizeObject.getDescr()));
            eventModel.setEventPrize(prizeObject.isEventPrize() == 1 ? true : false);
            eventModel.setCount(prizeObject.isEventCount() == 1 ? true : false);
            if (standardInfo != null)
                eventModel.setAudit(standardInfo.getAudit() == 1 ? 1 : 0);
            if (standardInfo != null && !StringUtils.isEmpty(standardInfo.getFlag())) {
                eventModel.setFlag(standardInfo.getFlag().equals("1") ? true : false);
            }

            if (standardInfo != null)
                eventModel.setCompanyId(standardInfo.getCompanyId());

            ArrayList<EventJoinPersonInfo> eventJoinPersons = new ArrayList<>();
            for (int i = 0; i < joiners.size(); i++) {
                EventJoinPersonInfo eventJoinPerson = new EventJoinPersonInfo();
                PrizeObjectInfo joiner = joiners.get(i);

                eventJoinPerson.setBscore(joiner.getBscore());
                eventJoinPerson.setOpType(joiner.getOpType());
                eventJoinPerson.setAscore(joiner.getAscore());
                eventJoinPerson.setOpscore(joiner.getOpScore());
                eventJoinPerson.setNum(joiner.getNum());
                eventJoinPerson.setEventKey(event.getKey());
                eventJoinPerson.setEmployeeId(StringUtils.nullToEmpty(joiner.getEmployeeId()));
                eventJoinPerson.setFullName(StringUtils.nullToEmpty(joiner.getName()));
                eventJoinPerson.setPrize(joiner.isPrize());
                eventJoinPersons.add(eventJoinPerson);

                if (standardInfo != null && !eventModel.getOverproof()) {
                    if (!(com.meltatec.enterprise.utils.RangeChecker.isOutOfRange(eventJoinPerson.getAscore(), standardInfo.getAscoreMin(), standardInfo.getAscoreMax())
                            || com.meltatec.enterprise.utils.RangeChecker.isOutOfRange(eventJoinPerson.getBscore(), standardInfo.getBscoreMin(), standardInfo.getBscoreMax())
                            || com.meltatec.enterprise.utils.RangeChecker.isOutOfRange(eventJoinPerson.getOpscore(), standardInfo.getOpscoreMin(), standardInfo.getOpscoreMax()))) {
                        eventModel.setOverproof(false);
                    } else {
                        eventModel.setOverproof(true);
                    }
                }
            }
            eventModel.setEmpScore(eventJoinPersons);

            this.events.add(eventModel);
        }
    }

    public void attachHeaderView(View headerView) {
        themeDetailAdapter.setHeaderView(headerView);
    }

    /**
     * Rebuild must come before the notify, so the adapter redraws from the new rows.
     */
    public void refresh() {
        rebuildItems();
        themeDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same cumulative bound as findEventIndex but reads the counts saved by the last
     * rebuildItems. A position past the last event's rows, such as an assessor row, gives false.
     */
    public boolean isCountPosition(int position) {
        int itemCount = 0;
        boolean isCount = false;
        for (int i = 0; i < this.itemCounts.size(); i++) {
            itemCount += this.itemCounts.get(i);
            if (position <= i + itemCount + 1) {
                isCount = events.get(i).getCount();
                break;
            }
        }
        return isCount;
    }

    /**
     * Writes, for each event, its row followed by its participants' rows, records the participant
     * count, and then appends the assessors. Every event's index is reset to its place in events.
     */
    private void rebuildItems() {
        this.items.clear();
        this.itemCounts.clear();

        for (int i = 0; i < this.events.size(); i++) {
            EventInfo eventItem = events.get(i);
            eventItem.setIndex(i);
            this.items.add(eventItem);
            this.items.addAll(eventItem.getEmpScore());
            this.itemCounts.add(eventItem.getEmpScore().size());
        }
        this.items.addAll(assessors);
    }

    /**
     * The header takes position 0 and each event spans its own row plus its participants, so event
     * i ends at position i + (participants of events 0..i) + 1. With 2 and 3 participants, event 0
     * covers positions 1–3 (bound 0+2+1) and event 1 covers 4–7 (bound 1+5+1). Positions past the
     * end give 0.
     */
    public int findEventIndex(int position) {
        int itemCount = 0;
        int eventIndex = 0;
        for (int i = 0; i < this.events.size(); i++) {
            itemCount += this.events.get(i).getEmpScore().size();
            if (position <= i + itemCount + 1) {
                eventIndex = i;
                break;
            }
        }
        return eventIndex;
    }

    /**
     * Subtracts 1 for the header row, so position must be at least 1. Returns -1 for assessor rows
     * and for positions past the last row; otherwise it returns the key of the event or
     * participant at that row.
     */
    public int getEventKeyAt(int position) {
        int eventkey = -1;
        int itemIndex = position - 1;
        if (itemIndex < items.size()) {
            if (items.get(itemIndex) instanceof EventInfo) {
                eventkey = ((EventInfo) items.get(itemIndex)).getEventKey();
            } else if (items.get(itemIndex) instanceof EventJoinPersonInfo) {
                eventkey = ((EventJoinPersonInfo) items.get(itemIndex)).getEventKey();
            }
        }
        return eventkey;
    }


}
