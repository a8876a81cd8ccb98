/*
 * Lists the event standards of one norm and type page by page, and posts the standard the user
 * picks on the app event bus. initListeners reads normId, typeId, typeName and position from the
 * intent, creates the presenter, and sets up pull-to-refresh and a RecyclerView over standardList.
 * Pulling down reloads page 1, and pulling up fetches the next page while the presenter reports
 * more. A refresh also starts 150 ms after setup, so the first page loads on its own. Each page
 * arrives in showEventStandardList, and the OK button posts the selected standard as JSON under
 * select_event.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.MyScrollView;
import com.meltatec.enterprise.adapters.EventStandardSelectAdapter;
import com.meltatec.framework.callback.EventStandardListCallbacks;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.presenter.EventListPresenter2;
import com.qunyi.event.EventBus;
import com.qunyi.utils.RecycleViewLayoutManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EventStardandActivity extends BaseActivity implements EventStandardListCallbacks.Callback {
    private String normId;
    private String typeId;
    private String typeName;
    private TextView titleTv;
    private RecyclerView recyclerView;
    private List<EventStandardInfo> standardList = new ArrayList<>();
    /**
     * Sent with every request. page counts from 1, is reset by a pull-down refresh and goes up by
     * one on each pull-up load.
     */
    private int pageSize = 20;
    private int page = 1;
    private EventStandardSelectAdapter adapter;
    private EventListPresenter2 presenter;
    private PtrClassicFrameLayout refreshLayout;
    private Button okBtn;
    private RelativeLayout searchLayout;
    private MyScrollView scrollView;
    /**
     * Only the first result decides whether the OK button is shown; later pages never change its
     * visibility.
     */
    private boolean firstLoad = true;
    private int position = 0;
    @Override
    protected void initData() {
        setContentView(R.layout.activity_event_stardand);
    }

    @Override
    protected void initListeners() {
        titleTv = (TextView) findViewById(R.id.eventTypeTv);
        normId = getIntent().getStringExtra("normId");
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        position = getIntent().getIntExtra("position", 0);
        titleTv.setText(typeName);
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.standard_rv);
        // the presenter hands itself back through setPresenter
        new EventListPresenter2(this, new WeakReference<>(this));
        // The refresh handlers call presenter, so this runs after the presenter exists. The auto
        // refresh runs 150 ms later, after adapter is assigned below, so onRefreshBegin finds both
        // fields set.
        initRefresh();
        RecycleViewLayoutManager recycleViewLayoutManager = new RecycleViewLayoutManager(this);
        recyclerView.setLayoutManager(recycleViewLayoutManager);
        recycleViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        // The adapter wraps standardList itself, so the rows change by clearing or appending to
        // that list and then calling notifyDataSetChanged.
        adapter = new EventStandardSelectAdapter(this, standardList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("normId", normId);
                intent.putExtra("typeId", typeId);
                intent.putExtra("eventPath", typeName);
                intent.setClass(EventStardandActivity.this, SearchEventActivity.class);
                startActivity(intent);
            }
        });
        okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Gson gson = new Gson();
                // Nothing is posted when no row is selected.
                EventStandardInfo info = adapter.getSelectedEvent();
                if (info != null) {
                    intent.putExtra("event", gson.toJson(info));

                    intent.putExtra("eventPath", typeName);
                    intent.putExtra("position", position);
                    // The position received at launch is echoed back with the choice. This
                    // activity is not finished here; the intent is only posted.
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
                                            // Load-more is allowed only when scrollView can be
                                            // pulled up and the presenter reports more pages, so
                                            // paging stops once isHasMore returns false.
                                            return PtrDefaultHandler2.checkContentCanBePulledUp(frame, scrollView, header) && presenter.isHasMore();
                                        }

                                        // next page
                                        @Override
                                        public void onLoadMoreBegin(PtrFrameLayout frame) {
                                            // Incremented before the request, e.g. after the first
                                            // load page becomes 2 and the second batch of 20 is
                                            // asked for.
                                            page = page + 1;
                                            presenter.requestEventList(normId,
                                                    typeId, page, pageSize, null);

                                        }

                                        @Override
                                        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                                            // Pull-down is judged on scrollView, the view found as
                                            // scroll_view, not on the content argument the library
                                            // passes in.
                                            return PtrDefaultHandler2.checkContentCanBePulledDown(frame, scrollView, footer);
                                        }

                                        // reload from the first page
                                        @Override
                                        public void onRefreshBegin(PtrFrameLayout frame) {
                                            // Paging is reset and the list emptied before the
                                            // request, so the refreshed first page replaces the
                                            // old rows instead of being appended to them.
                                            page = 1;
                                            standardList.clear();
                                            adapter.notifyDataSetChanged();
                                            presenter.requestEventList(normId,
                                                    typeId, page, pageSize, null);

                                        }
                                    }
        );
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Resistance 1.7 and a ratio of 2 * 0.6 = 1.2 header heights set how hard and how far the
        // user must pull. With pull-to-refresh off, the refresh fires on release rather than as
        // soon as that distance is reached.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(2 * 0.6f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh runs onRefreshBegin, which loads page 1 without any action from the
                // user.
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
    public void setPresenter(EventStandardListCallbacks.Tag presenter) {
        // The cast requires an EventListPresenter2; any other Tag throws ClassCastException.
        this.presenter = (EventListPresenter2) presenter;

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

    @Override
    public void showEventStandardList(List<EventStandardInfo> data) {
        // On the first delivery, a null or empty result hides OK, since there is nothing to
        // select.
        if(firstLoad){
            if(data!=null&&data.size()>0){
                okBtn.setVisibility(View.VISIBLE);
            }else{
                okBtn.setVisibility(View.GONE);
            }
            firstLoad = false;
        }
        // Null or empty pages add nothing, but refreshComplete still runs so the header or footer
        // stops its animation.
        if (data != null && data.size() > 0) {
            standardList.addAll(data);
            adapter.notifyDataSetChanged();
        }
        refreshLayout.refreshComplete();
    }
}
