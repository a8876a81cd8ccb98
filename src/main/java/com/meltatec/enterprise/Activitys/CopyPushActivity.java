/*
 * Shows a paged, pull-to-refresh list of audit records that are copied to the user, filtered by a
 * month range and a status, and requested with the fixed type "3". initListeners builds the list,
 * the presenter and the buttons. initFilterData fills the month and status popups and sets the
 * first date range. initRefresh wires the pull handlers and starts the first load. A refresh
 * resets pageNo to 1 and clears auditList before it requests data, while load-more increments
 * pageNo; both read statusFilter, startDate and endDate at request time. Results come back in
 * showMyAudits, which appends them to auditList and ends the refresh animation.
 */
package com.meltatec.enterprise.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.adapters.MyAuditAdapter;
import com.meltatec.framework.callback.AuditListCallbacks;
import com.meltatec.framework.models.MyAuditInfo;
import com.meltatec.framework.models.NoticeReviewList;
import com.meltatec.framework.models.TaskAuditListMode;
import com.meltatec.framework.presenter.TaskCheckPresenter;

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
 * 抄送我的
 */
public class CopyPushActivity extends BaseActivity implements AuditListCallbacks.Callback {
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private MyAuditAdapter adapter;
    private TextView blankContentTv;
    private LinearLayout blankView;
    private TaskCheckPresenter auditPresenter;
    /**
     * One-based page index: onRefreshBegin sets it back to 1 and onLoadMoreBegin raises it by one
     * before each request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private Button statusButton;// 状态
    private Button filterButton;// 搜索
    private Button leftButton;// 时间

    private TimeSelectPopupWindow datePopup;
    private TimeSelectPopupWindow statusPopup;
    /**
     * Entry 0 is the two-months label, followed by up to eight "yyyy-MM" strings, newest first;
     * setDateRange reads indices 1 and 2 for the two-months range.
     */
    private List<String> dateList = new ArrayList<>();  // 积分日期

    /**
     * The adapter holds this same list instance, so clearing or appending here followed by
     * notifyDataSetChanged is enough to update the rows.
     */
    private List<MyAuditInfo> auditList = new ArrayList<>();

    /**
     * Set by setStatusFilter from the status popup position: null for all, "0" to "3" for the
     * other four entries.
     */
    private String statusFilter = null;// 状态筛选,null代表全部
    private List<String> statusList = new ArrayList<>();

    /**
     * Both dates are "yyyy-MM-dd" strings written by setDateRange and sent with every page
     * request.
     */
    private String startDate = null;// 开始日期
    private String endDate = null; // 结束日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // initListeners looks its views up in this layout.
        setContentView(R.layout.activity_copy_push);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initListeners() {
        listView = findViewById(R.id.listView);
        // 展示层通过 setPresenter 回调获得 presenter
        new TaskCheckPresenter(new WeakReference<>(this), CopyPushActivity.this);
        adapter = new MyAuditAdapter(auditList, this, 0);
        blankView = findViewById(R.id.blank_view);
        blankContentTv = blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(getResources().getString(R.string.empty_data));
        // The blank view with the empty-data text replaces the list whenever the adapter has no
        // rows, including right after a refresh clears auditList.
        listView.setEmptyView(blankView);
        listView.setAdapter(adapter);
        initRefresh();

        // 标题部分
        leftButton = (Button) findViewById(R.id.left_button);
        // 初始化popupWindow 数据
        initFilterData();
        statusButton = (Button) findViewById(R.id.status_button);
        // 展开状态列表
        statusButton.setOnClickListener(v -> {
            // The button stays disabled while its popup is open, and the popup's dismiss listener
            // re-enables it, so repeated taps cannot toggle it again mid-selection.
            statusButton.setEnabled(false);
            statusPopup.toggle(statusButton);
        });
        // 时间
        leftButton.setOnClickListener(view -> {
            leftButton.setEnabled(false);
            datePopup.toggle(leftButton);
        });
        filterButton = (Button) findViewById(R.id.filter_button);
        // 搜索
        filterButton.setOnClickListener(v -> {
            Intent intent = new Intent(CopyPushActivity.this, AuditFliterActivity.class);
            intent.putExtra("checkFlag", 2);
            intent.putExtra("type", 3);
            startActivity(intent);
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes auditList directly, because the list has no header rows to
            // offset it.
            String itemId = auditList.get(position).getId();
            Intent intent = new Intent(CopyPushActivity.this, PrizeBuckleDetailsActivity.class);
            intent.putExtra("id", itemId);
            intent.putExtra("tag", 2);
            startActivity(intent);
        });
    }

