/*
 * Shows a pull-to-refresh, paged list of task audit records, filtered by a month range and a
 * status choice from two popup lists. Filter picks update startDate, endDate and statusFilter and
 * then trigger a refresh. The refresh handler resets paging and asks TaskCheckPresenter for page
 * 1, and load-more asks for the next page. Results come back through showTaskAudits, which appends
 * them to the shared auditTasks list that backs the adapter. Tapping a row opens
 * TaskDetailActivity for a result, and a successful result removes that row from the list.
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
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.adapters.TaskAuditListAdapter;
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

public class AlreadyAuditTaskActivity extends BaseActivity implements AuditListCallbacks.Callback {

    private Button filterButton;
    private LinearLayout blankView;
    private TextView blankContent;
    private PtrClassicFrameLayout refreshLayout;
    private TaskCheckPresenter presenter;
    private ListView listView;

    private TaskAuditListAdapter adapter;
    /**
     * Page numbers start at 1; onRefreshBegin resets this and onLoadMoreBegin increments it before
     * each request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<TaskAuditListMode> auditTasks = new ArrayList<>();

    private TimeSelectPopupWindow stateFilterPopup;
    private TimeSelectPopupWindow timeFilterPopup;

    private List<String> stateItems = new ArrayList<>();
    private Button stateButton;

    /**
     * Index of the row last opened; onActivityResult removes the row at this index when the detail
     * screen returns RESULT_OK.
     */
    private int selectedPosition;
    private final int auditType  = 1;
    private Button timeButton;
    private List<String> timeItems = new ArrayList<>();
    /**
     * A null value means that filter is sent as null; every load request reads the current values
     * of these three fields.
     */
    private String statusFilter = null,startDate =null,endDate = null;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_already_audit);
    }

    @Override
    protected void initListeners() {
        listView = (ListView) findViewById(R.id.listView);
        filterButton = (Button) findViewById(R.id.filter_button);
        blankView = (LinearLayout) findViewById(R.id.blank_view);
        blankContent = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContent.setText(getResources().getString(R.string.empty_data));
        // The blank view with the empty-data text shows whenever auditTasks is empty, including
        // right after a refresh clears it.
        listView.setEmptyView(blankView);

        // The instance is not stored here; the presenter field is assigned only in setPresenter,
        // and it must be set before the refresh handler calls presenter.
        new TaskCheckPresenter(new WeakReference<>(this),this);

        adapter = new TaskAuditListAdapter(auditTasks,this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // Request code 1 here is the one onActivityResult checks before removing the row.
                String taskId = auditTasks.get(position).getId();

                Intent intent = new Intent(AlreadyAuditTaskActivity.this, TaskDetailActivity.class);
                intent.putExtra("taskId", taskId);
                intent.putExtra("tab",8);
                startActivityForResult(intent, 1);
            }
        });
        timeButton = (Button) findViewById(R.id.left_button);
        // setupFilters runs after timeButton is looked up because it writes the default label onto
        // it; stateButton is only used inside listeners, so finding it later is fine.
        setupFilters();
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the popup's dismiss listener re-enables it, so repeated taps
                // cannot toggle the popup again while it is open.
                timeButton.setEnabled(false);
                timeFilterPopup.toggle(timeButton);
            }
        });
        stateButton = (Button) findViewById(R.id.middle_button);
        stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateButton.setEnabled(false);
                stateFilterPopup.toggle(stateButton);
            }
        });
        initRefresh();
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlreadyAuditTaskActivity.this, AuditFliterActivity.class);
                intent.putExtra("checkFlag", auditType);
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Removes the opened row locally instead of reloading; if that leaves the list empty,
            // autoRefresh fetches page 1 again.
            auditTasks.remove(selectedPosition);
            if (auditTasks.size() == 0) {
                refreshLayout.autoRefresh();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setupFilters() {
        stateItems.add(getResources().getString(R.string.all_state));
        stateItems.add(getResources().getString(R.string.wait_audit));
        stateItems.add(getResources().getString(R.string.review_through));
        stateFilterPopup = new TimeSelectPopupWindow<>(this, stateItems);
        stateFilterPopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stateFilterPopup.setSelectedPosition(position);
                // Changing the state filter resets nothing else; the following autoRefresh reloads
                // from page 1 with the new status codes and the current date range.
                setStatusFilter(position);
                stateButton.setText(stateItems.get(position));
                refreshLayout.autoRefresh();
                stateFilterPopup.dismiss();
            }
        });
        stateFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stateButton.setEnabled(true);
            }
        });
        
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, which matches the month strings
        // built below.
        int month = c.get(Calendar.MONTH) + 1;
        int totalMonth = 0;

        timeItems.add(getResources().getString(R.string.all_time));
        timeItems.add(getResources().getString(R.string.two_months));
        // At most 8 months, counting back from the current one
        for (int i = 0; i < 2; i++) {
            // Example: if the current month is 3, this yields Y-03, Y-02 and Y-01, then the
            // previous year adds -12 through -08. That makes eight month entries after the two
            // fixed labels.
            int tempYear = year - i;
            if(tempYear == year) {
                for (int j = month; j > 0; j--) {
                    if (j < 10) {
                        timeItems.add(tempYear + "-0" + j);
                    } else {
                        timeItems.add(tempYear + "-" + j);
                    }
                    totalMonth++;
                    // Stops the current-year walk once eight months are listed. That happens only
                    // when the current month is 8 or later.
                    if (totalMonth >= 8) {
                        break;
                    }
                }
            }else{
                // The previous year is walked from December downward, filling whatever count the
                // current year left.
                for (int k = 12; k > 0; k--) {
                    if (k < 10) {
                        timeItems.add(tempYear + "-0" + k);
                    } else {
                        timeItems.add(tempYear + "-" + k);
                    }
                    totalMonth++;
                    if (totalMonth >= 8) {
                        break;
                    }

                }
            }
            // Also ends the outer loop. The inner loops together always reach eight entries, so
            // timeItems ends with ten items.
            if (totalMonth >= 8) {
                break;
            }
        }
        
        timeFilterPopup = new TimeSelectPopupWindow<>(this, timeItems);
        // Index 1 is the two-months label, so the first load is limited to that range rather than
        // all time.
        timeFilterPopup.setSelectedPosition(1);
        timeButton.setText(timeItems.get(1).trim());
        // Fills startDate and endDate before the delayed initial refresh posted in initRefresh
        // runs.
        updateDateRange(timeItems.get(1).trim());
        timeFilterPopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                timeFilterPopup.setSelectedPosition(position);
                timeButton.setText(timeItems.get(position));
                updateDateRange(timeItems.get(position).trim());
                refreshLayout.autoRefresh();
                timeFilterPopup.dismiss();
            }
        });
        timeFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeButton.setEnabled(true);
            }
        });
    }

    private void updateDateRange(String sTime) {
        // Compares against the label text, so the all-time entry clears both bounds and sends no
        // date range.
        if(sTime.equals(getResources().getString(R.string.all_time))){
            startDate = null;
            endDate = null;
        }else {
            long endTime;
            long startTime;

            // The date bounds are sent as yyyy-MM-dd strings built from the millisecond times
            // returned by WheelDateUtils.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            if (sTime.equals(getResources().getString(R.string.two_months))) {
                // From the start of last month to the end of the current month
                startTime = WheelDateUtils.getMonthStartTime(timeItems.get(3));
                // Index 2 is the current month and index 3 is the previous month, as built in
                // setupFilters. This relies on that list order and on updateDateRange running only
                // after timeItems is filled.
                endTime = WheelDateUtils.getMonthEndTime(timeItems.get(2));
            } else {
                startTime = WheelDateUtils.getMonthStartTime(sTime);
                endTime = WheelDateUtils.getMonthEndTime(sTime);
            }
            startDate = sdf.format(new Date(startTime));
            endDate = sdf.format(new Date(endTime));
        }
    }

    /**
     * Maps the state popup position to the status codes sent to the presenter. Position 0 sends
     * none, position 1 sends one code, and any later position sends a comma-separated list.
     */
    private void setStatusFilter(int i) {
        switch (i) {
            case 0:
                statusFilter = null;
                break;
            case 1:
                statusFilter = "2";
                break;
            default:
                statusFilter = "3,4,5";
                break;
        }
    }

    private void initRefresh(){
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is allowed only when the list cannot scroll further up and the
                // presenter reports more pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) && presenter.hasMorePages();
            }
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request; "1" and the trailing null are passed
                // unchanged on both load paths.
                pageIndex++;
                presenter.loadTaskCheckTask(pageIndex, pageSize, "1", statusFilter, startDate, endDate, null);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                // Clearing before the request means showTaskAudits, which only appends, leaves the
                // list holding exactly page 1.
                auditTasks.clear();
                adapter.notifyDataSetChanged();
                presenter.loadTaskCheckTask(pageIndex, pageSize, "1", statusFilter, startDate, endDate, null);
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
        // With pull-to-refresh off, a refresh starts when the pulled header is released past the
        // ratio set above, not while it is still being dragged.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The 150 ms delay gives the layout time to attach before autoRefresh starts the first
        // load.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    @Override
    public void setPresenter(AuditListCallbacks.Tag presenter) {
        // The presenter passed in is assumed to be a TaskCheckPresenter; any other Tag type makes
        // this cast throw.
        this.presenter = (TaskCheckPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showMyAudits(List<MyAuditInfo> myAudits,int total) {

    }

    @Override
    public void showNoticeReviews(List<NoticeReviewList> reviewList,int total) {

    }

    @Override
    public void showTaskAudits(List<TaskAuditListMode> taskAuditListModes,int total) {
        // A null page adds nothing, but the adapter is still notified and refreshComplete still
        // closes the header or footer.
        if(taskAuditListModes!=null){
            auditTasks.addAll(taskAuditListModes);
        }
        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
    }

    @Override
    public void showCounts(int taskCheckCount, int noticeCheckCount, int myCheckCount) {

    }

    @Override
    public void showUrgeSuccess() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only if setPresenter ran; nulling the field keeps later handler calls
        // from reaching a released presenter through this reference.
        if(presenter!=null){
            presenter.release();
            presenter = null;
        }
    }
}
