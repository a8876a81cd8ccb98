/*
 * Searches event standards by keyword and returns one to the caller through the event bus: either
 * an existing standard picked from the results or a temporary one created from the keyword. Type
 * id, norm id and position come from the launching intent. initListeners builds the views, creates
 * the presenter, which arrives through setPresenter, and asks it for the norm list used by the
 * norm dialog. Searches, refreshes and load-mores call saveEvent with the shared keyword and
 * pageIndex, and showEventStandards appends each page. Both return paths post a select_event
 * intent carrying the event as JSON plus the position, then finish.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.EmptyRecyclerView;
import com.meltatec.enterprise.CustomViews.NormSelectDialog;
import com.meltatec.enterprise.CustomViews.SearchEditText;
import com.meltatec.enterprise.adapters.EventStandardSelectAdapter;
import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.framework.callback.EventStandardCallbacks;
import com.meltatec.framework.presenter.EventStandardCallback;
import com.meltatec.framework.models.EventNormInfo;
import com.meltatec.framework.models.EventStandardInfo;
import com.qunyi.event.EventBus;
import com.qunyi.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SearchEventActivity extends BaseActivity implements NormSelectDialog.OnNormSelectedListener, EventStandardCallbacks.Callback {

    private PtrClassicFrameLayout refreshLayout;
    private EventStandardCallback presenter;
    private EmptyRecyclerView resultList;
    private EventStandardSelectAdapter adapter;
    /**
     * 1-based page number: a new search or a refresh resets it to 1, and each load-more adds one
     * before requesting.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<EventStandardInfo> eventStandards = new ArrayList<>();
    private SearchEditText keywordInput;
    private String keyword;
    private String eventPath;
    private TextView confirmButton;
    /**
     * Norm filter from the intent, replaced by the norm the user picks in the dialog.
     */
    private String normId;
    private Button addEventButton;
    private int position = 0;
    /**
     * Filled by showEventNormList and offered in the norm dialog.
     */
    private List<EventNormInfo> eventNorms = new ArrayList<>();
    /**
     * Holds an empty string only until initListeners reads the extra, which may set it to null;
     * TextUtils.isEmpty treats both alike.
     */
    private String typeId = "";
    private View blankView;

    @Override
    protected void initData() {
        // The layout must be set here because initListeners finds every view by id.
        setContentView(R.layout.activity_search_event);
    }

    @Override
    protected void initListeners() {

        Intent data = getIntent();
        normId = data.getStringExtra("normId");
        typeId = data.getStringExtra("typeId");
        eventPath = data.getStringExtra("eventPath");
        position = data.getIntExtra("position", 0);

        keywordInput = (SearchEditText) findViewById(R.id.et_contacts_search);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                keyword = keywordInput.getText().toString().trim();
                if (StringUtils.isEmpty(keyword)) {
                    ToastUtils.show(SearchEventActivity.this, getResources().getString(R.string.search_content_no_empty));
                } else {
                    // Old results are cleared and the page reset so the new keyword starts a fresh
                    // list.
                    eventStandards.clear();
                    adapter.notifyDataSetChanged();
                    // 新的搜索从第一页开始
                    pageIndex = 1;
                    presenter.saveEvent(keyword, normId, pageSize, pageIndex, typeId);
                }
            }
        });

        resultList = (EmptyRecyclerView) findViewById(R.id.search_result_rv);
        addEventButton = (Button) findViewById(R.id.add_event_button);
        blankView = findViewById(R.id.blank_view);
        addEventButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // 选中事件标准
                if (eventStandards.size() > 0 && adapter.getSelectedEvent() != null) {
                    Intent data = new Intent();
                    Gson gson = new Gson();
                    data.putExtra("event", gson.toJson(adapter.getSelectedEvent()));
                    data.putExtra("position", position);
                    EventBus.getInstance().post("select_event", data);
                    close();
                } else {
                    keyword = keywordInput.getText().toString().trim();
                    if (keyword != null && !keyword.equals("")) {
                        // 没有类型和标准时先选择标准，否则直接按关键字提交
                        if (TextUtils.isEmpty(typeId) && TextUtils.isEmpty(normId)) {
                            NormSelectDialog dialog = new NormSelectDialog();
                            dialog.addNorms(eventNorms);
                            // The dialog gets whatever eventNorms holds at this moment, which is
                            // empty if the norm list has not arrived yet.
                            dialog.show(getSupportFragmentManager(), "NormSelectDialog");
                        } else {
                            presenter.saveTmpEvent(keyword, normId, typeId);
                        }

                    } else {
                        ToastUtils.show(SearchEventActivity.this, getResources().getString(R.string.input_event_name_or_keyword));
                    }

                }
            }
        });

        adapter = new EventStandardSelectAdapter(SearchEventActivity.this, eventStandards);
        RecyclerViewNoBugLinearLayoutManager rvLayoutManager = new RecyclerViewNoBugLinearLayoutManager(SearchEventActivity.this);
        resultList.setLayoutManager(rvLayoutManager);
        rvLayoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        resultList.setHasFixedSize(true);

        resultList.setAdapter(adapter);

        initRefresh();
        // requestStandards reads the presenter field, so setPresenter must already have run during
        // this constructor call.
        new EventStandardCallback(SearchEventActivity.this, new WeakReference<>(this));
        presenter.requestStandards();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initRefresh() {

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout ptrFrameLayout, View content, View header) {
                boolean flag = in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(ptrFrameLayout, resultList, header);
                // Load-more needs the list scrolled to its end and the presenter reporting more
                // results.
                return flag && presenter.hasMore();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // The raised page number is sent, and showEventStandards appends the returned
                // page.
                pageIndex ++;
                presenter.saveEvent(keyword, normId, pageSize, pageIndex, typeId);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Refresh empties the list and reloads page 1 so entries are not duplicated.
                pageIndex = 1;
                eventStandards.clear();
                adapter.notifyDataSetChanged();
                presenter.saveEvent(keyword, normId, pageSize, pageIndex, typeId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, resultList, header);
            }
        });

        // Same pull tuning as the employee search: resistance 1.7, trigger at 1.2 header heights,
        // 200 ms settle, 1000 ms hide, trigger on release, header kept while loading.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void setPresenter(EventStandardCallbacks.Tag tag) {
        presenter = (EventStandardCallback) tag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            // The presenter is cleared and dropped when the activity is destroyed.
            presenter.clear();
            presenter = null;
        }
    }

    @Override
    public void onStart2() { }

    @Override
    public void onError2() { }

    @Override
    public void showEventStandards(List<EventStandardInfo> events) {
        // A null or empty page adds nothing; on page 1 that means the search found no standards,
        // so blankView is attached as the list's empty view, while an empty later page only ends
        // loading.
        if (events != null && events.size() > 0) {
            eventStandards.addAll(events);
            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex == 1) {
                resultList.setEmptyView(blankView);
            }
        }
        // Called on every path so the header or footer closes for both refresh and load-more.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onNormSelected(String normId, String message) {
        // Stores the picked norm, then makes the same saveTmpEvent call the add button makes when
        // a type or norm is already known.
        this.normId = normId;
        // Uses the keyword stored by the add-button click that opened the dialog.
        presenter.saveTmpEvent(keyword, normId, typeId);
    }

    private void close() {
        finish();
    }

    @Override
    public void showEventNormList(List<EventNormInfo> events) {

        if (events != null) {
            // Norms are appended, so a second delivery adds them again.
            eventNorms.addAll(events);
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public void showEventStandard(EventStandardInfo event) {
        // Delivers the presenter's event in the same select_event form the add button uses for a
        // picked standard, then closes.
        Intent data = new Intent();
        Gson gson = new Gson();
        data.putExtra("event", gson.toJson(event));
        data.putExtra("position", position);
        EventBus.getInstance().post("select_event", data);
        close();
    }
}