    // 初始化刷新
    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is offered only when the list is scrolled to its bottom and the
                // presenter reports further pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header)
                        && auditPresenter.hasMorePages();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number is raised before the request, so after the first page the next
                // pull asks for page 2 and the results are appended.
                pageNo++;
                auditPresenter.loadTaskCheckList(pageNo, pageSize, "3", statusFilter, startDate, endDate, null);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                // Clearing before the request makes the appended results in showMyAudits replace
                // the old rows instead of following them.
                auditList.clear();
                adapter.notifyDataSetChanged();
                auditPresenter.loadTaskCheckList(pageNo, pageSize, "3", statusFilter, startDate, endDate, null);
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
        refreshLayout.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // header passes the threshold.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The first data load happens through this delayed autoRefresh, which calls onRefreshBegin
        // with the initial filters.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    private void initFilterData() {
        // 时间
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12.
        int nowMonth = c.get(Calendar.MONTH) + 1;
        this.dateList.add(getResources().getString(R.string.two_months));
        // 最多列出 8 个月份
        int count = 0;
        for (int i = 0; i < 2; i++) {
            int year = nowYear - i;
            if (year == nowYear) {
                for (int month = nowMonth; month > 0; month--) {
                    // Single-digit months are zero-padded so that every entry reads "yyyy-MM".
                    if (month < 10) {
                        this.dateList.add(year + "-" + "0" + month);
                    } else {
                        this.dateList.add(year + "-" + month);
                    }
                    if ((++count) >= 8) {
                        break;
                    }
                }
            } else {
                for (int month = 12; month > 0; month--) {
                    if (month < 10) {
                        this.dateList.add(year + "-" + "0" + month);
                    } else {
                        this.dateList.add(year + "-" + month);
                    }
                    if ((++count) >= 8) {
                        break;
                    }
                }
            }
            // Stops the outer year loop once eight months are collected. Two years always suffice,
            // because the current year contributes at least one month.
            if (count >= 8) {
                break;
            }
        }
        // 状态列表
        this.statusList.add(getResources().getString(R.string.all_state));
        this.statusList.add(getResources().getString(R.string.draft));
        this.statusList.add(getResources().getString(R.string.wait_attn));
        this.statusList.add(getResources().getString(R.string.wait_audit));
        this.statusList.add(getResources().getString(R.string.review_through));
        // 初始化日期弹框
        datePopup = new TimeSelectPopupWindow<>(CopyPushActivity.this, this.dateList);
        leftButton.setText(this.dateList.get(0).trim());
        // The start uses the same default as the button text, so the first request covers the
        // two-months range.
        setDateRange(this.dateList.get(0).trim()); // 设置初始查询日期范围
        // 日期弹框点击事件
        datePopup.setListener((parent, view, position, id) -> {
            datePopup.setSelectedPosition(position);
            leftButton.setText(this.dateList.get(position));
            // After storing the new range, autoRefresh runs onRefreshBegin, which resets paging
            // and requests data with the new dates.
            setDateRange(dateList.get(position).trim());
            refreshLayout.autoRefresh();
            this.datePopup.dismiss();
        });
        // 日期弹框关闭事件
        datePopup.setOnDismissListener(() -> leftButton.setEnabled(true));
        // 初始化状态弹框
        statusPopup = new TimeSelectPopupWindow<>(CopyPushActivity.this, this.statusList);
        //状态弹框点击事件
        statusPopup.setListener((parent, view, position, id) -> {
            statusPopup.setSelectedPosition(position);
            statusButton.setText(this.statusList.get(position));
            // Same pattern as the date popup: store the filter first, then autoRefresh so the
            // reset request carries it.
            setStatusFilter(position);
            refreshLayout.autoRefresh();
            this.statusPopup.dismiss();
        });
        // 状态弹框关闭事件
        statusPopup.setOnDismissListener(() -> statusButton.setEnabled(true));
    }

    /**
     * Maps a status popup position to the code sent to the presenter. Position 0 clears the
     * filter, positions 1 to 4 map to "0" to "3", and any other position leaves the current filter
     * unchanged.
     */
    private void setStatusFilter(int position) {
        switch (position) {
            case 0:
                this.statusFilter = null;
                break;
            case 1:
                this.statusFilter = "0";
                break;
            case 2:
                this.statusFilter = "1";
                break;
            case 3:
                this.statusFilter = "2";
                break;
            case 4:
                this.statusFilter = "3";
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(AuditListCallbacks.Tag presenter) {
        // The cast requires the callback to come from a TaskCheckPresenter; any other Tag
        // implementation throws ClassCastException.
        this.auditPresenter = (TaskCheckPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    /**
     * 展示远端获取的数据
     */
    @Override
    public void showMyAudits(List<MyAuditInfo> auditModes, int totalCount) {
        // A null result adds nothing, but the adapter is still notified and the refresh or
        // load-more animation is still closed.
        if (auditModes != null) {
            this.auditList.addAll(auditModes);
        }
        this.adapter.notifyDataSetChanged();
        this.refreshLayout.refreshComplete();
    }

    @Override
    public void showNoticeReviews(List<NoticeReviewList> auditModes, int totalCount) {

    }

    @Override
    public void showCounts(int auditCount, int num2, int num3) {

    }

    @Override
    public void showTaskAudits(List<TaskAuditListMode> auditModes, int totalCount) {

    }

    @Override
    public void showUrgeSuccess() {

    }

    /**
     * Turns a popup entry into startDate and endDate. For the two-months label, the range runs
     * from the start of dateList[2] to the end of dateList[1], which are the previous and current
     * months. Any other entry covers its own month. The parsed values are used as epoch
     * milliseconds for new Date.
     */
    private void setDateRange(String date) {
        long start, end;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (date.equals(getResources().getString(R.string.two_months))) {
            start = WheelDateUtils.parseStartTime(this.dateList.get(2));
            end = WheelDateUtils.parseEndTime(this.dateList.get(1));
        } else {
            start = WheelDateUtils.parseStartTime(date);
            end = WheelDateUtils.parseEndTime(date);
        }
        this.startDate = simpleDateFormat.format(new Date(start));
        this.endDate = simpleDateFormat.format(new Date(end));
    }
}
