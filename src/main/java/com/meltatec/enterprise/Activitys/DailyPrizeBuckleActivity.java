/*
 * Shows a paged, pull-to-refresh list of score events for one day, whose date comes from the
 * "time" extra with its dashes removed. The presenter is created in initListeners and delivered
 * back through setPresenter. From then on, initRefresh's handlers call requestEvents with date,
 * pageNo and pageSize. Results are appended in showEventListInfo. Tapping a row opens
 * IntegralDetailActivity with that event's fields packed as extras. The prize-type and event-type
 * popups record the selection and relabel their buttons. onDestroy clears and drops the presenter.
 */
package com.meltatec.enterprise.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.adapters.EventScoreAdapter;
import com.meltatec.framework.callback.EventListInfoCallbacks;
import com.meltatec.framework.models.EventListInfo;
import com.meltatec.framework.models.QuantifyMode;
import com.meltatec.framework.presenter.EventListCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 每日事件列表
 */
public class DailyPrizeBuckleActivity extends BaseActivity implements EventListInfoCallbacks.Callback {
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private EventScoreAdapter adapter;
    private TextView monthlyTv, countTv, prizeScoreTv, buckleScoreTv, sumScoreTv;
    /**
     * Holds the "time" extra with its dashes stripped, so a "yyyy-MM-dd" value becomes "yyyyMMdd".
     * It stays null when the extra is absent and is then passed as null to requestEvents.
     */
    private String date;
    private Button prizeTypeButton, eventTypeButton;
    private TimeSelectPopupWindow prizePopup;
    private TimeSelectPopupWindow eventPopup;
    private EventListCallback presenter;
    private LinearLayout blankView;
    private TextView blankContentTv;
    private List<EventListInfo> eventList = new ArrayList<>();
    private List<String> prizeTypes = new ArrayList<>();//奖励类型
    private List<String> eventTypes = new ArrayList<>();//事件类型

