/*
 * Shows a pull-to-refresh, paged list of tasks the user has posted, filtered by month, status and
 * type through three popup menus above the list. Each menu pick rewrites one filter field and
 * calls autoRefresh, whose handler resets to page 1, clears the shared taskList and asks the
 * presenter for data with every current filter. Pulling up advances the page and asks again while
 * the presenter reports more. The presenter answers through showPostedTasks, which appends to the
 * same list the adapter displays. The refresh layout is only set up in onResume, so popup picks
 * and presenter replies rely on onResume having run first.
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
import com.meltatec.enterprise.adapters.MinePostedAdapter;
import com.meltatec.framework.callback.TaskPostedCallbacks;
import com.meltatec.framework.models.TaskMinePostedMode;
import com.meltatec.framework.presenter.PostedTaskListPresenter;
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

/**
 * 已发布任务
 */

public class FragmentTaskRelOngoing extends BaseFragment implements TaskPostedCallbacks.Callback {

    /**
     * Set by the ButterKnife binding on every onCreateView call and released in onDestroyView,
     * which nulls the three bound buttons.
     */
    Unbinder unbinder;

    private ListView listView;
    private MinePostedAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Backing list handed to MinePostedAdapter; it is cleared on refresh and appended to for each
     * page, and item clicks index into it by position.
     */
    private List<TaskMinePostedMode> taskList = new ArrayList<>();

    /**
     * One-based page number; reset to 1 on refresh and incremented before each load-more request,
     * with pageSize rows asked for per page.
     */
    private int page = 1;
    private int pageSize = 10;

    private LinearLayout blankView;
    private TextView blankContent;

    private TimeSelectPopupWindow timePopup;
    private TimeSelectPopupWindow statusPopup;
    private TimeSelectPopupWindow typePopup;

    @BindView(R.id.typeBtn)
    Button typeBtn;
    @BindView(R.id.statusBtn)
    Button statusBtn;
    @BindView(R.id.timeBtn)
    Button timeBtn;

    private List<String> timeOptions = new ArrayList<>();
    private List<String> statusOptions = new ArrayList<>();
    private List<String> typeOptions = new ArrayList<>();

