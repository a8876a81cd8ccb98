/*
 * Shows a paged, filterable list of the user's tasks with pull-to-refresh and pull-up loading, and
 * opens a task detail screen when a row is tapped. Three buttons each toggle a popup of time,
 * status or type options. Picking an option stores a filter field (startDate/endDate, status or
 * taskType) and calls autoRefresh. Each refresh or load-more passes pageIndex, pageSize and those
 * filter fields through requestTasks to the presenter that setPresenter stores. Rows arrive
 * through the showMyTasks callback, which appends them to taskList, the list the adapter displays.
 * The popups call ptrFrame, which is only assigned in onResume.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltatec.enterprise.Activitys.TaskDetailActivity;
import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.TaskMineAdapter;
import com.meltatec.framework.callback.TaskMineCallbacks;
import com.meltatec.framework.presenter.MineTaskListPresenter;
import com.meltatec.framework.models.TaskMineMode;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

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

public class FragmentTaskMineRespon extends BaseFragment implements TaskMineCallbacks.Callback{

    Unbinder unbinder;
    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private LinearLayout blankView;
    private TextView blankContent;
    private Context context;
    private MineTaskListPresenter presenter;
    /**
     * Shared with the adapter built in initViews. Refresh clears it and each page appends to it,
     * so the adapter must be notified after every change.
     */
    private List<TaskMineMode> taskList = new ArrayList<>();
    /**
     * Page numbers start at 1. Refresh resets this to 1 and load-more increments it before
     * requesting.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private TaskMineAdapter adapter;
    /**
     * Filled in initFilterPopups: "all time", "two months", then up to 8 month labels in the form
     * yyyy-MM, newest first. Index 2 is therefore always the current month.
     */
    private List<String> timeOptions = new ArrayList<>();
    private List<String> statusOptions = new ArrayList<>();
    private List<String> typeOptions = new ArrayList<>();
    private TimeSelectPopupWindow timePopup;
    private TimeSelectPopupWindow statusPopup;
    private TimeSelectPopupWindow typePopup;
    @BindView(R.id.statusBtn) Button statusBtn;
    @BindView(R.id.typeBtn) Button typeBtn;
    @BindView(R.id.timeBtn) Button timeBtn;
    /**
     * Current filter values, read at request time. They keep their values across refreshes until
     * another popup choice changes them.
     */
    private String taskType = "", status = "";
    private String startDate = "", endDate = "";
    /** 详情页的 tab：我负责的任务 6，我参与的任务 5 */
    protected int detailTab = 6;

    /** 我负责的任务；我参与的任务页改用 requestMine */
    protected void requestTasks(MineTaskListPresenter presenter, int pageIndex, int pageSize, String taskType,
                                String status, String startDate, String endDate) {
        // Both the refresh path and the load-more path send their requests only through this
        // method, so a subclass that overrides it changes both.
        presenter.requestPosted(pageIndex, pageSize, taskType, status, startDate, endDate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_posted, container, false);
        }
        // Binds on every call, including when rootView is reused. onDestroyView releases the
        // binding.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initViews(View view) {
        listView = (ListView) rootView.findViewById(R.id.listView);
        blankView = (LinearLayout) rootView.findViewById(R.id.blank_view);
        blankContent = (TextView) blankView.findViewById(R.id.blank_content_tv);

        blankContent.setText(R.string.empty_data);
        listView.setEmptyView(blankView);
        // This code keeps no reference to the new instance. The presenter field is assigned only
        // in setPresenter.
        new MineTaskListPresenter(this, new WeakReference<RxAppCompatActivity>((RxAppCompatActivity) getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, TaskDetailActivity.class);
                // The row position indexes taskList directly, which holds because this code adds
                // no header views to the ListView.
                intent.putExtra("taskId", taskList.get(position).getId());
                intent.putExtra("tab", detailTab);
                startActivity(intent);
            }
        });
        adapter = new TaskMineAdapter(context, taskList);
        listView.setAdapter(adapter);

        initFilterPopups();
        // Sets the default status filter before the first autoRefresh runs. This matches the
        // button text set below and the position-0 case of the status popup.
        setStatusFilter(0);
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while its popup is open. The popup's dismiss listener re-enables it, so
                // repeated taps cannot toggle it again in the meantime.
                timeBtn.setEnabled(false);
                timePopup.toggle(timeBtn);
            }
        });
        statusBtn.setText(R.string.to_be_processed_state);
        statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusBtn.setEnabled(false);
                statusPopup.toggle(statusBtn);
            }
        });
        typeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeBtn.setEnabled(false);
                typePopup.toggle(typeBtn);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        initPullToRefresh();
    }


    /**
     * Uses context, so it must run after onAttach. Each options list is built before the popup
     * that takes it is created.
     */
    private void initFilterPopups() {
        //时间筛选
        Calendar cd = Calendar.getInstance();
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH) + 1;
        int m = month;  //记录起始月
        int index =0;   //可选时间向表长度
        timeOptions.add(context.getResources().getString(R.string.all_time));
        timeOptions.add(context.getResources().getString(R.string.two_months));
        // Worked example in month 3 of year Y: the current year adds Y-03, Y-02, Y-01 (index 3)
        // and m reaches 0. m becomes 12, and year Y-1 adds Y-1-12 through Y-1-08, reaching 8. In
        // month 12 the first year alone fills all 8.
        for (int i = 0; i< 2; i++) {
            int y = year - i;   //年份
            if (y == year) {
                for (; m > 0; m--) {
                    if (m < 10) {    //0d
                        timeOptions.add(y + "-0" + m);
                    } else timeOptions.add(y + "-" + m);
                    // Caps the month labels at 8, so timeOptions never holds more than 10 entries.
                    if (++index >= 8) break;
                }
            } else {
                for (; m > 0; m--) {
                    if (m < 10) {
                        timeOptions.add(y + "-0" + m);
                    } else timeOptions.add(y + "-" + m);
                    if (++index >= 8) break;
                }
            }
            if (index >= 8) break;  //long enough
            m = 12;     //除了今年，其他所有年都要12
        }
        //状态筛选
        statusOptions.add(context.getResources().getString(R.string.to_be_processed_state_all));
        statusOptions.add(context.getResources().getString(R.string.have_in_sign));
        statusOptions.add(context.getResources().getString(R.string.have_in_hand));
        statusOptions.add(context.getResources().getString(R.string.already_delay));
        statusOptions.add(context.getResources().getString(R.string.already_confirm));
        //类型筛选
        typeOptions.add(context.getResources().getString(R.string.all_type));
        typeOptions.add(context.getResources().getString(R.string.specified_task));
        typeOptions.add(context.getResources().getString(R.string.reward_task));

        //时间popup
        timePopup = new TimeSelectPopupWindow<>(getActivity(), timeOptions);
        timePopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                timePopup.setSelectedPosition(position);
                timeBtn.setText(timeOptions.get(position));
                setDateRange(timeOptions.get(position));
                // autoRefresh leads to onRefreshBegin, which resets to page 1 and clears the list,
                // so the new filter never mixes with rows from the old one.
                ptrFrame.autoRefresh();
                timePopup.dismiss();
            }
        });
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timeBtn.setEnabled(true);
            }
        });
        //状态popup
        statusPopup = new TimeSelectPopupWindow<>(getActivity(), statusOptions);
        statusPopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                statusPopup.setSelectedPosition(position);
                // Position 0 shows the same label the button was given at start-up, not the "all"
                // text in statusOptions.
                if (position == 0){
                    statusBtn.setText(R.string.to_be_processed_state);
                }else {
                    statusBtn.setText(statusOptions.get(position));
                }
                setStatusFilter(position);
                ptrFrame.autoRefresh();
                statusPopup.dismiss();
            }
        });
        statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                statusBtn.setEnabled(true);
            }
        });
        //类型popup
        typePopup = new TimeSelectPopupWindow<>(getActivity(), typeOptions);
        typePopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typePopup.setSelectedPosition(position);
                typeBtn.setText(typeOptions.get(position));
                setTypeFilter(position);
                ptrFrame.autoRefresh();
                typePopup.dismiss();
            }
        });
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeBtn.setEnabled(true);
            }
        });
    }

    private void setStatusFilter(int id) {
        switch (id) {
            // Position 0 sends the codes of positions 1 to 3 joined with commas. Position 4's code
            // is left out. An id outside 0 to 4 leaves status unchanged.
            case 0: status = "3,4,6"; break;
            case 1: status = "3"; break;
            case 2: status = "4"; break;
            case 3: status = "6"; break;
            case 4: status = "5"; break;
        }
    }

    private void setTypeFilter(int id) {
        switch (id) {
            // Position 0 puts taskType back to its initial empty value. Other ids outside 0 to 2
            // leave it unchanged.
            case 0: taskType = ""; break;
            case 1: taskType = "1"; break;
            case 2: taskType = "2"; break;
        }
    }

    /**
     * Runs on every onResume. It looks ptrFrame up again, installs the handler again and schedules
     * a refresh, so each return to this fragment reloads from page 1.
     */
    private void initPullToRefresh() {
        // 下拉刷新
        ptrFrame = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.rotate_header_grid_view_frame);
        ptrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                pageIndex++;
                requestTasks(presenter, pageIndex, pageSize, taskType, status, startDate, endDate);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more needs both conditions: the list must be able to be pulled up at its
                // bottom, and the presenter must report more data via hasMore.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) && presenter.hasMore();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                // The list is cleared and the adapter notified before the request, so stale rows
                // are gone while page 1 loads.
                taskList.clear();
                adapter.notifyDataSetChanged();
                requestTasks(presenter, pageIndex, pageSize, taskType, status, startDate, endDate);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, headerView);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // Starts the first load after a 150 ms delay instead of during setup.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 150);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound buttons. The instance-level rootView is kept for reuse.
        unbinder.unbind();
    }

    @Override
    public void setPresenter(TaskMineCallbacks.Tag presenter) {
        // Assumes the tag passed in is a MineTaskListPresenter.
        this.presenter = (MineTaskListPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showMyTasks(List<TaskMineMode> taskMineModes) {
        // A null or empty page adds nothing, but the code below still runs, so the refresh header
        // or footer always closes.
        if (taskMineModes != null && taskMineModes.size() > 0) {
            taskList.addAll(taskMineModes);
        }
        adapter.notifyDataSetChanged();
        ptrFrame.refreshComplete();
    }

    /**
     * 点击全部见效的时候设置日期筛选范围
     */
    private void setDateRange(String date) {
        // Matches on the displayed label text, so the compared strings must be exactly the labels
        // stored in timeOptions.
        if (date.equals(getResources().getString(R.string.all_time))) {
            startDate = "";
            endDate = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long start, end;
            if (date.equals(getResources().getString(R.string.two_months))) {
                // "Two months" spans from the start of the previous month (index 3) to the end of
                // the current month (index 2). In month 3 of year Y, that is Y-02-01 to the last
                // day of Y-03.
                start = WheelDateUtils.getMonthStartMillis(timeOptions.get(3));
                end = WheelDateUtils.getMonthEndMillis(timeOptions.get(2));
            } else {
                start = WheelDateUtils.getMonthStartMillis(date);
                end = WheelDateUtils.getMonthEndMillis(date);
            }
            // Dates are sent as yyyy-MM-dd strings. Other labels give the start and end day of
            // that single month.
            startDate = format.format(new Date(start));
            endDate = format.format(new Date(end));
        }
    }
}