    private int pageNo = 1;
    /**
     * Each request asks for twenty events.
     */
    private int pageSize = 20;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_daily_prize_buckle);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initListeners() {
        listView = findViewById(R.id.listView);
        blankView = findViewById(R.id.blank_view);
        blankContentTv = blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(getResources().getString(R.string.no_inter_data));
        listView.setEmptyView(blankView);

        // The summary views used below are found inside this separately inflated header layout,
        // not in the activity layout.
        View headView = this.getLayoutInflater().inflate(R.layout.head_daily_prize_buckle, null);
        monthlyTv = headView.findViewById(R.id.monthlyTv);
        countTv = headView.findViewById(R.id.countTv);
        prizeScoreTv = headView.findViewById(R.id.prizeScoreTv);
        buckleScoreTv = headView.findViewById(R.id.buckleScoreTv);
        sumScoreTv = headView.findViewById(R.id.sumScoreTv);
        prizeTypeButton = findViewById(R.id.prizeTypeBtn);
        eventTypeButton = findViewById(R.id.eventTypeBtn);
        if (getIntent().getStringExtra("time") != null) {
            date = getIntent().getStringExtra("time").replace("-", "");
            monthlyTv.setText(date);
        }

        // 展示层通过 setPresenter 回调获得 presenter
        new EventListCallback(this, new WeakReference<>(this));
        initFilterData();
        prizeTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prizeTypeButton.setEnabled(false);
                // Disabled until the popup's dismiss listener runs, so the popup cannot be toggled
                // twice while open.
                prizePopup.toggle(prizeTypeButton);
            }
        });
        eventTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTypeButton.setEnabled(false);
                eventPopup.toggle(eventTypeButton);
            }
        });
        adapter = new EventScoreAdapter(this, eventList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DailyPrizeBuckleActivity.this, IntegralDetailActivity.class);
                intent.putExtra("tag", "1");
                // The position indexes eventList directly, matching the adapter's rows.
                EventListInfo eventListInfo = eventList.get(position);
                intent.putExtra("recordDate", eventListInfo.getRecordDate());
                QuantifyMode quantifyMode = eventListInfo.getQuantify();
                intent.putExtra("quantifyName", quantifyMode.getQuantifyName());
                intent.putExtra("eventName", eventListInfo.getEventName());
                // A null description or remark is sent as an empty string, so the detail screen
                // always receives text.
                intent.putExtra("descr", eventListInfo.getDescr() == null ? "" : eventListInfo.getDescr());
                // When isEventCount is 0, the per-event scores are passed as they are. Otherwise
                // each score is multiplied by getNum, so an ascore of 2 with num 3 is sent as "6".
                // In both cases the result is converted to a string by concatenating "".
                if (eventListInfo.isEventCount() == 0){
                    intent.putExtra("ascore", eventListInfo.getAscore() + "");
                    intent.putExtra("bscore", eventListInfo.getBscore() + "");
                    intent.putExtra("opScore", eventListInfo.getOpScore() + "");
                }else {
                    intent.putExtra("ascore", eventListInfo.getAscore() * eventListInfo.getNum() + "");
                    intent.putExtra("bscore", eventListInfo.getBscore() * eventListInfo.getNum() + "");
                    intent.putExtra("opScore", eventListInfo.getOpScore() * eventListInfo.getNum() + "");
                }

                intent.putExtra("opType", eventListInfo.getOpType());
                intent.putExtra("createUserName", quantifyMode.getCreateUserName());
                intent.putExtra("attnFullName", quantifyMode.getAttnFullName());
                intent.putExtra("auditFullName", quantifyMode.getAuditFullName());
                intent.putExtra("remark", quantifyMode.getRemark() == null ? "" : quantifyMode.getRemark());
                intent.putExtra("pushPerson", quantifyMode.getCopySomeoneEmpName() == null ? "" : quantifyMode.getCopySomeoneEmpName());
                startActivity(intent);
            }
        });
        initRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 初始化刷新
    private void initRefresh() {
        refreshLayout = findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is offered only when the list can no longer scroll down and the
                // presenter reports more data.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header)
                        && presenter.hasMore();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Increments before requesting, so the second pull fetches page 2 and
                // showEventListInfo appends it.
                pageNo++;
                presenter.requestEvents(date, pageNo, pageSize);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                // Emptying the shared list first means the next response rebuilds the list from
                // page 1 instead of being appended to stale rows.
                eventList.clear();
                adapter.notifyDataSetChanged();
                presenter.requestEvents(date, pageNo, pageSize);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        // This screen keeps the header closing for 1000 ms, where the copy list uses 500 ms.
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The first load comes from this autoRefresh after 150 ms, which runs onRefreshBegin.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    private void initFilterData() {
        // In both lists, index 0 is the "all" entry and the popups show items in this order.
        prizeTypes.add(getResources().getString(R.string.all_prize_type));
        prizeTypes.add(getResources().getString(R.string.reward_points));
        prizeTypes.add(getResources().getString(R.string.deduct_points));
        eventTypes.add(getResources().getString(R.string.all_event_type));
        eventTypes.add(getResources().getString(R.string.type_work));
        eventTypes.add(getResources().getString(R.string.type_behaviour));
        eventTypes.add(getResources().getString(R.string.type_other));
        // 初始化奖励类型弹框
        prizePopup = new TimeSelectPopupWindow<>(DailyPrizeBuckleActivity.this, prizeTypes);
        // 奖励类型弹框点击事件
        prizePopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the selection and the button label change; the dismiss listener then
                // re-enables the button.
                prizePopup.setSelectedPosition(position);
                prizeTypeButton.setText(prizeTypes.get(position));
                prizePopup.dismiss();
            }
        });
        // 奖励类型弹框关闭事件
        prizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                prizeTypeButton.setEnabled(true);
            }
        });
        // 初始化事件类型弹框
        eventPopup = new TimeSelectPopupWindow<>(DailyPrizeBuckleActivity.this, eventTypes);
        // 事件类型弹框点击事件
        eventPopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                eventPopup.setSelectedPosition(position);
                eventTypeButton.setText(eventTypes.get(position));
                eventPopup.dismiss();
            }
        });
        // 事件类型弹框关闭事件
        eventPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                eventTypeButton.setEnabled(true);
            }
        });
    }

    @Override
    public void setPresenter(EventListInfoCallbacks.Tag presenter) {
        // The cast requires the Tag to be an EventListCallback; any other implementation throws
        // ClassCastException.
        this.presenter = (EventListCallback) presenter;
    }


    /**
     * 展示远端获取的数据
     */
    @Override
    public void showEventListInfo(List<EventListInfo> list) {
        // A null page adds nothing, but the refresh still completes so the header or footer
        // closes.
        if (list != null) {
            this.eventList.addAll(list);
        }
        this.adapter.notifyDataSetChanged();
        this.refreshLayout.refreshComplete();
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, through clear, when the activity is destroyed, then drops the
        // reference.
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }
    }
}
