/*
 * Keeps a set of events, each paired with a list of selected prize persons, and shows them in a
 * grid RecyclerView by flattening them into one item list for AddEventExpandableGridAdapter. The
 * two event maps are obtained from the AddEventManager singleton rather than created here. Events
 * are seeded in one of three ways: from a theme's saved prize records, as one blank event, or from
 * a task and its joined employees. Results from picker screens come back through applyEventIntent
 * and applyAuditorResult. Person lists hold a header entry at index 0 once they have more than one
 * person, and many mutators end with refresh so the grid is rebuilt; validate and computeScores
 * check names, auditors and score ranges.
 */
package com.meltatec.enterprise.adapters.AddEventAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.meltatec.enterprise.event.SpeAuditorEventInfo;
import com.meltatec.enterprise.utils.RangeChecker;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AssessorInfo;
import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.NewEventInfo;
import com.meltatec.framework.models.PrizeObjectInfo;
import com.meltatec.framework.models.PrizePerson;
import com.meltatec.framework.models.TaskDetailMode;
import com.meltatec.framework.models.ThemeInfo;
import com.qunyi.utils.JsonUtils;
import com.qunyi.utils.Logger;
import com.qunyi.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddEventPresenter implements EventItemCheckListener, AdapterListener {

    private AddEventExpandableGridAdapter adapter;

    /**
     * Maps each event to its person list; as a LinkedHashMap it iterates in insertion order, which
     * sets the order of events in the grid and the label numbers given in rebuildItems.
     */
    private LinkedHashMap<NewEventInfo, ArrayList<PrizePerson>> eventPersons;
    /**
     * Next key for a new event: addEvent increments before use, so the first blank event gets key
     * 1, while addEventFromTask uses the current value and increments after, giving key 0;
     * loadPrizeObjects leaves it at the last map key it visited.
     */
    private int eventCounter = 0;

    private RecyclerView recyclerView;

    /**
     * Maps an event key, as carried in intents under "position", to its event; eventPersons is
     * keyed by the same event objects, so both maps must be updated together, as removeEvent does.
     */
    private HashMap<Integer, NewEventInfo> events;

    /**
     * Names typed for events, keyed by event key; kept apart from the events themselves and
     * dropped in removeEvent.
     */
    private LinkedHashMap<Integer, String> eventNames = new LinkedHashMap<>();

    /**
     * Flat list shown by the adapter: each event followed by its persons when expanded; handed to
     * the adapter in the constructors and refilled in place by rebuildItems.
     */
    private ArrayList<Object> items = new ArrayList<>();

    private ThemeInfo theme;
    /**
     * Inputs for loadPrizeObjects: prizeObjects maps a key to its saved prize records, and
     * eventStandards holds each event's standard under "event_" plus that key.
     */
    private Map<Integer, List<PrizeObjectInfo>> prizeObjects;
    private Map<String, EventStandardInfo> eventStandards;



    /**
     * Sets up the grid with SPAN_COUNT columns and no item animations, then seeds events: from the
     * saved prize records when a theme or prize map is given, otherwise as one blank event.
     * loadPrizeObjects already ends with refresh, so the final refresh rebuilds the same items
     * again.
     */
    public AddEventPresenter(WeakReference<Context> context, RecyclerView recyclerView, int SPAN_COUNT, ThemeInfo theme, Map<Integer, List<PrizeObjectInfo>> prizeObjects, Map<String, EventStandardInfo> eventStandards) {
        this.theme = theme;
        this.prizeObjects = prizeObjects;
        this.eventStandards = eventStandards;
        GridLayoutManager layoutManager = new GridLayoutManager(context.get(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AddEventExpandableGridAdapter(context.get(), items, layoutManager, this, this, this);
        recyclerView.setAdapter(adapter);
        this.recyclerView = recyclerView;
        recyclerView.setItemAnimator(null);
        eventPersons = AddEventManager.getInstance().getEventPersonMap();
        events = AddEventManager.getInstance().getEventIndexMap();
        if (this.theme != null || prizeObjects != null) {
            loadPrizeObjects();
        } else {
            addEvent();
        }
        refresh();
    }


    /**
     * Builds the grid for a task: one event is created from the task details and the employees in
     * join, and taskKey is stored through the manager as the event extra. taskDetail and joinInfo
     * are assigned before addEventFromTask because that method reads them.
     */
    public AddEventPresenter(WeakReference<Context> context, WeakReference<RecyclerView> recyclerView, int SPAN_COUNT, TaskDetailMode taskDetail, JoinEmpInfo join, String taskKey) {
        GridLayoutManager layoutManager = new GridLayoutManager(context.get(), SPAN_COUNT);
        this.recyclerView = recyclerView.get();
        this.recyclerView.setLayoutManager(layoutManager);
        adapter = new AddEventExpandableGridAdapter(context.get(), items, layoutManager, this, this, this);
        this.recyclerView.setAdapter(adapter);
        eventPersons = AddEventManager.getInstance().getEventPersonMap();
        events = AddEventManager.getInstance().getEventIndexMap();
        this.taskDetail = taskDetail;
        this.taskKey = taskKey;
        this.joinInfo = join;
        addEventFromTask();
        refresh();
    }

    private TaskDetailMode taskDetail;
    private String taskKey;
    private JoinEmpInfo joinInfo;

    /**
     * Notifies the adapter about one position on a later pass of the view's message queue, since
     * RecyclerView rejects change notifications made while it is computing a layout or scrolling.
     */
    protected void refreshItemAt(final int position) {
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * 把主题信息存到管理器
     */
    public void saveThemeToStore() {
        // With no theme nothing is stored. The attenor and auditor fields pass through
        // nullToEmpty, so the stored AssessorInfo values hold empty text rather than null.
        if (theme != null) {
            AssessorInfo selectedAttenor = new AssessorInfo();
            selectedAttenor.setId(StringUtils.nullToEmpty(theme.getAttnEmployeeId()));
            selectedAttenor.setFullName(StringUtils.nullToEmpty(theme.getAttnFullName()));
            selectedAttenor.setEmpNum(StringUtils.nullToEmpty(theme.getAttnEmpNum()));
            AddEventManager.getInstance().setSelectedAssessor(selectedAttenor);
            //审核人
            AssessorInfo selectedAuditor = new AssessorInfo();
            selectedAuditor.setId(StringUtils.nullToEmpty(theme.getAuditEmployeeId()));
            selectedAuditor.setFullName(StringUtils.nullToEmpty(theme.getAuditFullName()));
            selectedAuditor.setEmpNum(StringUtils.nullToEmpty(theme.getAuditEmpNum()));
            AddEventManager.getInstance().otherAssessor = selectedAuditor;
            //时间
            if (theme.getQuantifyDate() != null) {
                // The date is stored as epoch milliseconds and only when the theme has one;
                // otherwise any date already in the manager stays.
                AddEventManager.getInstance().setEventDate(theme.getQuantifyDate().getTime());
            }
            //存id
            AddEventManager.getInstance().setEventCode(theme.getId());
            //存主题名称
            AddEventManager.getInstance().setEventName(theme.getQuantifyName());
            //存主题描述
            AddEventManager.getInstance().setEventTypeName(theme.getRemark());
            //状态
            AddEventManager.getInstance().setEventRemark(theme.getStatus()+"");
        }

    }

    /**
     * The footer is set only while the referenced view still exists; a cleared reference is
     * ignored.
     */
    public void attachView(WeakReference<View> viewRef) {
        if (viewRef.get() != null) {
            this.adapter.setFooterView(viewRef.get());
        }
    }


    /**
     * 刷新内容
     */
    public void refresh() {
        // Rebuilds the flat item list from the event maps and redraws the whole grid; a change to
        // events or persons shows only after this runs.
        rebuildItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        // Targets the last flat item, so items must not be empty; with no items the position would
        // be -1.
        recyclerView.smoothScrollToPosition(items.size() - 1);
    }


    /**
     * 添加一个事件
     */
    public void addEvent() {
        // The counter rises before use, so keys of blank events do not repeat within one
        // presenter; the new event starts with an empty person list and is not shown until
        // refresh.
        eventCounter++;
        ArrayList<PrizePerson> persons = new ArrayList<>();
        NewEventInfo eventInfo = new NewEventInfo();
        eventInfo.setKey(eventCounter);
        events.put(eventCounter, eventInfo);
        eventPersons.put(eventInfo, persons);
    }

    /**
     * 从任务添加一个事件
     */
    public void addEventFromTask() {
        // Copies the task name and remarks, sets the person count to the join total and marks the
        // event as not counted, then adds one person per joined employee with a count of one.
        ArrayList<PrizePerson> persons = new ArrayList<>();
        NewEventInfo eventInfo = new NewEventInfo();
        eventInfo.setKey(eventCounter);
        eventInfo.setEventName(taskDetail.getObj().getTaskName());
        eventInfo.setDescr(taskDetail.getObj().getRemarks());
        eventInfo.setPersonNum(joinInfo.getTotal());
        eventInfo.setIscount(false);
        eventInfo.setNormId("1");
        eventInfo.setFlag(true);

        for (int i = 0; i < joinInfo.getEmpList().size(); i++) {
            PrizePerson person = new PrizePerson();
            person.setId(joinInfo.getEmpList().get(i).getEmpId());
            person.setNum(1);
            person.setEmployeeName(joinInfo.getEmpList().get(i).getEmpName());
            person.setHeader(false);
            person.setEmpNum(joinInfo.getEmpList().get(i).getEmpNum());
            persons.add(person);
        }
        // With two or more employees a blank header entry goes in at index 0, matching the layout
        // addPerson and removePerson expect; a single employee gets no header.
        if (persons.size() > 1) {
            PrizePerson hearderPerson = new PrizePerson();
            hearderPerson.setHeader(true);
            persons.add(0, hearderPerson);
        }
        // The event is stored under the current counter and the counter moves on afterwards, so a
        // task event gets key 0 in a new presenter.
        events.put(eventCounter, eventInfo);
        eventPersons.put(eventInfo, persons);

        AddEventManager.getInstance().setEventExtra(taskKey);
        eventCounter++;
    }

    /**
     * 处理返回来的数据
     */
    public void applyEventIntent(Intent data) {

        // Reads the picker result: "position" is the event key used in events, defaulting to 0,
        // and "event" holds the chosen standard as JSON.
        String json = data.getStringExtra("event");
        int index = data.getIntExtra("position", 0);
        String normId = data.getStringExtra("normId");
        String normName = data.getStringExtra("eventName");
        String eventPath = data.getStringExtra("eventPath");
        String typeId = data.getStringExtra("typeId");
        NewEventInfo newEventInfo = events.get(index);
        // With a JSON standard the event takes its score ranges, locks, norm, type and audit
        // settings from it; otherwise only path, norm, type and name from the extras are applied,
        // the event is marked not counted and its flag is set.
        if (json != null && !json.equals("")) {
            Gson g = new Gson();
            EventStandardInfo info = g.fromJson(json, EventStandardInfo.class);
            newEventInfo.setAscoreMax(info.getAscoreMax());
            newEventInfo.setBscoreMax(info.getBscoreMax());
            newEventInfo.setOpscoreMax(info.getOpscoreMax());
            newEventInfo.setAscoreMin(info.getAscoreMin());
            newEventInfo.setBscoreMin(info.getBscoreMin());
            newEventInfo.setOpscoreMin(info.getOpscoreMin());
            newEventInfo.setAttenLock(info.isAttnLock() == 0 ? false : true);
            newEventInfo.setAuditLock(info.isAuditLock() == 0 ? false : true);
            newEventInfo.setEventId(info.getId());
            newEventInfo.setIsPrize(info.isPrize());
            newEventInfo.setRemarks(info.getRemarks());

            // The name from the extras wins; the standard's own event name is used only when that
            // extra is absent.
            String name = data.getStringExtra("eventName");
            if (name == null) {
                name = info.getEventName();
            } else {
                name = data.getStringExtra("eventName");
            }
            newEventInfo.setEventPath(!StringUtils.isEmpty(info.getEventTypeName()) ? info.getEventTypeName() : "");
            newEventInfo.setIscount(info.isCount() == 0 ? false : true);
            newEventInfo.setNormId(info.getNorm().getId());
            newEventInfo.setNormName(info.getNorm().getNormName());

            if (info.getType() != null) {
                newEventInfo.setTypeName(StringUtils.nullToEmpty(info.getType().getTypeName()));
                newEventInfo.setTypeId(StringUtils.nullToEmpty(info.getType().getId()));
            }
            newEventInfo.setEventName(name);
            newEventInfo.setAudit(info.getAudit() == 0 ? false : true);
            newEventInfo.setPrize(info.isPrize() != 0);
            newEventInfo.setFlag(info.getFlag().equals("0") ? false : true);

            // Earlier selections are cleared first, so an event that no longer needs auditing is
            // left with none; when it does, the first entry of each parsed list is selected.
            newEventInfo.setSelectedAttenor(null);
            newEventInfo.setSelectedAuditor(null);
            if (newEventInfo.getAudit()) {
                newEventInfo.setAttenorList(parseAuditors(info.getAttnIds(), info.getAttnNames(), info.getAttnCodes(), false));
                newEventInfo.setAuditorList(parseAuditors(info.getAuditIds(), info.getAuditNames(), info.getAuditCodes(), true));
                if (newEventInfo.getAttenorList().size() > 0) {
                    newEventInfo.setSelectedAttenor(newEventInfo.getAttenorList().get(0));
                }
                if (newEventInfo.getAuditorList().size() > 0) {
                    newEventInfo.setSelectedAuditor(newEventInfo.getAuditorList().get(0));
                }
            }
        } else {

            newEventInfo.setEventPath(eventPath);
            newEventInfo.setIscount(false);
            newEventInfo.setNormId(normId);
            newEventInfo.setFlag(true);
            if (typeId != null && !typeId.equals("")) {
                newEventInfo.setTypeId(typeId);
            }

            newEventInfo.setEventName(normName);
        }

        // Every entry of the event, header included, is brought in line with the new ranges.
        ArrayList<PrizePerson> persons = eventPersons.get(newEventInfo);
        for (int i = 0; i < persons.size(); i++) {
            persons.get(i).setEventCount(newEventInfo.getIscount());
            int bScoreMax = newEventInfo.getBscoreMax();
            int bScoreMin = newEventInfo.getBscoreMin();
            // A part counts as positive when its max is above zero or its min is not negative.
            // Example: a B range of -5 to -1 gives false, a range of 0 to 10 gives true.
            if (bScoreMax > 0 || bScoreMin >= 0) {
                persons.get(i).setbScoreType(true);
            } else {
                persons.get(i).setbScoreType(false);
            }
            int aScoreMax = newEventInfo.getAscoreMax();
            int aScoreMin = newEventInfo.getAscoreMin();
            if (aScoreMax > 0 || aScoreMin >= 0) {
                persons.get(i).setaScoreType(true);
            } else {
                // When the A range is fully negative and either B bound is zero, B is marked
                // negative as well.
                if (bScoreMax == 0 || bScoreMin == 0) {
                    persons.get(i).setbScoreType(false);
                }
                persons.get(i).setaScoreType(false);
            }
            // A fixed range preselects the score: min and max both 3 sets 3, while any wider range
            // resets the score to 0.
            if (bScoreMax == bScoreMin) {
                persons.get(i).setBscore(bScoreMax);
            } else {
                persons.get(i).setBscore(0);
            }

            if (aScoreMax == aScoreMin) {
                persons.get(i).setAscore(aScoreMax);
            } else {
                persons.get(i).setAscore(0);
            }

            int opScoreMax = newEventInfo.getOpscoreMax();
            int opScoreMin = newEventInfo.getOpscoreMin();
            if (opScoreMin == opScoreMax) {
                persons.get(i).setOpscore(opScoreMax);
            } else {
                persons.get(i).setOpscore(0);
            }
            // The quick flag is off only when the A and op ranges are all zero; the B range plays
            // no part in it.
            if (aScoreMax == 0 && aScoreMin == 0 && opScoreMax == 0 && opScoreMin == 0) {
                persons.get(i).setQuick(false);
                newEventInfo.setQuick(false);
            } else {
                persons.get(i).setQuick(true);
                newEventInfo.setQuick(true);
            }
        }

        refresh();
    }


    /**
     * 处理审核人选中的数据
     */
    public void applyAuditorResult(Intent data) {
        // position is matched against each event's own key rather than looked up in events;
        // auditorType true updates the selected attenor, false the auditor. With no match nothing
        // changes and no refresh happens.
        int key = data.getIntExtra("position", -1);
        boolean isAttnor = data.getBooleanExtra("auditorType", false);
        AuditorsList selectedPerson = JsonUtils.fromJson(data.getStringExtra("auditor"), AuditorsList.class);
        for (Map.Entry<NewEventInfo, ArrayList<PrizePerson>> ee : eventPersons.entrySet()) {
            if (ee.getKey().getKey() == key) {
                if (isAttnor) {
                    ee.getKey().setSelectedAttenor(selectedPerson);
                } else {
                    ee.getKey().setSelectedAuditor(selectedPerson);
                }
                refresh();
                break;
            }
        }
    }

    /**
     * 返回当前eventId对应的事件信息
     */
    public NewEventInfo getEvent(int eventId) {
        // Returns null for an unknown key.
        NewEventInfo event = events.get(eventId);
        return event;
    }

    /**
     * 返回当前eventId对应的已选人列表
     */
    public List<PrizePerson> getPersons(int eventId) {
        // An unknown key gives a null event and therefore a null from the person map.
        List<PrizePerson> persons = eventPersons.get(events.get(eventId));
        return persons;
    }


    /**
     * 添加 某人选
     */
    public void addPerson(int eventId, PrizePerson person) {

        // Keeps the header layout: more than two entries means a header is already present, so a
        // new person goes in at index 1 just after it, unless already in the list.
        ArrayList<PrizePerson> persons = eventPersons.get(events.get(eventId));
        if (persons.size() > 2) {
            if (!persons.contains(person)) {
                persons.add(1, person);
            }
        } else if (persons.size() == 1) {
            // With one entry, a different person goes in front of it and a header built from the
            // event's count and quick flags and this person's score types goes in at 0, giving
            // header plus two persons.
            if (!persons.get(0).equals(person)) {
                persons.add(0, person);
                PrizePerson hearderPerson = new PrizePerson();
                hearderPerson.setHeader(true);
                hearderPerson.setEventCount(events.get(eventId).getIscount());
                hearderPerson.setQuick(events.get(eventId).getQuick());

                hearderPerson.setaScoreType(person.isaScoreType());
                hearderPerson.setbScoreType(person.isbScoreType());
                persons.add(0, hearderPerson);
            }
        } else {
            // An empty list, or one with two entries, simply gets the person appended, without a
            // duplicate check.
            persons.add(person);
        }

        // The person count leaves out the header: three entries count as 2, while one or two
        // entries count as they are.
        int realSize = persons.size();
        if (realSize > 2) {
            realSize = realSize - 1;
        }
        events.get(eventId).setPersonNum(realSize);
        // The event's quick flag follows the person just added.
        events.get(eventId).setQuick(person.isQuick());
        refresh();
    }

    /**
     * 用新的人选列表替换当前事件的人选
     */
    public void setPersons(int eventId, List<PrizePerson> person) {

        // Replaces the person list by first removing entries missing from person and then adding
        // new ones, both through removePerson and addPerson so the header rules hold; each of
        // those calls refreshes the grid.
        int currentSize = person.size();

        List<PrizePerson> personList = eventPersons.get(events.get(eventId));

        int tempPersonSize = personList.size();
        int i = 0;
        boolean hasHeaderPerson = false;
        // More than two entries means index 0 is a header, so the scan starts at 1.
        if (tempPersonSize > 2) {
            i = 1;
            hasHeaderPerson = true;
        }


        if (tempPersonSize > 0) {
            // The index moves on only when the entry is kept; after a removal the same index holds
            // the next entry, and the size is read again because removePerson may also drop the
            // header.
            while (tempPersonSize > i) {
                if (!person.contains(personList.get(i))) {
                    removePerson(eventId, personList.get(i));
                } else {
                    i++;
                }
                tempPersonSize = personList.size();
            }
            // If a header existed and one entry is left, the list is emptied; any person from the
            // new list that was in it is added back by the loop below.
            if (hasHeaderPerson && personList.size() == 1) {
                personList.clear();
            }
        }


        for (int j = 0; j < currentSize; j++) {
            PrizePerson prizePerson = person.get(j);
            if (!personList.contains(prizePerson)) {
                addPerson(eventId, prizePerson);
            }
        }

        // The person count is recomputed the same way as in addPerson, leaving out the header.
        int persons = personList.size();
        if (persons > 2) {
            persons = persons - 1;
        }
        getEvent(eventId).setPersonNum(persons);
    }


    public void setEventName(int key, String name) {
        eventNames.put(key, name);
    }


    /**
     * Returns empty text for an event without a saved name.
     */
    public String getSavedEventName(int eventId) {
        return eventNames.get(eventId) == null ? "" : eventNames.get(eventId);
    }


    /**
     * 移除某人选
     */
    public void removePerson(int eventId, PrizePerson person) {
        // Three entries mean header plus two persons: after removing one, the header at index 0 is
        // dropped too, leaving a single person without header. Larger and smaller lists only lose
        // the person.
        ArrayList<PrizePerson> persons = eventPersons.get(events.get(eventId));
        if (persons.size() > 3) {
            persons.remove(person);
        } else if (persons.size() == 3) {
            persons.remove(person);
            persons.remove(0);
        } else {
            persons.remove(person);
        }

        // The count again leaves out any header.
        int realSize = persons.size();
        if (realSize > 2) {
            realSize = realSize - 1;
        }
        events.get(eventId).setPersonNum(realSize);
        refresh();
    }

    /**
     * 移除事件
     */
    public void removeEvent(int eventId) {
        // The person list is removed by its event object before the key mapping goes, since
        // afterwards the event could no longer be found.
        eventPersons.remove(events.get(eventId));
        events.remove(eventId);
        eventNames.remove(eventId);
        refresh();
    }


    /**
     * 扁平化处理
     */
    private void rebuildItems() {
        // The adapter is notified right after clearing, and refresh notifies again once the list
        // is refilled.
        items.clear();
        adapter.notifyDataSetChanged();
        int longgrid = 0;
        for (Map.Entry<NewEventInfo, ArrayList<PrizePerson>> ee : eventPersons.entrySet()) {
            // Label numbers run 0, 1, 2 and on in iteration order of eventPersons.
            ee.getKey().setLableNum(longgrid);
            // A person built from the current user is tested with contains, so includeMe depends
            // on how PrizePerson.equals compares the id, name and number set here.
            PrizePerson self = new PrizePerson();
            self.setEmployeeName(AppConstants.USERINFO.getUserName());
            self.setId(AppConstants.USERINFO.getEmployeeId());
            self.setEmpNum(AppConstants.USERINFO.getPersonCode());
            boolean b = ee.getValue().contains(self);
            Logger.log("include me is " + b);
            ee.getKey().setIncludeMe(b);

            longgrid++;
            items.add(ee.getKey());
            // Persons, header entry included, are listed only under expanded events.
            if (ee.getKey().isExpanded()) {
                items.addAll(ee.getValue());
            }
        }
    }

    @Override
    public void onItemChecked(final NewEventInfo event, boolean isChecked) {
        // Sets the quick flag on every entry of the event, header included, without refreshing the
        // grid.
        for (int i = 0; i < eventPersons.get(event).size(); i++) {
            eventPersons.get(event).get(i).setQuick(isChecked);
        }
    }

    /**
     * 验证各种状况 返回编码
     */
    public Integer validate() {
        // Returns the first failing code found, or 0 when all pass: 1004 no events, 1003 an event
        // without name, 2002 or 2003 a missing attenor or auditor on an audited event, 2005 or
        // 2004 over-range scores with no or too small auditor privileges, 2006 auditor is the
        // current user, 2007 attenor equals auditor, 1002 no persons, 1001 a person with all
        // scores zero, 2008 auditor among the persons.
        if (events.size() < 1) {
            return 1004;
        }
        // Events are checked in map order, so a failure in an earlier event hides any in later
        // ones.
        for (Map.Entry<NewEventInfo, ArrayList<PrizePerson>> ee : eventPersons.entrySet()) {
            NewEventInfo event = ee.getKey();
            if (event.getEventName() == null || event.getEventName().isEmpty()) {
                return 1003;
            } else {
                if (event.getAudit()) {
                    if (event.getSelectedAttenor() == null) {
                        return 2002;
                    } else {
                        if (TextUtils.isEmpty(event.getSelectedAttenor().getName())) {
                            return 2002;
                        } else {
                            if (event.getSelectedAuditor() == null) {
                                return 2003;
                            } else {
                                if (TextUtils.isEmpty(event.getSelectedAuditor().getName())) {
                                    return 2003;
                                } else {
                                    // Over-range scores need an auditor whose privileges cover the
                                    // largest A, B and op values that computeScores reports.
                                    SpeAuditorEventInfo eventInfo = computeScores(event, -1);
                                    if (eventInfo.isOver()) {
                                        if(event.getSelectedAuditor().getPrivileges() == null){
                                            // Each auditor failure clears the selection, so a
                                            // repeated validate returns 2003 until another auditor
                                            // is chosen.
                                            event.setSelectedAuditor(null);
                                            return 2005;
                                        }
                                        if (eventInfo.getAMax() > event.getSelectedAuditor().getPrivileges().getAscore()
                                                || eventInfo.getBMax() > event.getSelectedAuditor().getPrivileges().getBscore()
                                                || eventInfo.getVMax() > event.getSelectedAuditor().getPrivileges().getOpscore()) {
                                            event.setSelectedAuditor(null);
                                            return 2004;
                                        }
                                    }
                                    if (AppConstants.USERINFO.getEmployeeId().equals(event.getSelectedAuditor().getId())) {
                                        event.setSelectedAuditor(null);
                                        return 2006;
                                    }

                                    if (event.getSelectedAttenor().getId().equals(event.getSelectedAuditor().getId())) {
                                        event.setSelectedAuditor(null);
                                        return 2007;
                                    }
                                }
                            }
                        }
                    }
                }

                if (ee.getValue().size() < 1) {
                    return 1002;
                }
                // With more than one entry index 0 is the header and is skipped; a single entry is
                // a real person.
                int index = ee.getValue().size() > 1 ? 1 : 0;
                for (int i = index; i < ee.getValue().size(); i++) {
                    PrizePerson person = ee.getValue().get(i);
                    if (person.getAscore() == 0 && person.getBscore() == 0 && person.getOpscore() == 0) {
                        return 1001;
                    }
                    if (event.getAudit() && person.getId().equals(event.getSelectedAuditor().getId())) {
                        event.setSelectedAuditor(null);
                        return 2008;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 统计超出事件分值范围的最大分值
     */
    public SpeAuditorEventInfo computeScores(NewEventInfo event, int type) {
        // Walks every entry of the event, header included, collecting ids into a comma-separated
        // string with a trailing comma.
        ArrayList<PrizePerson> prizePersons = getPersonsOf(event);
        int aMax = 0;
        int bMax = 0;
        int vMax = 0;
        boolean aOverflow = false;
        boolean bOverflow = false;
        boolean vOverflow = false;
        boolean bValue = false;
        boolean anyOver = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < prizePersons.size(); i++) {
            PrizePerson prizePerson = prizePersons.get(i);
            sb.append(prizePerson.getId());
            sb.append(",");
            int tempA = prizePerson.getAscore();
            int tempB = prizePerson.getBscore();
            int tempV = prizePerson.getOpscore();
            int ppA = 0;
            int ppB = 0;
            // Scores are stored as magnitudes with a sign flag; a false type makes them negative
            // before the range test. Example: B score 3 with type false is tested as -3.
            if (!prizePerson.isaScoreType()) {
                ppA = -tempA;
            } else {
                ppA = tempA;
            }
            if (!prizePerson.isbScoreType()) {
                ppB = -tempB;
            } else {
                ppB = tempB;
            }

            boolean aValue = RangeChecker.isOutOfRange(ppA, event.getAscoreMin(), event.getAscoreMax());
            bValue = RangeChecker.isOutOfRange(ppB, event.getBscoreMin(), event.getBscoreMax());
            boolean vValue = RangeChecker.isOutOfRange(tempV, event.getOpscoreMin(), event.getOpscoreMax());

            // anyOver stays true once any entry is out of range, while the event's overproof flag
            // is rewritten for each entry.
            if (aValue || bValue || vValue) {
                bValue = true;
                anyOver = true;
                event.setOverproof(true);
            } else {
                bValue = false;
                event.setOverproof(false);
            }

            // For an out-of-range entry, each part outside its bounds updates the largest unsigned
            // score seen. Example: A range -5 to 10 and a positive A score of 12 gives aMax 12,
            // and since 10 is below 12 aOverflow is set.
            if (bValue) {
                if (ppA > event.getAscoreMax() || ppA < event.getAscoreMin()) {
                    if (aMax < tempA) {
                        aMax = tempA;
                    }
                }
                if (ppB > event.getBscoreMax() || ppB < event.getBscoreMin()) {
                    if (bMax < tempB) {
                        bMax = tempB;
                    }
                }
                if (tempV > event.getOpscoreMax() || tempV < event.getOpscoreMin()) {
                    if (vMax < tempV) {
                        vMax = tempV;
                    }
                }


                if (Math.abs(event.getAscoreMax()) < aMax || aMax < Math.abs(event.getAscoreMin())) {
                    aOverflow = true;
                }
                if (event.getBscoreMax() < bMax || bMax < Math.abs(event.getBscoreMin())) {
                    bOverflow = true;
                }
                if (event.getOpscoreMax() < vMax) {
                    vOverflow = true;
                }
            }
        }
        // Arguments run: the three maxima, the id string, anyOver, then the three overflow flags.
        return new SpeAuditorEventInfo(aMax, bMax, vMax, sb.toString(), anyOver, aOverflow, bOverflow, vOverflow);
    }

    /**
     * Drops the adapter after clearing its listeners; refresh and other calls that reach the
     * adapter must not follow.
     */
    public void release() {
        if (adapter != null) {
            adapter.clearListeners();
        }
        adapter = null;
    }

    private Handler handler = new Handler();
    private Runnable pendingRunnable = null;

    private void loadPrizeObjects() {
        // index counts events in map iteration order and becomes each event's key, in the event
        // and in the manager's index map, while eventCounter follows the map key itself.
        int index = 0;
        for (Integer key : prizeObjects.keySet()) {
            List<PrizeObjectInfo> prizeList = prizeObjects.get(key);
            eventCounter = key;
            ArrayList<PrizePerson> persons = new ArrayList<>();
            String eventKey = "event_" + key;
            // The event is filled only when it has at least one record and a standard under
            // "event_" plus the key; otherwise it stays blank but is still stored with its
            // persons.
            EventStandardInfo eventStandard = eventStandards.get(eventKey);
            NewEventInfo eventInfo = new NewEventInfo();
            if (prizeList.size() > 0 && eventStandard != null) {
                eventInfo.setEventId(eventStandard.getId());
                eventInfo.setPersonNum(prizeList.size());
                eventInfo.setDescr(prizeList.get(0).getDescr());
                eventInfo.setIncludeMe(persons.contains(AppConstants.USERINFO.getEmployeeId()));
                eventInfo.setKey(index);
                eventInfo.setFlag(eventStandard.getFlag().equals("0") ? false : true);
                eventInfo.setIscount(prizeList.get(0).isEventCount() == 0 ? false : true);
                eventInfo.setEventName(StringUtils.nullToEmpty(prizeList.get(0).getEventName()));
                eventInfo.setNormName(StringUtils.nullToEmpty(prizeList.get(0).getNormName()));
                eventInfo.setNormId(StringUtils.nullToEmpty(prizeList.get(0).getNormId()));
                eventInfo.setTypeId(StringUtils.nullToEmpty(prizeList.get(0).getTypeId()));
                eventInfo.setTypeName(StringUtils.nullToEmpty(prizeList.get(0).getTypeName()));

                eventInfo.setIsPrize(eventStandard.isPrize());
                eventInfo.setPrize(eventStandard.isPrize() == 1 ? true : false);

                String typeName = prizeList.get(0).getTypeName();
                // Path rule: with no norm name it is the type name; with no type name it is the
                // norm name; with both it is the type name, ">", then the norm name.
                eventInfo.setEventPath(prizeList.get(0).getNormName() == null || prizeList.get(0).getNormName().equals("") ? (typeName == null || typeName.equals("") ? typeName : typeName) : ((typeName == null || typeName.equals("") ? prizeList.get(0).getNormName() : typeName + ">" + prizeList.get(0).getNormName())));

                eventInfo.setAscoreMax(eventStandard.getAscoreMax());
                eventInfo.setAscoreMin(eventStandard.getAscoreMin());
                eventInfo.setBscoreMax(eventStandard.getBscoreMax());
                eventInfo.setBscoreMin(eventStandard.getBscoreMin());
                eventInfo.setOpscoreMax(eventStandard.getOpscoreMax());
                eventInfo.setOpscoreMin(eventStandard.getOpscoreMin());

                eventInfo.setAttenLock(eventStandard.isAttnLock() == 0 ? false : true);
                eventInfo.setAuditLock(eventStandard.isAuditLock() == 0 ? false : true);
                eventInfo.setAudit(eventStandard.getAudit() == 0 ? false : true);

                eventInfo.setNormId(prizeList.get(0).getNormId());
                eventInfo.setTypeId(prizeList.get(0).getTypeId());

                // For audited events the candidate lists come from the standard, while the
                // selected attenor and auditor are taken from the first record.
                if (eventInfo.getAudit()) {
                    eventInfo.setAttenorList(parseAuditors(eventStandard.getAttnIds(), eventStandard.getAttnNames(), eventStandard.getAttnCodes(), false));
                    eventInfo.setAuditorList(parseAuditors(eventStandard.getAuditIds(), eventStandard.getAuditNames(), eventStandard.getAuditCodes(), true));
                    AuditorsList attnor = new AuditorsList();
                    attnor.setId(prizeList.get(0).getAttnEmployeeId());
                    attnor.setPersonCode(prizeList.get(0).getAttnEmpNum());
                    attnor.setName(prizeList.get(0).getAttnFullName());
                    eventInfo.setSelectedAttenor(attnor);
                    AuditorsList auditor = new AuditorsList();
                    auditor.setId(prizeList.get(0).getAuditEmployeeId());
                    auditor.setPersonCode(prizeList.get(0).getAuditEmpNum());
                    auditor.setName(prizeList.get(0).getAuditFullName());
                    eventInfo.setSelectedAuditor(auditor);
                }
            }
            boolean isQuick = false;
            for (int m = 0; m < prizeList.size(); m++) {
                PrizePerson person = new PrizePerson();
                PrizeObjectInfo prizeObjectInfo = prizeList.get(m);
                person.setId(prizeObjectInfo.getEmployeeId());
                person.setRecordId(prizeObjectInfo.getId());
                person.setEmployeeName(prizeObjectInfo.getName());
                person.setEmpNum(prizeObjectInfo.getEmpNum());
                person.setHeader(false);
                person.setKey(index);
                person.setQuick(false);
                person.setEventCount(prizeObjectInfo.isEventCount() != 0);

                person.setOpscore(prizeObjectInfo.getOpScore());

                // Signed stored scores are split into a type flag and a magnitude: a B score of -3
                // gives type false and score 3, which computeScores turns back into -3.
                int bScore = prizeObjectInfo.getBscore();
                int aScore = prizeObjectInfo.getAscore();
                person.setbScoreType(bScore >= 0);
                person.setBscore(Math.abs(bScore));
                person.setNum(prizeObjectInfo.getNum());
                person.setaScoreType(aScore >= 0);
                person.setAscore(Math.abs(aScore));

                // Once any record has a nonzero A or op score, isQuick stays true for it and every
                // later person; earlier persons keep false, and the event ends with the last
                // value.
                if (aScore != 0 || prizeObjectInfo.getOpScore() != 0) {
                    isQuick = true;
                }
                person.setQuick(isQuick);
                eventInfo.setQuick(isQuick);
                person.setOptype(prizeObjectInfo.getOpType());
                persons.add(person);
            }
            // A header goes in at index 0 when there are two or more persons, as in
            // addEventFromTask.
            if (persons.size() > 1) {
                PrizePerson hearderPerson = new PrizePerson();
                hearderPerson.setHeader(true);
                hearderPerson.setQuick(isQuick);
                persons.add(0, hearderPerson);
            }

            AddEventManager.getInstance().putEventPersons(eventInfo, persons);
            AddEventManager.getInstance().putEventIndex(index, eventInfo);
            index++;
        }
        refresh();

    }

    public ArrayList<PrizePerson> getPersonsOf(NewEventInfo event) {
        return eventPersons.get(event);
    }

    public List<AuditorsList> parseAuditors(String ids, String names, String codes, boolean isAuditor) {
        // Splits three comma-separated strings and pairs their parts by position, so names and
        // codes need at least as many parts as ids. For auditor lists the current user is left
        // out, so they never appear as a choice; attenor lists keep everyone.
        String[] idArray = ids.split(",");
        String[] nameArray = names.split(",");
        String[] codeArray = codes.split(",");
        List<AuditorsList> list = new ArrayList<>();
        for (int i = 0; i < idArray.length; i++) {
            AuditorsList auditorsList = new AuditorsList();
            auditorsList.setId(idArray[i]);
            auditorsList.setName(nameArray[i]);
            auditorsList.setPersonCode(codeArray[i]);
            if (isAuditor) {
                if (!auditorsList.getId().equals(AppConstants.USERINFO.getEmployeeId())) {
                    list.add(auditorsList);
                }
            } else {
                list.add(auditorsList);
            }
        }
        return list;
    }
}
