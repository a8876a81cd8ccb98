/*
 * Lists the notices the user has posted, in pages of ten, with a status filter and a month filter.
 * A presenter created in initListeners hands itself back through setPresenter. The pull-to-refresh
 * handler then calls its loadList with the current page, status filter and date range. Results
 * arrive in showReleaseNotices, which appends them to the notices list behind the adapter. A
 * refresh clears that list and resets the page to 1, while load more moves to the next page, so
 * pages pile up in order. Picking an option in either filter popup rewrites the filter fields and
 * triggers a refresh, and returning from the detail screen either reloads the list or drops the
 * row that was opened.
 */
package com.meltatec.enterprise.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.adapters.NoticeReleaseAdapter;
import com.meltatec.framework.presenter.ReleaseNoticeListPresenter;
import com.meltatec.framework.callback.ReleaseNoticeCallbacks;
import com.meltatec.framework.models.ReleaseNoticeListMode;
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

public class MinePostedNoticeActivity extends BaseActivity implements ReleaseNoticeCallbacks.Callback {

    private ListView listView;
    /**
     * Backing list shared with the adapter; it is changed in place (addAll, clear, remove) and
     * then notifyDataSetChanged is called, so the adapter must keep this same instance.
     */
    private List<ReleaseNoticeListMode> notices = new ArrayList<>();
    private NoticeReleaseAdapter adapter;

    private TextView blankContentTv;
    private LinearLayout blankView;

    private TemplateTitle titleBar;         //标题

    private PtrClassicFrameLayout refreshLayout;
    private ReleaseNoticeListPresenter presenter;

    /**
     * Set on item click and read in onActivityResult to remove that row, so it is only valid while
     * the list is unchanged between the two.
     */
    private int clickedPosition;  //被点击的item的position
    /**
     * Reset to 1 on each refresh and incremented before each load-more request, so it always names
     * the page last requested.
     */
    private int pageNum = 1;  //页面数默认从1开始
    private int pageSize = 10; //每页显示的数量

    private TimeSelectPopupWindow statePicker;
    private TimeSelectPopupWindow datePicker;    //时间选择器
    private List<String> stateOptions = new ArrayList<String>();
    private List<String> dateOptions = new ArrayList<String>();
    private TextView stateTv;
    private TextView timeTv;
    private final int defaultTag = 0x00;
    /**
     * Sent as the status argument of every loadList call; setStatusFilter replaces it with null
     * for the first option or a numeric string for the others.
     */
    private String statusFilter = "";       //状态筛选,接口中的status,初始为全部，即不需要状态参数

    //时间筛选
    public String startDate = "";
    /**
     * Together with startDate above, this holds the selected range as yyyy-MM-dd, written by
     * setDateRange and sent with every list request.
     */
    public String endDate = "";

    @Override
    protected void initData() {
        setContentView(R.layout.activity_mine_posted_notice);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initListeners() {
        // The presenter built just below gets a weak reference to this activity and fills the
        // presenter field through setPresenter; it has to exist before initRefresh, whose handler
        // calls it.
        listView = (ListView) findViewById(R.id.listView);
        // presenter 通过 setPresenter 回传
        new ReleaseNoticeListPresenter(this,new WeakReference<>(this));

        adapter = new NoticeReleaseAdapter(this,notices);
        listView.setAdapter(adapter);

        blankView = (LinearLayout) findViewById(R.id.blank_view);
        blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(getResources().getString(R.string.empty_data));
        // While notices is empty, the list view shows blankView in its place.
        listView.setEmptyView(blankView);

        titleBar = (TemplateTitle) findViewById(R.id.title_bar);
        //标题栏右侧按钮点击（跳转到发布通知）
        titleBar.setMoreImgAction(view -> startActivity(new Intent(this, NoticePostedActivity.class)));

        // Opens the detail screen with request code 0 so onActivityResult can react to how it
        // closes; the "tag" extra 2 is passed through as-is.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            clickedPosition = position;
            Intent intent = new Intent(this, NoticeDetailActivity.class);
            intent.putExtra("id", notices.get(position).getId());
            intent.putExtra("tag", 2);
            startActivityForResult(intent, 0);
        });

