/*
 * Shows a paged list of value events for one month, with its title and value category set by the
 * "valueType" intent extra. The "time" extra ("yyyy-MM") becomes the "yyyyMM" month that every
 * request sends. Each request carries month, type filter, value category, page number and page
 * size. Results come back through showEventList, which replaces or appends to the shared events
 * list behind the adapter. Pull-down refresh and the type filter restart from page 1, while
 * pull-up loads the next page. Tapping a row opens IntegralDetailActivity with that event's
 * details as string extras.
 */
package com.meltatec.enterprise.Activitys;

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
import com.meltatec.enterprise.adapters.DailyScoreAdapter;
import com.meltatec.framework.callback.EventListCallbacks;
import com.meltatec.framework.models.EventListInfo;
import com.meltatec.framework.models.QuantifyMode;
import com.meltatec.framework.presenter.EventListPresenter;
import com.qunyi.utils.DateUtils;
import com.tencent.qcloud.ui.TemplateTitle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 真实价值、虚拟价值等事件列表界面
 */
public class ValueEventActivity extends BaseActivity implements EventListCallbacks.Callback {

    /**
     * Backing list that the adapter is built over; showEventList fills it, and item clicks index
     * into it by position.
     */
    private List<EventListInfo> events = new ArrayList<>();
    private TemplateTitle titleBar;
    private ListView listView;
    private DailyScoreAdapter adapter;

    private String valueType;//价值类型
    private String time;//上个界面传递过来的时间

    private Button eventTypeBtn;
    private String month;//月
    private TimeSelectPopupWindow eventTypePopup;
    private List<String> eventTypeNames = new ArrayList<>();
    /**
     * Event type filter sent with each request; null means all types, set by selectTypeFilter.
     */
    private String typeCode = null;

    /**
     * Assigned only through setPresenter and cleared in onDestroy.
     */
    private EventListPresenter presenter;

    private LinearLayout blankView;
    private TextView blankContentTv;
    private PtrClassicFrameLayout refreshFrame;

