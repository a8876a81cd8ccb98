/*
 * Lists the prize entries the user has joined, one page at a time, filtered by a month range and a
 * status picked from two popup pickers. A pull-down refresh resets to page 1, clears the shared
 * prizeList and asks the presenter again with the current startTime, endTime and status fields. A
 * pull-up advances pageNo and asks for the next page, and showJoinPrizeBuckles appends whatever
 * comes back. Picking a month or a status rewrites those fields and triggers autoRefresh. Tapping
 * a row opens its details, and an OK result removes that row locally.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.JoinPrizeBuckleAdapter;
import com.meltatec.framework.callback.JoinPrizeBuckleCallbacks;
import com.meltatec.framework.models.JoinPrizeBuckleInfo;
import com.meltatec.framework.presenter.JoinPrizeBuckleListPresenter;
import com.tencent.qcloud.ui.TemplateTitle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Receives list results through JoinPrizeBuckleCallbacks.Callback; the presenter field is filled
 * only when setPresenter is called with it.
 */
public class JoinPrizeBuckleActivity extends BaseActivity implements JoinPrizeBuckleCallbacks.Callback {

    private final int detailRequestCode = 1;
    private Button leftButton,middleButton,rightButton;

    private List<String> monthList = new ArrayList<>();
    private TimeSelectPopupWindow monthPicker;
    private List<String> stateList = new ArrayList<>();
    private TimeSelectPopupWindow statePicker;

    private JoinPrizeBuckleListPresenter presenter;
    private ListView listView;
    private JoinPrizeBuckleAdapter adapter;
    private LinearLayout emptyView;
    private TextView emptyContent;
    private TemplateTitle titleBar;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * pageNo is 1-based; pageSize of 10 is sent with every request.
     */
    private int pageNo = 1, pageSize = 10;
    private long startMillis = -1L, endMillis = -1L;
    private String startTime = "", endTime = "";
    /**
     * -10 means all states, matching position 0 of the state picker; see setStatusFilter for the
     * other codes.
     */
    private int status = -10;
    /**
     * Backing list shared with the adapter, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<JoinPrizeBuckleInfo> prizeList = new ArrayList<>();

    /**
     * Row index of the last tapped item, read back in onActivityResult to remove that row.
     */
    private int clickedPosition;

    @Override
    protected void initData() {
        // initListeners looks up views in this layout, so this must have run first.
        setContentView(R.layout.activity_join_prize_buckle);
    }

