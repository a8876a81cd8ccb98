/*
 * Shows the event norms fetched through a presenter and lets the user drill into one of them.
 * initListeners builds the presenter and asks for the norm tree. The presenter answers through
 * showEventNorms, which appends the norms to normList and fills the list view. Tapping a row opens
 * EventTypeSelectActivity with that norm's id and name, and the search bar opens
 * SearchEventActivity. Both forward the position extra that this activity was started with, and
 * onDestroy clears the presenter and drops it.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.EventNormAdapter;
import com.meltatec.framework.callback.EventNormCallbacks;
import com.meltatec.framework.models.EventNormInfo;
import com.meltatec.framework.presenter.EventNormTreeCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EventNormSelectActivity extends BaseActivity  implements EventNormCallbacks.Callback{
    private ListView listView;
    private List<EventNormInfo> normList = new ArrayList<>();
    private EventNormAdapter adapter;
    private EventNormTreeCallback presenter;
    private int position = 0;
    private RelativeLayout searchLayout;
    @Override
    protected void initData() {
        setContentView(R.layout.activity_event_norm_select);
    }

    @Override
    protected void initListeners() {
        // the presenter hands itself back through setPresenter
        new EventNormTreeCallback(this, new WeakReference<>(this));
        listView = (ListView) findViewById(R.id.listView);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.setClass(EventNormSelectActivity.this, SearchEventActivity.class);
                startActivity(intent);
            }
        });
        // presenter is non-null here only because the constructor above called setPresenter, so
        // moving this call above that construction would throw a NullPointerException.
        presenter.requestNormTree();
        // Read before any click can happen, so both click handlers see the caller's value; it
        // defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler's position parameter is the tapped row and shadows the field, so the
                // field is reached through EventNormSelectActivity.this.position.
                Intent intent = new Intent(EventNormSelectActivity.this, EventTypeSelectActivity.class);
                intent.putExtra("normId", normList.get(position).getId());
                intent.putExtra("normName", normList.get(position).getName());
                intent.putExtra("position", EventNormSelectActivity.this.position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showEventNorms(List<EventNormInfo> normList) {
        // A null list is ignored. Each non-null batch is appended to normList, and the adapter is
        // created on the first batch only and just notified after that.
        if (normList != null) {
            this.normList.addAll(normList);
            if (adapter == null) {
                adapter = new EventNormAdapter(normList, EventNormSelectActivity.this);
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(EventNormCallbacks.Tag presenter) {
        // The cast requires the presenter passed in to be an EventNormTreeCallback; any other Tag
        // would throw ClassCastException.
        this.presenter = (EventNormTreeCallback) presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null if setPresenter never ran; otherwise it is cleared and the reference
        // dropped so this activity no longer holds it.
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }
    }
}