    /**
     * 1-based page to request next: reset to 1 by refresh and filter changes, raised by load-more,
     * and lowered again when a later page comes back null.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_value_event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListeners() {
        listView = (ListView) findViewById(R.id.listView);
        blankView = (LinearLayout) findViewById(R.id.blank_view);
        blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(getResources().getString(R.string.no_inter_data));
        listView.setEmptyView(blankView);
        titleBar = (TemplateTitle) findViewById(R.id.templateTitle);

        eventTypeBtn= (Button) findViewById(R.id.eventTypeBtn);
        valueType = getIntent().getStringExtra("valueType");
        time = getIntent().getStringExtra("time");

        // Converts the "yyyy-MM" time passed in into the "yyyyMM" month used by requests.
        SimpleDateFormat sf=new SimpleDateFormat("yyyyMM");
        long date=0;
        // If parsing fails, date stays 0, so the month is formatted from epoch time 0.
        try {
            date = DateUtils.parseTime(time,"yyyy-MM");
        } catch (Exception e) {
            e.printStackTrace();
        }
        month = sf.format(new Date(date));
        initEventTypePopup();

        eventTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled while the popup is showing so repeated taps do not toggle it again; the
                // dismiss listener re-enables it.
                eventTypeBtn.setEnabled(false);
                eventTypePopup.toggle(eventTypeBtn);
            }
        });
        adapter = new DailyScoreAdapter(this, events);
        listView.setAdapter(adapter);

        // presenter 通过 bindPresenter 回调绑定到本界面
        new EventListPresenter(this, new WeakReference<>(this));
        // Only "1", "2" and "3" set a title and issue a first request with the matching numeric
        // value type; any other value does neither here.
        switch (valueType) {
            case "1":
                titleBar.setTitleText(getResources().getString(R.string.value_real));
                // presenter must already be set through setPresenter by this point, because it is
                // dereferenced here.
                presenter.requestEvents(month,typeCode,1,pageNo,pageSize);
                break;
            case "2":
                titleBar.setTitleText(getResources().getString(R.string.value_virtual));
                presenter.requestEvents(month,typeCode,2,pageNo,pageSize);
                break;
            case "3":
                titleBar.setTitleText(getResources().getString(R.string.value_gen));
                presenter.requestEvents(month,typeCode,3,pageNo,pageSize);
                break;
            default:
                break;
        }

        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(ValueEventActivity.this, IntegralDetailActivity.class);
            intent.putExtra("tag", "2");
            // The position maps straight into events because the adapter was built over this same
            // list.
            EventListInfo eventListInfo = events.get(i);
            intent.putExtra("recordDate", eventListInfo.getRecordDate());
            QuantifyMode quantify = eventListInfo.getQuantify();
            intent.putExtra("quantifyName", quantify.getQuantifyName());
            intent.putExtra("eventName", eventListInfo.getEventName());
            // Null description, remark and copy recipient are sent as empty strings so the detail
            // screen gets no null text.
            intent.putExtra("descr", eventListInfo.getDescr()==null?"":eventListInfo.getDescr());
            if (eventListInfo.isEventCount() == 0) {
                intent.putExtra("ascore", eventListInfo.getAscore() + "");
                intent.putExtra("bscore", eventListInfo.getBscore() + "");
                intent.putExtra("opScore", eventListInfo.getOpScore() + "");
            } else {// 计次事件，分数乘以次数
                intent.putExtra("ascore", eventListInfo.getAscore() * eventListInfo.getNum() + "");
                intent.putExtra("bscore", eventListInfo.getBscore() * eventListInfo.getNum() + "");
                intent.putExtra("opScore", eventListInfo.getOpScore() * eventListInfo.getNum() + "");
            }
            intent.putExtra("opType", eventListInfo.getOpType());
            intent.putExtra("createUserName", quantify.getCreateUserName());
            intent.putExtra("attnFullName", quantify.getAttnFullName());
            intent.putExtra("auditFullName", quantify.getAuditFullName());
            intent.putExtra("remark", quantify.getRemark()==null?"":quantify.getRemark());
            intent.putExtra("pushPerson", quantify.getCopySomeoneEmpName() == null?"":quantify.getCopySomeoneEmpName());
            startActivity(intent);
        });

        initRefresh();
    }

    private void initEventTypePopup() {
        // The order of these names must match the positions handled in selectTypeFilter.
        eventTypeNames.add(getResources().getString(R.string.all_event_type));
        eventTypeNames.add(getResources().getString(R.string.type_work));
        eventTypeNames.add(getResources().getString(R.string.type_behaviour));
        eventTypeNames.add(getResources().getString(R.string.type_other));
        eventTypePopup = new TimeSelectPopupWindow<String>(this,eventTypeNames);
        eventTypePopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A new filter restarts paging: the filter and page are reset and the list is
                // cleared before the page-1 request.
                eventTypePopup.setSelectedPosition(position);
                eventTypeBtn.setText(eventTypeNames.get(position));
                selectTypeFilter(position);
                pageNo = 1;
                events.clear();
                adapter.notifyDataSetChanged();
                switch (valueType) {
                    case "1" :
                        presenter.requestEvents(month,typeCode,1,pageNo,pageSize);
                        break;
                    case "2":
                        presenter.requestEvents(month,typeCode,2,pageNo,pageSize);
                        break;
                    case "3":
                        presenter.requestEvents(month,typeCode,3,pageNo,pageSize);
                        break;
                    default:
                        break;
                }
                eventTypePopup.dismiss();
            }
        });
        eventTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                eventTypeBtn.setEnabled(true);
            }
        });
    }

    /**
     * Maps a popup position to a type code: 0 is all types (null), 1 is "1", 2 is "2", 3 is "5";
     * any other position leaves typeCode unchanged.
     */
    private void selectTypeFilter(int position){
        switch (position) {
            case 0:
                typeCode = null;
                break;
            case 1:
                typeCode = "1";
                break;
            case 2:
                typeCode = "2";
                break;
            case 3:
                typeCode = "5";
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart2() {
        
    }

    @Override
    public void onError2() {
        
    }

    @Override
    public void showEventList(List<EventListInfo> eventListInfos) {
        if (pageNo == 1) {
            events.clear();
        } else if (eventListInfos == null) {
            pageNo--;
        }
        if (eventListInfos != null && eventListInfos.size() > 0) {
            events.addAll(eventListInfos);
        }
        adapter.notifyDataSetChanged();
        refreshFrame.refreshComplete();
    }

    @Override
    public void setPresenter(EventListCallbacks.Tag tag) {
        this.presenter = (EventListPresenter) tag;
    }

    /**
     * 初始化刷新控件控件
     */
    private void initRefresh() {
        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshFrame.setPtrHandler(new PtrHandler2() {
            // 能否上拉加载更多
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is allowed only when the list can be pulled up further and the
                // presenter reports more pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) && presenter.hasMore();
            }


            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                pageNo++;
                // valueType is parsed to its numeric form here instead of going through the switch
                // used elsewhere.
                presenter.requestEvents(month,typeCode,Integer.parseInt(valueType),pageNo,pageSize);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh always restarts from page 1 with an empty list, so stale rows are not
                // shown while loading.
                pageNo = 1;
                events.clear();
                adapter.notifyDataSetChanged();
                presenter.requestEvents(month,typeCode,Integer.parseInt(valueType),pageNo,pageSize);
            }
            
            // 能否下拉刷新
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        refreshFrame.setLastUpdateTimeRelateObject(this);
        refreshFrame.setResistance(1.7f);// 阻尼
        refreshFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshFrame.setDurationToClose(200);// 刷新完成后回弹效果时间
        refreshFrame.setDurationToCloseHeader(1000);
        refreshFrame.setPullToRefresh(false);
        refreshFrame.setKeepHeaderWhenRefresh(true);
        // Triggers onRefreshBegin, so the list also loads page 1 when the screen opens; a second
        // autoRefresh is posted 150 ms later.
        refreshFrame.autoRefresh();
        refreshFrame.postDelayed(refreshFrame::autoRefresh, 150);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and drops the reference once the screen is destroyed.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }
}