    @Override
    protected void initListeners() {
        // The returned instance is not stored here; the presenter field is set only through
        // setPresenter.
        new JoinPrizeBuckleListPresenter(this, new WeakReference<>(this));
        listView = (ListView) findViewById(R.id.listView);
        adapter = new JoinPrizeBuckleAdapter(prizeList,this);
        emptyView = (LinearLayout) findViewById(R.id.blank_view);
        emptyContent = emptyView.findViewById(R.id.blank_content_tv);
        emptyContent.setText(getResources().getString(R.string.empty_data));
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedPosition = position;
                Intent intent = new Intent(JoinPrizeBuckleActivity.this, PrizeBuckleDetailsActivity.class);
                // The details screen gets tag 0 and the row's quantify id; request code 1 is the
                // one onActivityResult matches.
                String pendingId = prizeList.get(position).getQuantifyId();
                intent.putExtra("tag", 0);
                intent.putExtra("id", pendingId);
                startActivityForResult(intent, 1);
            }
        });
        titleBar = (TemplateTitle) findViewById(R.id.tem_title);
        titleBar.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JoinPrizeBuckleActivity.this, AddPrizeBuckleActivity.class);
                intent.putExtra("draftType", "0");
                startActivity(intent);
            }
        });

        leftButton = (Button) findViewById(R.id.left_button);
        // initFilters sets leftButton's text, so leftButton must be found before this call;
        // middleButton and refreshLayout are used only inside picker callbacks, which run later.
        initFilters();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the picker's dismiss listener re-enables it, so repeated
                // taps cannot toggle the popup while it is open.
                leftButton.setEnabled(false);
                monthPicker.toggle(leftButton);
            }
        });
        middleButton = (Button) findViewById(R.id.middle_button);
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                middleButton.setEnabled(false);
                statePicker.toggle(middleButton);
            }
        });

        rightButton = (Button) findViewById(R.id.right_button);
        rightButton.setOnClickListener( v -> {
            Intent intent = new Intent(JoinPrizeBuckleActivity.this,FliterActivity.class);
            intent.putExtra("joinPrize",true);
            startActivity(intent);
        });

        // Runs last because it starts the first refresh, which needs the adapter, the list view
        // and the presenter set up above.
        initRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Removes the row locally instead of reloading; if that empties the list,
                    // autoRefresh requests page 1 again.
                    prizeList.remove(clickedPosition);
                    if (prizeList.size() == 0) {
                        refreshLayout.autoRefresh();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
    }

    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is allowed only when the list is scrolled to its end and the presenter
                // reports more pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) && presenter.isHasMore();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // pageNo is advanced before the request, so the first load-more asks for page 2.
                pageNo++;
                //上拉加载
                presenter.requestJoinPrizeBuckleList(pageNo,pageSize,startTime,endTime,status,"",null);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下啦刷新
                pageNo = 1;
                // Clearing before the request lets showJoinPrizeBuckles append page 1 to an empty
                // list rather than to old rows.
                prizeList.clear();
                adapter.notifyDataSetChanged();
                if (presenter != null)
                    presenter.requestJoinPrizeBuckleList(pageNo,pageSize,startTime,endTime,status,"",null);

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
        refreshLayout.setDurationToCloseHeader(1000);
        // false makes the refresh start on release rather than as soon as the pull passes the
        // threshold.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // autoRefresh runs now and again 150 ms later; both go through onRefreshBegin, which
        // resets to page 1 and clears the list first.
        refreshLayout.autoRefresh();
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
    public void showJoinPrizeBuckles(List<JoinPrizeBuckleInfo> prizes) {
        // A null result only redraws; a non-null page is appended, so the row order follows pageNo
        // advancing one step per load-more.
        if(prizes != null) prizeList.addAll(prizes);
        adapter.notifyDataSetChanged();
        // Ends the pull state started by onRefreshBegin or onLoadMoreBegin.
        refreshLayout.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field lets the null check in onRefreshBegin skip requests after the screen
        // is destroyed.
        if (presenter != null){
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void setPresenter(JoinPrizeBuckleCallbacks.Tag presenter) {
        // Casts to the concrete presenter type; any other Tag implementation passed here throws
        // ClassCastException.
        this.presenter = (JoinPrizeBuckleListPresenter) presenter;
    }

    /**
     * 初始化筛选
     */
    private void initFilters(){
        Calendar calendar = Calendar.getInstance();        //过滤条件月份
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // count caps the month entries at 8 across the current and previous year. Example: in
        // month 3 of year Y the list gets Y-03, Y-02, Y-01, then (Y-1)-12 down to (Y-1)-08, after
        // the two-months entry at index 0.
        int count = 0;
        //过滤条件：月份日期
        monthList.add(getResources().getString(R.string.two_months));
        for (int i = 0; i < 2; i++) {
            int myYear = year - i;
            if (myYear == year) {
                for (int y = month; y > 0; y--) {
                    // Months below 10 get a leading zero so each entry reads as yyyy-MM.
                    if (y < 10) {
                        monthList.add(myYear + "-0" + y);
                    } else {
                        monthList.add(myYear + "-" + y);
                    }
                    count++;
                    if (count >= 8) {
                        break;
                    }
                }
            } else {
                for (int y = 12; y > 0; y--) {
                    if (y < 10) {
                        monthList.add(myYear + "-0" + y);
                    } else {
                        monthList.add(myYear + "-" + y);
                    }
                    count++;
                    if (count >= 8) {
                        break;
                    }
                }
            }

            // Also stops the outer loop once 8 months are listed, so the previous year is only
            // visited when the current year gave fewer than 8.
            if (count >= 8) {
                break;
            }
        }

        //过滤条件:状态设置
        stateList.add(getResources().getString(R.string.all_state));
        stateList.add(getResources().getString(R.string.draft));
        stateList.add(getResources().getString(R.string.wait_attn));
        stateList.add(getResources().getString(R.string.wait_audit));
        // This order must match the position switch in setStatusFilter.
        stateList.add(getResources().getString(R.string.review_through));

        //自定义view
        monthPicker = new TimeSelectPopupWindow<String>(this, monthList);
        leftButton.setText(monthList.get(0));
        // Starts with the two-months entry, so the first refresh already has startTime and endTime
        // set.
        loadDateRange(monthList.get(0).trim());
        monthPicker.setListener((parent, view, position, id) -> {
            monthPicker.setSelectedPosition(position);
            leftButton.setText(monthList.get(position));
            loadDateRange(monthList.get(position).trim());
            refreshLayout.autoRefresh();
            monthPicker.dismiss();
        });

        // Re-enables the button that was disabled when the picker was toggled.
        monthPicker.setOnDismissListener( () -> leftButton.setEnabled(true));
        statePicker = new TimeSelectPopupWindow<>(this, stateList);

        statePicker.setListener((parent, view, position, id) -> {
            statePicker.setSelectedPosition(position);
            middleButton.setText(stateList.get(position));
            setStatusFilter(position);
            refreshLayout.autoRefresh();
            statePicker.dismiss();
        });
        statePicker.setOnDismissListener( () -> middleButton.setEnabled(true));
    }

    /**
     * 过滤时间处理
     */
    private void loadDateRange(String month) {
        long startMillis, endMillis;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The two-months entry spans from the start of monthList index 2 to the end of index 1,
        // the previous month through the current one; monthList always holds at least nine
        // entries, so both indexes exist.
        if (month.equals(getResources().getString(R.string.two_months))) {
            startMillis = WheelDateUtils.getMonthStart(monthList.get(2));
            endMillis = WheelDateUtils.getMonthEnd(monthList.get(1));
        } else {
            startMillis = WheelDateUtils.getMonthStart(month);
            endMillis = WheelDateUtils.getMonthEnd(month);
        }

        // The presenter receives the range as yyyy-MM-dd strings.
        startTime = simpleDateFormat.format(new Date(startMillis));
        endTime = simpleDateFormat.format(new Date(endMillis));
    }

    /**
     * 状态过滤处理
     */
    private void setStatusFilter(int position) {
        // Positions follow the stateList order; any other position leaves status unchanged.
        switch (position) {
            case 0:
                status = -10;//全部
                break;
            case 1:
                status = 0;//草稿
                break;
            case 2:
                status = 1;//待关注
                break;
            case 3:
                status = 2;//待审核
                break;
            case 4:
                status = 3;//审核通过
                break;
        }
    }

}
