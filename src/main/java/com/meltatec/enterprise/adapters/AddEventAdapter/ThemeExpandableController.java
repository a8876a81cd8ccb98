/*
 * Builds the row list for an expandable grid of events, in which each event row is followed by its
 * PrizePerson rows only while that event is expanded. setData swaps in new maps and rebuilds at
 * once, while refresh() re-reads the current maps after expand state changes. Checking an event
 * marks all of its people, without redrawing.
 */
package com.meltatec.enterprise.adapters.AddEventAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltatec.framework.models.NewEventInfo;
import com.meltatec.framework.models.PrizePerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ThemeExpandableController implements EventItemCheckListener, AdapterListener {
    private AddThemeExpandableGridAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * The insertion order of this map sets the order of event rows. The NewEventInfo objects
     * themselves are the keys, so lookups need the same objects that were stored.
     */
    private LinkedHashMap<NewEventInfo, ArrayList<PrizePerson>> eventPersons = new LinkedHashMap<>();
    private ArrayList<Object> items = new ArrayList<>();
    private HashMap<Integer, NewEventInfo> eventsById = new HashMap<>();

    public ThemeExpandableController(Context context, RecyclerView recyclerView, int columns) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        recyclerView.setLayoutManager(layoutManager);

        this.adapter = new AddThemeExpandableGridAdapter(context, items, layoutManager, this, this);
        recyclerView.setAdapter(adapter);
        this.recyclerView = recyclerView;
    }

    /**
     * Keeps the caller's maps rather than copies, so later changes the caller makes to them show
     * up on the next refresh().
     */
    public void setData(LinkedHashMap<NewEventInfo, ArrayList<PrizePerson>> eventPersons, HashMap<Integer, NewEventInfo> eventsById) {
        this.eventsById = eventsById;
        this.eventPersons = eventPersons;
        refresh();
    }

    public void attachHeaderView(View headerView) {
        adapter.setHeaderView(headerView);
    }

    public void refresh() {
        rebuildItems();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Collapsed events contribute only their own row.
     */
    private void rebuildItems() {
        this.items.clear();
        for (Map.Entry<NewEventInfo, ArrayList<PrizePerson>> eventPerson : eventPersons.entrySet()) {
            NewEventInfo eventKey = eventPerson.getKey();
            this.items.add(eventKey);
            if (eventKey.isExpanded()) {
                this.items.addAll(eventPerson.getValue());
            }
        }
    }

    /**
     * The event must be a key of eventPersons, since get is called on the lookup result. No
     * refresh is issued, so the people's rows show the new value only when they are next bound.
     */
    @Override
    public void onItemChecked(NewEventInfo event, boolean checked) {
        for (int i = 0; i < eventPersons.get(event).size(); i++) {
            eventPersons.get(event).get(i).setQuick(checked);
        }
    }
}
