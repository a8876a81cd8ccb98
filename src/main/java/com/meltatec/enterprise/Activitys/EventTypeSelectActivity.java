/*
 * Shows the event types and event standards under one norm on a single screen. initListeners reads
 * normId, normName and position, creates the presenter, and sets up two RecyclerViews backed by
 * typeList and standardList. It then starts pull-to-refresh, which refreshes on its own after 150
 * ms. Results of requestEventTree arrive in two callbacks: showEventTypes fills the types and
 * showEventStandardItems fills the standards, and each hides its section when its first result is
 * empty. Tapping a type opens EventStardandActivity for that type. OK posts the selected standard
 * as JSON on the event bus under select_event, and the search bar opens SearchEventActivity scoped
 * to the norm.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.MyScrollView;
import com.meltatec.enterprise.adapters.EventStandardSelectAdapter;
import com.meltatec.enterprise.adapters.EventTypeSelectAdapter;
import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.framework.callback.EventTypeCallbacks;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.EventTypeDetail;
import com.meltatec.framework.presenter.EventTypeTreePresenter;
import com.qunyi.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EventTypeSelectActivity extends BaseActivity implements EventTypeCallbacks.Callback{
    private String normId;
    private String normName;
    private TextView titleTv;
    private EventTypeTreePresenter presenter;
    private EventTypeSelectAdapter typeAdapter;
    private RecyclerView typeRv;
    private RecyclerView standardRv;
    private EventStandardSelectAdapter standardAdapter;
    /**
     * page starts at 1, returns to 1 on pull-down and rises by one per pull-up load; every request
     * asks for 10 items.
     */
    private int pageSize = 10;
    private int page = 1;
    private PtrClassicFrameLayout refreshLayout;
    private MyScrollView scrollView;
    private TextView standardTitleTv;
    private LinearLayout typeLayout;
    private LinearLayout standardLayout;
    private List<EventTypeDetail> typeList = new ArrayList<>();
    private List<EventStandardInfo> standardList = new ArrayList<>();
    private Button okBtn;
    private RelativeLayout searchLayout;
    /**
     * These two flags let only the first delivery of each list decide whether its section is
     * shown.
     */
    private boolean firstType = true;
    private boolean firstStandard = true;
    private int position = 0;
    @Override
    protected void initData() {
        setContentView(R.layout.activity_event_type_select);

    }

    @Override
    protected void initListeners() {
        normId = getIntent().getStringExtra("normId");
        normName = getIntent().getStringExtra("normName");
        position = getIntent().getIntExtra("position", 0);
        titleTv = (TextView) findViewById(R.id.eventTypeTv);
        scrollView = (MyScrollView) findViewById(R.id.scroll);
        standardTitleTv = (TextView) findViewById(R.id.eventStandartTv);
        typeLayout = (LinearLayout) findViewById(R.id.eventTypelayout);
        standardLayout = (LinearLayout) findViewById(R.id.eventListlayout);
        typeRv = (RecyclerView) findViewById(R.id.type_rv);
        standardRv = (RecyclerView) findViewById(R.id.standard_rv);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("normId", normId);
                intent.putExtra("eventPath", normName);
                intent.setClass(EventTypeSelectActivity.this, SearchEventActivity.class);
                startActivity(intent);
            }
        });
        okBtn = (Button) findViewById(R.id.ok_btn);
        // the presenter hands itself back through setPresenter
        new EventTypeTreePresenter(this, new WeakReference<>(this));
        // The title is the event_type string, then ' > ', then the norm name, which starts the
        // path text that later screens extend.
        titleTv.setText(getResources().getString(R.string.event_type) + " > " + normName);
        standardTitleTv.setText(normName);

        // The refresh handlers use presenter, so this is called after the presenter exists. The
        // delayed auto refresh lets both adapters below be assigned before onRefreshBegin notifies
        // them.
        initRefresh();
        // standardLayoutManager serves typeRv and standardLayoutManager2 serves standardRv; a
        // layout manager cannot be attached to two RecyclerViews at once.
        RecyclerViewNoBugLinearLayoutManager standardLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        typeRv.setLayoutManager(standardLayoutManager);
        standardLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typeRv.setHasFixedSize(true);
        // Both adapters wrap the activity's own lists, so the rows change by clearing or appending
        // to typeList and standardList and then notifying.
        typeAdapter = new EventTypeSelectAdapter(this, typeList);
        typeRv.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();
        RecyclerViewNoBugLinearLayoutManager standardLayoutManager2 = new RecyclerViewNoBugLinearLayoutManager(this);
        standardRv.setLayoutManager(standardLayoutManager2);
        standardLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        standardRv.setHasFixedSize(true);
        standardAdapter = new EventStandardSelectAdapter(this, standardList);
        standardRv.setAdapter(standardAdapter);
        standardAdapter.notifyDataSetChanged();
        typeAdapter.setItemClickListener(new EventTypeSelectAdapter.TypeItemClickListener() {
            @Override
            public void onItemClick(String value, int position) {
                // position here is the tapped row and shadows the field, which is read through
                // EventTypeSelectActivity.this.position. typeName is built as normName, ' > ',
                // type name; e.g. norm A and type B give 'A > B', which becomes the next screen's
                // title.
                Intent intent = new Intent(EventTypeSelectActivity.this, EventStardandActivity.class);
                intent.putExtra("typeId", typeList.get(position).getId());
                intent.putExtra("normId", typeList.get(position).getNormId());
                intent.putExtra("typeName", normName + " > " + typeList.get(position).getTypeName());
                intent.putExtra("position", EventTypeSelectActivity.this.position);
                startActivity(intent);
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Gson gson = new Gson();
                // Nothing is posted when no standard is selected. eventPath is only normName
                // because these standards sit directly under the norm.
                EventStandardInfo info = standardAdapter.getSelectedEvent();
                if (info != null) {
                    intent.putExtra("event", gson.toJson(info));
                    intent.putExtra("eventPath", normName);
                    intent.putExtra("position", position);
                    EventBus.getInstance().post("select_event", intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //多刷新
    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
                                        @Override
                                        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                                            // Pulling up loads more only when scrollView can be
                                            // pulled up and the presenter still reports more
                                            // pages.
                                            return PtrDefaultHandler2.checkContentCanBePulledUp(frame, scrollView, header) && presenter.isHasMore();
                                        }

                                        // next page
                                        @Override
                                        public void onLoadMoreBegin(PtrFrameLayout frame) {
                                            // The same request as a refresh but with the next
                                            // page; the second argument stays null in both.
                                            page = page + 1;
                                            presenter.requestEventTree(normId,
                                                    null, page, pageSize, null);

                                        }

                                        @Override
                                        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                                            return PtrDefaultHandler2.checkContentCanBePulledDown(frame, scrollView, footer);
                                        }

                                        // reload from the first page
                                        @Override
                                        public void onRefreshBegin(PtrFrameLayout frame) {
                                            // Both lists are emptied before page 1 is requested
                                            // again, so fresh results replace the old rows instead
                                            // of being appended to them.
                                            page = 1;
                                            standardList.clear();
                                            typeList.clear();
                                            standardAdapter.notifyDataSetChanged();
                                            typeAdapter.notifyDataSetChanged();
                                            presenter.requestEventTree(normId,
                                                    null, page, pageSize, null);

                                        }
                                    }
        );
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // These are the same pull settings as the standard list screen: resistance 1.7, a 1.2
        // header-height trigger, and a refresh on release.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(2 * 0.6f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }
    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showEventTypes(List<EventTypeDetail> eventTypes) {
        // Types are taken only while page is 1. On later pages this callback adds nothing, and
        // refreshComplete then comes only from showEventStandardItems.
        if (page == 1) {
            // Only the first delivery shows or hides the type section; a null or empty list hides
            // it.
            if(firstType){
                if(eventTypes!=null&&eventTypes.size()>0){
                    typeLayout.setVisibility(View.VISIBLE);
                }else{
                    typeLayout.setVisibility(View.GONE);
                }
                firstType = false;
            }
            if (eventTypes != null && eventTypes.size() > 0) {
                typeList.addAll(eventTypes);
                typeAdapter.notifyDataSetChanged();

            }
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void showEventStandardItems(List<EventStandardInfo> data) {
        // Only the first delivery shows or hides both the standard section and OK, because OK acts
        // only on a selected standard.
        if(firstStandard){
            if(data!=null&&data.size()>0){
                standardLayout.setVisibility(View.VISIBLE);
                okBtn.setVisibility(View.VISIBLE);
            }else{
                standardLayout.setVisibility(View.GONE);
                okBtn.setVisibility(View.GONE);
            }
            firstStandard = false;
        }
        if (data != null && data.size() > 0) {
            standardList.addAll(data);
            standardAdapter.notifyDataSetChanged();
        }
        // Called for every delivery, even an empty one, so the refresh or load-more indicator
        // always closes.
        refreshLayout.refreshComplete();
    }

    @Override
    public void setPresenter(EventTypeCallbacks.Tag presenter) {
        // The cast requires an EventTypeTreePresenter; any other Tag throws ClassCastException.
        this.presenter = (EventTypeTreePresenter) presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // presenter is null if setPresenter never ran; otherwise it is released and dropped.
            presenter.release();
            presenter = null;
        }
    }
}
