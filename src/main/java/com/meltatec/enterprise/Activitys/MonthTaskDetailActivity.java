/*
 * Shows the paged detail rows for one month of a task, taking the task type, month and header
 * figures from intent extras. ButterKnife binds the views, and the "type" extra selects the header
 * icon and labels. A presenter built in initListeners hands itself back through setPresenter.
 * Pull-to-refresh clears the list and requests page 1, load more requests the next page, and
 * showRatioDetailItems appends each page to the items list behind the adapter. Every request
 * passes the month, page size and page number, plus a last argument chosen by the task type.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RatioDetailAdapter;
import com.meltatec.framework.callback.RatioDetailCallbacks;
import com.meltatec.framework.presenter.RatioDetailPresenter;
import com.meltatec.framework.models.RatioDetailHeader;
import com.meltatec.framework.models.RatioDetailItem;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class MonthTaskDetailActivity extends BaseActivity implements RatioDetailCallbacks.Callback{

    @BindView(R.id.listView)
    ListView listView;

    private LinearLayout blankView;
    private TextView blankContentTv;


    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;

    @BindView(R.id.taskTypeIv)
    ImageView taskTypeIv;
    @BindView(R.id.taskTypeTv)
    TextView taskTypeTv;
    @BindView(R.id.currTypeTv)
    TextView currTypeTv;
    @BindView(R.id.planBuckleTv)
    TextView planBuckleTv;
    @BindView(R.id.targetTv)
    TextView targetTv;
    @BindView(R.id.realTv)
    TextView realTv;

    private RatioDetailAdapter adapter;
    private RatioDetailPresenter presenter;

    private int pageNum = 1;  //页面数默认从1开始
    private int pageSize = 20; //每页显示的数量

    private String taskType;
    private String month;
    /**
     * Shared with the adapter and changed in place: cleared on refresh, appended to on each page.
     */
    private List<RatioDetailItem> items = new ArrayList<>();

    @Override
    protected void initData() {
        setContentView(R.layout.activity_month_task_detail);
    }

    @Override
    protected void initListeners() {
        // Fills every @BindView field from the current content view.
        ButterKnife.bind(this);

        blankView = (LinearLayout) findViewById(R.id.blank_view);
        blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(getResources().getString(R.string.no_inter_data));
        listView.setEmptyView(blankView);
        // taskType must be non-null, because switching on a null String throws
        // NullPointerException and the refresh handler calls equals on it.
        taskType = getIntent().getStringExtra("type");
        planBuckleTv.setText(getIntent().getStringExtra("planBuckle"));
        targetTv.setText(getIntent().getStringExtra("target"));         //本月目标
        realTv.setText(getIntent().getStringExtra("real"));             //本月达成
        month = getIntent().getStringExtra("month");                    //月份

        // Types "1", "2" and "3" each pick an icon and two labels; any other value leaves the
        // layout defaults.
        switch (taskType){
            case "1":
                taskTypeIv.setImageResource(R.mipmap.icon_prize_task);
                taskTypeTv.setText(getResources().getString(R.string.prize_point_task));
                currTypeTv.setText(getResources().getString(R.string.this_month_prize));
                break;
            case "2":
                taskTypeIv.setImageResource(R.mipmap.icon_buckle_task);
                taskTypeTv.setText(getResources().getString(R.string.buckle_point_task));
                currTypeTv.setText(getResources().getString(R.string.this_month_buckle));
                break;
            case "3":
                taskTypeIv.setImageResource(R.mipmap.icon_persontime_task);
                taskTypeTv.setText(getResources().getString(R.string.check_person_time));
                currTypeTv.setText(getResources().getString(R.string.this_month_person));
                break;
        }
        // presenter 通过 setPresenter 回传
        new RatioDetailPresenter(this,this);
        // initRefresh runs before the adapter exists, but its autoRefresh is posted 50 ms later on
        // the main thread, so the adapter is assigned by the time onRefreshBegin first uses it.
        initRefresh();
        adapter = new RatioDetailAdapter(this,items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initRefresh(){
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Type "1" sends 0 as the last argument, "2" sends 1, and anything else, "3"
                // included, sends -1; onRefreshBegin uses the same mapping.
                pageNum = pageNum + 1;
                if (taskType.equals("1")){
                    presenter.requestRatioDetail(month, pageSize, pageNum,2,0);
                }else if (taskType.equals("2")){
                    presenter.requestRatioDetail(month, pageSize, pageNum,2,1);
                }else{
                    presenter.requestRatioDetail(month, pageSize, pageNum,2,-1);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing before page 1 keeps the refreshed rows from being appended to the old
                // ones.
                pageNum = 1;
                items.clear();
                adapter.notifyDataSetChanged();

                if (presenter != null) {
                    if (taskType.equals("1")){
                        presenter.requestRatioDetail(month, pageSize, pageNum,2,0);
                    }else if (taskType.equals("2")){
                        presenter.requestRatioDetail(month, pageSize, pageNum,2,1);
                    }else{
                        presenter.requestRatioDetail(month, pageSize, pageNum,2,-1);
                    }
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load more is offered only when the list can be pulled up at its end and the
                // presenter reports more pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) &&
                        presenter.hasMore();
            }
        });

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 50);
    }

    @Override
    public void setPresenter(RatioDetailCallbacks.Tag presenter) {
        // Called back from the presenter's constructor, so the field is set as soon as
        // initListeners builds it.
        this.presenter = (RatioDetailPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showRatioDetailHeader(RatioDetailHeader obj) {

    }

    @Override
    public void showRatioDetailItems(List<RatioDetailItem> items) {
        // A null page still notifies the adapter and ends the pull animation.
        if (items != null) {
            this.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
        mPtrFrame.refreshComplete();
    }

}
