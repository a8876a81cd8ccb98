/*
 * Shows a paged, filterable list of task records fetched through PostedTaskListPresenter, with
 * three popup filters for month range, status and type. initViews wires the list, the adapter and
 * the popups. onResume installs the pull-to-refresh handler, which passes the page number and
 * filter fields into each requestMine call. Results come back through showPostedTasks, which
 * appends them to postedTasks, the list shared with MinePostedAdapter. Picking any filter updates
 * its field and triggers a refresh that restarts at page 1.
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

public class FragmentTaskRelChecking extends BaseFragment implements TaskPostedCallbacks.Callback {
    /**
     * Set in onAttach; used to build the detail Intent, the adapter and the status and type option
     * labels.
     */
    private Context context;
    private ListView listView;
    private LinearLayout blankView;
    private TextView blankText;
    private MinePostedAdapter adapter;
    /**
     * Backing list handed to MinePostedAdapter; cleared on refresh and appended on each page, so
     * list positions index into it directly.
     */
    private List<TaskMinePostedMode> postedTasks = new ArrayList<>();
    /**
     * One-based page counter, reset to 1 on refresh and incremented before each load-more request;
     * pageSize is the count asked for per page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Assigned through setPresenter when the presenter is constructed in initViews; the pull
     * handlers call it, so it must be set before setupPtr's first refresh.
     */
    private PostedTaskListPresenter presenter;
    @BindView(R.id.statusBtn)
    Button statusBtn;
    @BindView(R.id.timeBtn)
    Button timeBtn;
    @BindView(R.id.typeBtn)
    Button typeBtn;
    Unbinder unbinder;
    private TimeSelectPopupWindow timePopup;
    private TimeSelectPopupWindow statusPopup;
    private TimeSelectPopupWindow typePopup;
    private List<String> timeOptions = new ArrayList<>();
    private List<String> statusOptions = new ArrayList<>();
    private List<String> typeOptions = new ArrayList<>();
    /**
     * Filter values sent with every request; position 0 of the status and type popups maps to an
     * empty value, and the two dates are yyyy-MM-dd strings set by applyDateRange.
     */
    private String typeFilter = "";
    private String statusFilter = "";
    private String startDate = "";
    private String endDate = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is inflated only once, so later calls reuse the earlier view; binding is redone
        // on every call to pair with unbind in onDestroyView.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_mine_posted, container, false);
        }
        unbinder=ButterKnife.bind(this,rootView);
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
        blankText = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankText.setText(R.string.empty_data);
        listView.setEmptyView(blankView);
        // the presenter hands itself back through setPresenter
        new PostedTaskListPresenter(this, new WeakReference<>((RxAppCompatActivity) getActivity()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, TaskDetailActivity.class);
                // Position indexes postedTasks directly; the detail screen receives the task id
                // and a fixed tab value of 4.
                intent.putExtra("taskId", postedTasks.get(position).getId());
                intent.putExtra("tab", 4);
                startActivity(intent);
            }
        });

        adapter = new MinePostedAdapter(context, postedTasks);
        listView.setAdapter(adapter);
        initFilters();
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while its popup is open and is re-enabled only by that
                // popup's dismiss listener, so a second tap cannot toggle it again mid-display.
                timeBtn.setEnabled(false);
                timePopup.toggle(timeBtn);
            }
        });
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
    public void onResume() {
        super.onResume();
        setupPtr();
    }


    /**
     * Builds the option lists and popups; selecting any entry sets the matching filter, relabels
     * the button and calls ptrFrame.autoRefresh, which relies on setupPtr having run in onResume.
     */
    private void initFilters(){
        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH)+1;
        int c=0;
        timeOptions.add(getResources().getString(R.string.two_months));
        // up to eight months, counting back from the current one
        for(int k=0;k<2;k++){
            int mYear=year-k;
            if(mYear==year){
                for(int i=month;i>0;i--){
                    if(i<10){
                        timeOptions.add(mYear+"-0"+i);
                    }else{
                        timeOptions.add(mYear+"-"+i);
                    }
                    c++;
                    if(c>=8)break;
                }
            }else{
                for(int i=12;i>0;i--){
                    if(i<10){
                        timeOptions.add(mYear+"-0"+i);
                    }else{
                        timeOptions.add(mYear+"-"+i);
                    }
                    c++;
                    if(c>=8)break;
                }
            }
            if(c>=8)break;
        }
        statusOptions.add(context.getResources().getString(R.string.all_state));
        statusOptions.add(context.getResources().getString(R.string.draft));
        statusOptions.add(context.getResources().getString(R.string.wait_attn));
        statusOptions.add(context.getResources().getString(R.string.wait_audit));
        typeOptions.add(context.getResources().getString(R.string.all_type));
        typeOptions.add(context.getResources().getString(R.string.specified_task));
        typeOptions.add(context.getResources().getString(R.string.reward_task));
        // The first time option is shown and applied at once, so the first refresh already uses
        // the two-month range.
        timePopup = new TimeSelectPopupWindow(getActivity(),timeOptions);
        timeBtn.setText(timeOptions.get(0));
        applyDateRange(timeOptions.get(0));
        timePopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                timePopup.setSelectedPosition(i);
                timeBtn.setText(timeOptions.get(i));
                applyDateRange(timeOptions.get(i));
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

        // Status and type buttons keep their layout text until a choice is made, while both
        // filters start empty.
        statusPopup = new TimeSelectPopupWindow(getActivity(), statusOptions);
        statusPopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                statusPopup.setSelectedPosition(i);
                statusBtn.setText(statusOptions.get(i));
                setStatusFilter(i);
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

        typePopup = new TimeSelectPopupWindow(getActivity(),typeOptions);
        typePopup.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                typePopup.setSelectedPosition(i);
                typeBtn.setText(typeOptions.get(i));
                setTypeFilter(i);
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

    /**
     * Maps popup positions to request codes: 1 to "0", 2 to "1", 3 to "2"; any other position
     * leaves statusFilter unchanged.
     */
    private void setStatusFilter(int position){
        switch (position){
            case 0:
                statusFilter="";
                break;
            case 1:
                statusFilter="0";
                break;
            case 2:
                statusFilter="1";
                break;
            case 3:
                statusFilter="2";
                break;
        }
    }

    /**
     * Position 1 sends "1" and position 2 sends "2"; other positions leave typeFilter as it was.
     */
    private void setTypeFilter(int position){
        switch (position){
            case 0:
                typeFilter="";
                break;
            case 1:
                typeFilter="1";
                break;
            case 2:
                typeFilter="2";
                break;
        }

    }

    @Override
    public void initData() {

    }

    /**
     * Runs on every onResume, replacing the handler and scheduling an automatic refresh 150 ms
     * later, so each return to the fragment reloads page 1.
     */
    private void setupPtr() {
        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_grid_view_frame);
        ptrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is offered only when the list is scrolled to its bottom and the
                // presenter reports more pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) &&
                        presenter.hasMore();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                // The page is advanced before the request, so the first load-more asks for page 2.
                pageNum += 1;
                presenter.requestMine(pageNum, pageSize, typeFilter,statusFilter, startDate, endDate);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum=1;
                // Clearing before the request keeps old rows from mixing with the new first page,
                // and notifying at once empties the list on screen.
                postedTasks.clear();
                adapter.notifyDataSetChanged();
                presenter.requestMine(pageNum, pageSize, typeFilter, statusFilter,startDate,endDate);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // Keys the header's last-update time to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        // With pullToRefresh off, a refresh starts on release rather than as soon as the pull
        // passes the 1.2 header-height threshold; the header stays visible until refreshComplete.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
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
        unbinder.unbind();
    }

    @Override
    public void setPresenter(TaskPostedCallbacks.Tag presenter) {
        this.presenter = (PostedTaskListPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showPostedTasks(List<TaskMinePostedMode> postedTaskList) {
        if (null != postedTaskList) {
            postedTasks.addAll(postedTaskList);
        }
        adapter.notifyDataSetChanged();
        ptrFrame.refreshComplete();
    }

    /**
     * The all-time label clears both dates; the two-months label spans from the start of the
     * previous month (index 2) to the end of the current month (index 1); any other label is a
     * single yyyy-MM month whose start and end come from WheelDateUtils, formatted as yyyy-MM-dd.
     */
    private void applyDateRange(String label){
        if(label.equals(getResources().getString(R.string.all_time))){
            startDate="";
            endDate="";
        }else{
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            long start;
            long end;
            if(label.equals(getResources().getString(R.string.two_months))){
                start=WheelDateUtils.getMonthStart(timeOptions.get(2));;
                end=WheelDateUtils.getMonthEnd(timeOptions.get(1));
            }else{
                start= WheelDateUtils.getMonthStart(label);
                end=WheelDateUtils.getMonthEnd(label);
            }
            startDate=simpleDateFormat.format(new Date(start));
            endDate=simpleDateFormat.format(new Date(end));
        }
    }
}