    private String typeFilter = ""; // 1 指定 2 悬赏
    private String statusFilter = ""; // 3待接单 4待执行 5已确认 6逾期
    /**
     * Both dates are empty when no time limit applies; otherwise they hold yyyy-MM-dd strings from
     * setDateRange and are sent with every request.
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * Assigned only through setPresenter, and dereferenced by the refresh handler.
     */
    private PostedTaskListPresenter presenter;

    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView lives on the fragment, so a recreated view reuses the layout already inflated
        // instead of inflating it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_posted, container, false);
        }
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

        // Views are looked up from rootView rather than the view argument; the empty view shows
        // the blank panel whenever the adapter has no rows, for example right after a refresh
        // clears the list.
        listView = (ListView) rootView.findViewById(R.id.listView);
        blankView = (LinearLayout) rootView.findViewById(R.id.blank_view);
        blankContent = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContent.setText(R.string.empty_data);
        listView.setEmptyView(blankView);

        // 表示层通过 attachPresenter 回传自身
        new PostedTaskListPresenter(this, new WeakReference<RxAppCompatActivity>((RxAppCompatActivity) getActivity()));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, TaskDetailActivity.class);
                // Position i indexes taskList directly, as no header rows are added to this list;
                // tab 3 goes to the detail screen along with the task id.
                intent.putExtra("taskId", taskList.get(i).getId());
                intent.putExtra("tab", 3);
                startActivity(intent);
            }
        });

        adapter = new MinePostedAdapter(context, taskList);
        listView.setAdapter(adapter);

        initFilters();

        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button stops a second tap from showing the popup again while it is
                // open; the popup's dismiss listener re-enables it, and the status and type
                // buttons follow the same pattern.
                timeBtn.setEnabled(false);
                timePopup.showPopup(timeBtn);
            }
        });

        statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusBtn.setEnabled(false);
                statusPopup.showPopup(statusBtn);
            }
        });
        typeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeBtn.setEnabled(false);
                typePopup.showPopup(typeBtn);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // 初始化刷新组件
        initRefresh();
    }

    /**
     * Builds the three option lists, creates one popup for each and wires picks to the filter
     * fields; only the time button gets its label and date range here.
     */
    private void initFilters() {

        //从当前所在的月往前 累计8个
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH) + 1;
        int count = 0;

        // Index 0 is the two-month choice; the month entries from index 1 onward start with the
        // current month, which setDateRange relies on for that choice.
        timeOptions.add(context.getString(R.string.two_months));

        // Walks back from the current month over at most two years and stops after eight months,
        // zero-padding to yyyy-MM. For month 3 it adds 03, 02 and 01 of this year, then 12 down to
        // 08 of last year; for month 10 it adds 10 down to 03 of this year only.
        for (int y = 0; y < 2; y++) {

            int year = thisYear - y;
            if (year == thisYear) {
                for (int m = thisMonth; m > 0; m--) {
                    if (m < 10) {
                        timeOptions.add(year + "-" + "0" + m);
                    } else {
                        timeOptions.add(year + "-" + m);
                    }
                    count++;
                    if (count >= 8) {
                        break;
                    }
                }
            } else {
                for (int m = 12; m > 0; m--) {
                    if (m < 10) {
                        timeOptions.add(year + "-" + "0" + m);
                    } else {
                        timeOptions.add(year + "-" + m);
                    }
                    count++;
                    if (count >= 8) {
                        break;
                    }
                }
            }

            // Needed in addition to the inner break, which only leaves the month loop; without it,
            // a current month of 8 or later would let the previous-year pass add one extra month.
            if (count >= 8) {
                break;
            }

        }

        // The order here fixes the index mapping in setStatusFilter: the delayed option is index 3
        // and the confirmed option is index 4.
        statusOptions.add(context.getResources().getString(R.string.all_state));
        statusOptions.add(context.getResources().getString(R.string.have_in_sign));
        statusOptions.add(context.getResources().getString(R.string.have_in_hand));
        statusOptions.add(context.getResources().getString(R.string.already_delay));
        statusOptions.add(context.getResources().getString(R.string.already_confirm));

        typeOptions.add(context.getResources().getString(R.string.all_type));
        typeOptions.add(context.getResources().getString(R.string.specified_task));
        typeOptions.add(context.getResources().getString(R.string.reward_task));

        timePopup = new TimeSelectPopupWindow<String>(getActivity(), timeOptions);
        timeBtn.setText(timeOptions.get(0));
        // The range for index 0 is set before any refresh, so the first load already uses the
        // two-month range.
        setDateRange(timeOptions.get(0));
        timePopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                timePopup.setSelectedPosition(i);
                timeBtn.setText(timeOptions.get(i));
                setDateRange(timeOptions.get(i));
                // autoRefresh runs onRefreshBegin, which restarts at page 1 with the new range.
                refreshLayout.autoRefresh();
                timePopup.dismiss();
            }
        });
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                timeBtn.setEnabled(true);

            }
        });

        statusPopup = new TimeSelectPopupWindow<String>(getActivity(), statusOptions);
        statusPopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                statusPopup.setSelectedPosition(i);
                statusBtn.setText(statusOptions.get(i));
                setStatusFilter(i);
                refreshLayout.autoRefresh();
                statusPopup.dismiss();

            }
        });
        statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                statusBtn.setEnabled(true);

            }
        });

        typePopup = new TimeSelectPopupWindow<String>(getActivity(), typeOptions);
        typePopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                typePopup.setSelectedPosition(i);
                typeBtn.setText(typeOptions.get(i));
                setTypeFilter(i);
                refreshLayout.autoRefresh();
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

    /**
     * Maps a popup index to the status code sent with requests. Indexes 3 and 4 give codes 6 and 5
     * to follow the option order. Any other index leaves the previous code unchanged.
     */
    private void setStatusFilter(int index) {

        switch (index) {
            case 0:
                statusFilter = "";
                break;
            case 1:
                statusFilter = "3";
                break;
            case 2:
                statusFilter = "4";
                break;
            case 3:
                statusFilter = "6";
                break;
            case 4:
                statusFilter = "5";
                break;
        }

    }

    /**
     * Index 0 means no type filter (an empty string); indexes 1 and 2 give codes 1 and 2.
     */
    private void setTypeFilter(int index) {

        switch (index) {
            case 0:
                typeFilter = "";
                break;
            case 1:
                typeFilter = "1";
                break;
            case 2:
                typeFilter = "2";
                break;
        }

    }

    @Override
    public void initData() {

    }

    private void initRefresh() {

        // Runs on every onResume, so the handler and settings are applied again and a fresh page-1
        // load starts each time the fragment resumes.
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_grid_view_frame);

        refreshLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load more needs both the list scrolled to its end and the presenter reporting
                // further pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header)
                        && presenter.hasMore();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page advances before the request, so the first load-more asks for page 2.
                page++;
                presenter.requestPosted(page, pageSize, typeFilter, statusFilter, startDate, endDate);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing and notifying before the request removes the old rows at once, so rows
                // from the previous filter are not shown while the new page 1 loads.
                page = 1;
                taskList.clear();
                adapter.notifyDataSetChanged();
                presenter.requestPosted(page, pageSize, typeFilter, statusFilter, startDate, endDate);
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
        // With pull-to-refresh off, the refresh starts on release once the pull passes 1.2 times
        // the header height, and the header stays shown until refreshComplete.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        // Starts the first load 150 ms after setup by posting autoRefresh to the layout.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setPresenter(TaskPostedCallbacks.Tag presenter) {
        // The cast throws ClassCastException if any other Tag implementation is passed.
        this.presenter = (PostedTaskListPresenter)presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showPostedTasks(List<TaskMinePostedMode> list) {

        // A null or empty page adds nothing, but the adapter is still notified and the indicator
        // is still closed, so the spinner stops on empty results too.
        if (list != null && list.size() > 0) {
            taskList.addAll(list);
        }

        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();

    }

    /**
     * Takes an option label, not an index, and turns it into yyyy-MM-dd bounds; a label matching
     * all_time clears both dates.
     */
    private void setDateRange(String index) {

        if (index.equals(getResources().getString(R.string.all_time))) {
            startDate = "";
            endDate = "";
        } else {

            // 根据 指定时间，从前端获取startDate endDate
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            long start = 0;
            long end = 0;
            // For the two-month choice, the range runs from the start of the month at index 2
            // (last month) to the end of the month at index 1 (this month); for month 3 that
            // covers the start of 02 through the end of 03.
            if (index.equals(getResources().getString(R.string.two_months))) {

                start = WheelDateUtils.getMonthStartMillis(timeOptions.get(2));
                end = WheelDateUtils.getMonthEndMillis(timeOptions.get(1));

            } else {

                start = WheelDateUtils.getMonthStartMillis(index);
                end = WheelDateUtils.getMonthEndMillis(index);

            }

            // Both ends are formatted as days only, so the time of day in the millis is dropped.
            startDate = sdf.format(new Date(start));
            endDate = sdf.format(new Date(end));

        }

    }

}
