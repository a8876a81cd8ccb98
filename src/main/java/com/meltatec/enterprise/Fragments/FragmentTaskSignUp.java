/*
 * Shows a paged, pull-to-refresh list of tasks labelled as already signed up, filtered by a month
 * range picked from a dropdown. initViews builds the month list and the first date range, and
 * wires the list, adapter and presenter. Every onResume re-installs the refresh handler and
 * auto-refreshes 150 ms later. A refresh resets pageNo to 1 and empties taskList, while load-more
 * increments pageNo; both ask the presenter for that page with the current startDate and endDate.
 * Results come back through showTaskHall, which appends them to the same taskList the adapter and
 * item clicks read, then closes the refresh indicator.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.TaskDetailActivity;
import com.meltatec.enterprise.Activitys.TaskMineActivity;
import com.meltatec.enterprise.Activitys.TaskMinePostedActivity;
import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.TaskHallAdapter;
import com.meltatec.framework.presenter.TaskHallPresenter2;
import com.meltatec.framework.callback.TaskHallCallbacks;
import com.meltatec.framework.models.TaskHallMode;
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

public class FragmentTaskSignUp extends BaseFragment implements View.OnClickListener, TaskHallCallbacks.Callback {

    private ListView listView;
    private LinearLayout blankView;
    private TextView blankContentTv;
    private PtrClassicFrameLayout refreshLayout;
    private Context context;
    private TaskHallAdapter adapter;
    private TaskHallPresenter2 presenter;
    /**
     * The same list object is handed to the adapter and read by the item-click handler. It is only
     * changed in place (cleared on refresh, appended in showTaskHall), so a ListView position
     * indexes straight into it.
     */
    private List<TaskHallMode> taskList = new ArrayList<>();
    /**
     * One-based page counter: a refresh resets it to 1, and it is bumped before each load-more
     * request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private TextView taskTypeTv, minePostedTv, mineTaskTv;
    private TextView quanBuTv;
    private TimeSelectPopupWindow dropdown;
    /**
     * yyyy-MM-dd bounds sent with every page request; updateDateRange sets them, first from
     * initMonths.
     */
    private String startDate = "", endDate = "";
    /**
     * Index 0 holds the two-months label, followed by up to eight yyyy-MM entries, newest first.
     * updateDateRange relies on indexes 1 and 2 existing.
     */
    private List<String> monthList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the first inflated view in rootView and returns it on later calls instead of
        // inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_read_notice2, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the item-click intent and the adapter in initViews.
        this.context = context;
    }

    @Override
    public void initViews(View view) {
        listView = (ListView) rootView.findViewById(R.id.listView);
        blankView = (LinearLayout) rootView.findViewById(R.id.blank_view);
        blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
        taskTypeTv = (TextView) rootView.findViewById(R.id.task_type_tv);
        minePostedTv = (TextView) rootView.findViewById(R.id.minePostedTv);
        mineTaskTv = (TextView) rootView.findViewById(R.id.mineTaskTv);
        quanBuTv = (TextView) rootView.findViewById(R.id.tvQuanBu);

        blankContentTv.setText(R.string.empty_data);
        listView.setEmptyView(blankView);

        // Must run before any refresh, because it sets the startDate and endDate used by the first
        // page request.
        initMonths();

        minePostedTv.setOnClickListener(this);
        mineTaskTv.setOnClickListener(this);
        quanBuTv.setOnClickListener(this);

        taskTypeTv.setText(R.string.already_sign_in);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent(context, TaskDetailActivity.class);
            // position indexes taskList directly because the adapter was built on that list.
            intent.putExtra("taskId", taskList.get(position).getId());
            intent.putExtra("tab", 1);
            startActivity(intent);
        });

        // the presenter registers itself through setPresenter
        new TaskHallPresenter2(this, new WeakReference<RxAppCompatActivity>((RxAppCompatActivity) getActivity()));
        // The presenter field is only assigned in setPresenter, and the refresh handler
        // dereferences it, so it has to be set before the first refresh fires.
        adapter = new TaskHallAdapter(context, taskList, true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen re-installs the handler and reloads
        // from page 1 after the 150 ms delay.
        initRefresh();
    }

    @Override
    public void initData() {


    }

    private void initRefresh() {

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_grid_view_frame);

        refreshLayout.setPtrHandler(new PtrHandler2() {

            // whether the next page can be loaded
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is allowed only when the list is scrolled to its bottom and the
                // presenter reports another page.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer) && presenter.hasMorePages();
            }

            // load the next page
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Incremented before the request, so the first load-more asks for page 2 after the
                // initial page 1; showTaskHall appends its rows.
                pageNo++;
                presenter.loadTaskList(pageNo, pageSize, startDate, endDate);
            }

            // reload from the first page
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                // Clearing before the request keeps old rows from being duplicated when
                // showTaskHall appends page 1 again.
                taskList.clear();
                adapter.notifyDataSetChanged();
                presenter.loadTaskList(pageNo, pageSize, startDate, endDate);
            }

            // whether a refresh can start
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
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // Posted with a 150 ms delay so the auto-refresh starts after layout; it goes through
        // onRefreshBegin like a manual pull.
        refreshLayout.postDelayed(() -> refreshLayout.autoRefresh(), 150);

    }

    /**
     * Fills monthList with the label, then at most eight months counting back from the current
     * one, crossing into the previous year when needed. Example: in month 3 of year Y it adds
     * Y-03, Y-02, Y-01, then (Y-1)-12 down to (Y-1)-08; in month 10 it stops at Y-03 without
     * reaching the previous year.
     */
    private void initMonths() {
        monthList.add(getResources().getString(R.string.two_months));
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int num = 0;


        // The labelled break leaves both loops as soon as eight months have been collected.
        out:
        for (int i = 0; i < 2; i++) {
            int cyear = year - i;
            if (cyear == year) {
                for (int j = month; j > 0; j--) {
                    // Single-digit months get a leading zero so each entry reads yyyy-MM.
                    if (j < 10) {
                        monthList.add(cyear + "-0" + j);
                    } else {
                        monthList.add(cyear + "-" + j);
                    }
                    num++;
                    if (num >= 8)
                        break out;
                }
            } else {
                for (int j = 12; j > 0; j--) {
                    if (j < 10) {
                        monthList.add(cyear + "-0" + j);
                    } else {
                        monthList.add(cyear + "-" + j);
                    }
                    num++;
                    if (num >= 8)
                        break out;
                }
            }
        }

        // Index 0 is the label, so the initial range is the two-month range.
        updateDateRange(monthList.get(0).trim());
    }

    @Override
    public void setPresenter(TaskHallCallbacks.Tag tag) {
        // The tag must be a TaskHallPresenter2, or this cast throws ClassCastException.
        this.presenter = (TaskHallPresenter2) tag;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showTaskHall(List<TaskHallMode> resultList) {
        // A null result adds nothing, but the adapter is still notified and the indicator is
        // closed, so a pull never stays open.
        if (resultList != null)
            taskList.addAll(resultList);
        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minePostedTv:
                startActivity(new Intent(getActivity(), TaskMinePostedActivity.class));
                break;
            case R.id.mineTaskTv:
                startActivity(new Intent(getActivity(), TaskMineActivity.class));
                break;
            case R.id.tvQuanBu:

                // Created on the first tap and reused afterwards, keeping its selected position
                // across openings.
                if (dropdown == null) {

                    dropdown = new TimeSelectPopupWindow<>(getActivity(), monthList);
                    dropdown.setListener((parent, view, position, id) -> {
                        dropdown.setSelectedPosition(position);
                        quanBuTv.setText(monthList.get(position));
                        // The date range is recomputed before autoRefresh, so the reload from page
                        // 1 uses the newly chosen month.
                        updateDateRange(monthList.get(position).trim());
                        refreshLayout.autoRefresh();
                        dropdown.dismiss();
                    });
                    dropdown.setOnDismissListener(() -> quanBuTv.setEnabled(true));
                }

                // Disabled while the popup shows, so repeat taps are ignored; the dismiss listener
                // enables it again.
                quanBuTv.setEnabled(false);
                dropdown.toggle(quanBuTv);
                break;
        }
    }

    /**
     * Turns a dropdown entry into yyyy-MM-dd start and end dates using WheelDateUtils times. The
     * two-months label runs from the start time of monthList[2] (previous month) to the end time
     * of monthList[1] (current month); any other entry covers that one month.
     */
    private void updateDateRange(String select) {
        long startTimeL = 0, endTimeL = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (select.equals(getResources().getString(R.string.two_months))) {
            startTimeL = WheelDateUtils.getStartTime(monthList.get(2));
            endTimeL = WheelDateUtils.getEndTime(monthList.get(1));

        } else {
            startTimeL = WheelDateUtils.getStartTime(select);
            endTimeL = WheelDateUtils.getEndTime(select);
        }

        startDate = sdf.format(new Date(startTimeL));
        endDate = sdf.format(new Date(endTimeL));

    }
}