        //初始化筛选条件
        initFilterOptions();
        stateTv = findViewById(R.id.tv_middle);
        timeTv = findViewById(R.id.tv_time);
        //按状态筛选点击事件
        stateTv.setOnClickListener(view -> {
            // The button stays disabled while its popup is open and is re-enabled by the popup's
            // dismiss listener, so repeated taps cannot toggle it again.
            stateTv.setEnabled(false);
            statePicker.toggle(stateTv);
        });
        //按时间筛选点击事件
        timeTv.setOnClickListener(view -> {
            timeTv.setEnabled(false);
            datePicker.toggle(timeTv);
        });

        initRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reinstalls the refresh handler, which also posts another automatic refresh
        // after 150 ms; the immediate autoRefresh is only triggered when the list is already
        // empty.
        if(requestCode == 0&&resultCode == RESULT_OK){
            initRefresh();
            if(notices.size() == 0)
                refreshLayout.autoRefresh();
            adapter.notifyDataSetChanged();
        }else if(requestCode == 0&&resultCode == 10){
            //删除单个
            notices.remove(clickedPosition);
            // For result code 10 the row at clickedPosition has just been removed locally, and a
            // reload from page 1 happens only if that emptied the list.
            if(notices.size() == 0)
                refreshLayout.autoRefresh();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The order of stateOptions must match the position cases in setStatusFilter, and dateOptions
     * must be filled before setDateRange reads its indexes 1 and 2.
     */
    private void initFilterOptions(){
        stateOptions.add(getResources().getString(R.string.all_state));
        stateOptions.add(getResources().getString(R.string.draft));
        stateOptions.add(getResources().getString(R.string.wait_attn));
        stateOptions.add(getResources().getString(R.string.wait_audit));
        stateOptions.add(getResources().getString(R.string.public_notice));
        stateOptions.add(getResources().getString(R.string.has_been_closed));

        dateOptions.add(getResources().getString(R.string.two_months));
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;        //获取出来的是4月就是3
        // Counts month entries; both loops stop at 8, so dateOptions always ends up with the
        // two-month label plus exactly 8 months, newest first.
        int resultCount = 0;
        //从当月往前最多列出8个月
        for(int i = 0;i<2;i++){
            // Example: with current month 3, i = 0 adds Y-03, Y-02 and Y-01 (count 3), then i = 1
            // adds (Y-1)-12 down to (Y-1)-08 and stops at count 8.
            int year = currentYear - i;
            if(year != currentYear){            //上一年
                for(int j = 12;j>0;j--){
                    // Months below 10 get a leading zero so every entry reads yyyy-MM, the form
                    // setDateRange passes to WheelDateUtils.
                    if(j<10)
                        dateOptions.add(year+"-0"+j);
                    else
                        dateOptions.add(year+"-"+j);
                    resultCount++;
                    if (resultCount>=8)
                        break;
                }
            }else{          //当年
                for(int j = currentMonth;j>0;j--){
                    if(j<10)
                        dateOptions.add(year+"-0"+j);
                    else
                        dateOptions.add(year+"-"+j);
                    resultCount++;
                    if (resultCount>=8)
                        break;
                }
            }
            if(resultCount>=8)
                break;
        }

        //实例化popupWindow
        datePicker = new TimeSelectPopupWindow(this,dateOptions);
        //初始化选择的时间段（startDate和endDate的值）
        setDateRange(dateOptions.get(0));
        //选择事件处理
        datePicker.setListener((parent, view, position, id) -> {
            // Marks the chosen row, shows it on the button, recomputes startDate and endDate, and
            // reloads from page 1 through autoRefresh.
            datePicker.setSelectedPosition(position);
            String time = dateOptions.get(position);
            timeTv.setText(time);
            //设置此处数据的时间段
            setDateRange(time);
            //刷新数据
            refreshLayout.autoRefresh();
            datePicker.dismiss();
        });

        //设置时间筛选器的关闭事件
        datePicker.setOnDismissListener(() -> timeTv.setEnabled(true));
        //实例化popupWindow
        statePicker = new TimeSelectPopupWindow(this,stateOptions);
        //选择事件处理
        statePicker.setListener((parent, view, position, id) -> {
            statePicker.setSelectedPosition(position);
            String state = stateOptions.get(position);
            stateTv.setText(state);
            //设置参数
            setStatusFilter(position);
            //刷新数据
            refreshLayout.autoRefresh();
            statePicker.dismiss();
        });
        //设置状态选择器的关闭事件
        statePicker.setOnDismissListener(() -> stateTv.setEnabled(true));
    }

    //设置状态参数
    private void setStatusFilter(int position){
        // Maps a stateOptions index to the status value sent with each request: index 0 becomes
        // null and indexes 1 to 5 become the fixed codes below, while any other index leaves the
        // previous value.
        switch (position) {
            case 0:
                statusFilter = null;
                break;
            case 1:
                statusFilter = "0";   //草稿
                break;
            case 2:
                statusFilter = "1";  //待关注
                break;
            case 3:
                statusFilter = "2"; //待审核
                break;
            case 4:
                statusFilter = "3";  //公示
                break;
            case 5:
                statusFilter = "5";  //已关闭
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped if setPresenter was never called.
        if (presenter != null) {
            presenter.release();
        }
    }

    //下拉刷新
    private void initRefresh(){
        // Installs the handler and pull tuning, then posts one autoRefresh 150 ms later so the
        // first page loads after layout; each call to this method repeats all of that.
        refreshLayout = findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load more is offered only when the list can be pulled up at its end and the
                // presenter reports another page.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) &&
                        presenter.isHasMorePage();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advances the page before requesting it; the result is appended by
                // showReleaseNotices.
                pageNum = pageNum + 1;
                presenter.loadList(pageNum,pageSize,"3",
                        statusFilter,startDate,endDate);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing before requesting page 1 makes the next showReleaseNotices replace the
                // content instead of adding to old rows.
                pageNum = 1;
                notices.clear();
                adapter.notifyDataSetChanged();
                presenter.loadList(pageNum,pageSize,"3",
                        statusFilter,startDate,endDate);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Resistance 1.7, refresh at 1.2 header heights, refresh only on release, and the header
        // stays shown while loading.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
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
    public void setPresenter(ReleaseNoticeCallbacks.Tag presenter) {
        // Called back from the presenter's constructor; the cast requires the tag to be a
        // ReleaseNoticeListPresenter.
        this.presenter = (ReleaseNoticeListPresenter) presenter;
    }

    @Override
    public void showReleaseNotices(List<ReleaseNoticeListMode> items) {
        // A null page still notifies the adapter and ends the refresh or load-more animation.
        if (items != null) {
            notices.addAll(items);
        }
        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }


    //设置时间段,接口中的startDate和endDate两个字段
    private void setDateRange(String dateSelected){
        // The two-month label spans from the start of the month at index 2 to the end of the month
        // at index 1, i.e. the previous and current month; any yyyy-MM entry spans that single
        // month. Example: with current month 3 the label covers the start of Y-02 to the end of
        // Y-03, as computed by WheelDateUtils.
        long timeStart;
        long timeEnd;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //分为两种情况，一个是两个月，一个是几几年几月
        if (dateSelected.equals(getResources().getString(R.string.two_months))){
            timeStart =WheelDateUtils.getMonthStartMillis(dateOptions.get(2));
            timeEnd = WheelDateUtils.getMonthEndMillis(dateOptions.get(1));
        }else{
            timeStart = WheelDateUtils.getMonthStartMillis(dateSelected);
            timeEnd = WheelDateUtils.getMonthEndMillis(dateSelected);
        }
        startDate = sdf.format(new Date(timeStart));
        endDate = sdf.format(new Date(timeEnd));
    }
}
