/*
 * Shows a paged task-hall list with pull-to-refresh and pull-up loading, filtered only by a month
 * range picked from a popup, and opens task detail with tab 2 when a row is tapped. Two header
 * text views start other activities through onClick. A third shows the chosen time option and
 * toggles the popup, which is built on the first click and reused afterwards. Refresh and
 * load-more call loadTaskListByStatus on the presenter stored by setPresenter, and showTaskHall
 * appends results to taskList, the list the adapter displays.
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
import com.meltatec.framework.callback.TaskHallCallbacks;
import com.meltatec.framework.presenter.TaskHallPresenter2;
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

public class FragmentTaskNoSignUp extends BaseFragment implements View.OnClickListener, TaskHallCallbacks.Callback{

    private ListView listView;
    private LinearLayout blankView;
    private TextView blankContent;
    private TextView minePostedView, mineTaskView, allTimeView;
    private Context context;
    private TaskHallAdapter adapter;
    private TaskHallPresenter2 presenter;
    private PtrClassicFrameLayout ptrFrame;
    private List<TaskHallMode> taskList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Empty until a time option is picked. They are read on every refresh and load-more.
     */
    private String startDate = "", endDate = "";
    private List<String> timeOptions = new ArrayList<>();
    private TimeSelectPopupWindow timePopup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_read_notice2, container, false);
        }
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
        minePostedView = (TextView) rootView.findViewById(R.id.minePostedTv);
        mineTaskView = (TextView) rootView.findViewById(R.id.mineTaskTv);
        allTimeView = (TextView) rootView.findViewById(R.id.tvQuanBu);

        blankContent.setText(R.string.empty_data);
        allTimeView.setText(R.string.all_time);
        listView.setEmptyView(blankView);
        // The row position indexes taskList directly. No header views are added to this ListView.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent(context, TaskDetailActivity.class);
            intent.putExtra("taskId", taskList.get(position).getId());
            intent.putExtra("tab", 2);
            startActivity(intent);
        });
        //时间筛选
        initTimeOptions();
        minePostedView.setOnClickListener(this);
        mineTaskView.setOnClickListener(this);
        allTimeView.setOnClickListener(this);
        // This code does not keep the new instance. The presenter field is set only through
        // setPresenter.
        new TaskHallPresenter2(this, new WeakReference<RxAppCompatActivity>((RxAppCompatActivity) getActivity()));
        adapter = new TaskHallAdapter(context, taskList, false);
        listView.setAdapter(adapter);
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
     * Called from onResume, so each resume rebinds the handler and reloads from page 1 after 150
     * ms.
     */
    private void initPullToRefresh() {
        // 下拉刷新
        ptrFrame = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.rotate_header_grid_view_frame);
        ptrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number is increased before the request, so page 2 is the first page
                // fetched by load-more.
                pageIndex++;
                presenter.loadTaskListByStatus(pageIndex, pageSize, startDate, endDate);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more requires the list to be pullable at its bottom and the presenter's
                // hasMorePages to be true.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) && presenter.hasMorePages();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh starts again from page 1 with an emptied list, keeping the current date
                // range.
                pageIndex = 1;
                taskList.clear();
                adapter.notifyDataSetChanged();
                presenter.loadTaskListByStatus(pageIndex, pageSize, startDate, endDate);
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
        ptrFrame.postDelayed(() -> ptrFrame.autoRefresh(), 150);
    }

    /**
     * Builds the same 10-entry-maximum list as the other fragment: two fixed labels, then up to 8
     * yyyy-MM months counting back from the current month and crossing into the previous year if
     * needed.
     */
    private void initTimeOptions() {
        timeOptions.add(getResources().getString(R.string.all_time));
        timeOptions.add(getResources().getString(R.string.two_months));

        Calendar cd = Calendar.getInstance();
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH) + 1;
        int m = month;  //记录起始月
        int index =0;   //可选时间向表长度
        for (int i = 0; i< 2; i++) {
            int y = year - i;   //年份
            if (y == year) {
                for (; m > 0; m--) {
                    if (m < 10) {    //0d
                        timeOptions.add(y + "-0" + m);
                    } else timeOptions.add(y + "-" + m);
                    // After 8 month labels, both loops stop.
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
    }

    @Override
    public void setPresenter(TaskHallCallbacks.Tag presenter) {
        this.presenter = (TaskHallPresenter2) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showTaskHall(List<TaskHallMode> taskHallModes) {
        // Only null is skipped. The adapter is notified and refreshComplete is called in every
        // case, so the pull header or footer closes even when a page is empty.
        if (taskHallModes != null) {
            taskList.addAll(taskHallModes);
        }
        adapter.notifyDataSetChanged();
        ptrFrame.refreshComplete();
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
                // Created on the first click only, so its listeners are set once. Later clicks
                // reuse the same popup.
                if (timePopup == null) {
                    timePopup = new TimeSelectPopupWindow<>(getActivity(), timeOptions);
                    timePopup.setListener((parent, view, position, id) -> {
                        timePopup.setSelectedPosition(position);
                        allTimeView.setText(timeOptions.get(position));
                        // The label is trimmed before setDateRange compares it with the resource
                        // strings.
                        setDateRange(timeOptions.get(position).trim());
                        ptrFrame.autoRefresh();       //切换日期后重新加载
                        timePopup.dismiss();
                    });
                    timePopup.setOnDismissListener(() -> allTimeView.setEnabled(true));
                }
                // Disabled while the popup is open. The dismiss listener set above re-enables it.
                allTimeView.setEnabled(false);
                timePopup.toggle(allTimeView);
                break;
        }
    }

    /**
     * 点击全部见效的时候设置日期筛选范围
     */
    private void setDateRange(String date) {
        if (date.equals(getResources().getString(R.string.all_time))) {
            startDate = "";
            endDate = "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long start, end;
            if (date.equals(getResources().getString(R.string.two_months))) {
                // Index 3 is the previous month and index 2 is the current month, so "two months"
                // runs from the first day of last month to the end of this month.
                start = WheelDateUtils.getMonthStartMillis(timeOptions.get(3));
                end = WheelDateUtils.getMonthEndMillis(timeOptions.get(2));
            } else {
                start = WheelDateUtils.getMonthStartMillis(date);
                end = WheelDateUtils.getMonthEndMillis(date);
            }
            startDate = format.format(new Date(start));
            endDate = format.format(new Date(end));
        }
    }
}
