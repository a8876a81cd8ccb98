/*
 * Shows a paged list of buckle award records filtered by the time range, status and quantify name
 * passed in the launching intent. initListeners sets up the presenter and adapter, reads the
 * filters, writes the header text, and calls initRefreshLayout, which starts the first load 150 ms
 * later. Pull-down resets to page 1 and clears the list; pull-up asks for the next page. The
 * presenter sends each page to showBuckleAwards, which appends it to awardList. Opening a row's
 * details and getting back OK or code 10 removes that row locally.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.BuckleAwardAdapter2;
import com.meltatec.framework.callback.BuckleAwardCallbacks;
import com.meltatec.framework.models.BuckleAwardInfo1;
import com.meltatec.framework.presenter.BuckleAwardPresenter;
import com.qunyi.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrizeFilterResultActivity extends BaseActivity implements BuckleAwardAdapter2.OnInnerItemClickListener, BuckleAwardCallbacks.Callback{

    private ListView listView;

    private BuckleAwardAdapter2 adapter;

    /**
     * Shared with the adapter, which is built on this list, so any change followed by
     * notifyDataSetChanged appears on screen.
     */
    private List<BuckleAwardInfo1> awardList = new ArrayList<>();

    private BuckleAwardPresenter presenter;

    private PtrClassicFrameLayout refreshLayout;

    private String quantifyName;

    private String statusName;
    // 空白显示视图
    private LinearLayout blankView;

    // 空白显示内容
    private TextView blankContentTv;

    private TextView timeRangeTv;
    // 当前点击的条目位置
    private int selectedPosition;

    // 当前页码
    private int pageNum = 1;

    // 每页显示的数量
    private int pageSize = 10;

    private String startTime = "";

    private String endTime = "";

    /**
     * Replaced in initListeners by the parsed "status" extra and then sent unchanged with every
     * page request.
     */
    private int status = -10;

    private final int defaultStatus = 0;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_join_prize_filter_result);
    }

    @Override
    protected void initListeners() {
        // the presenter registers itself through setPresenter
        new BuckleAwardPresenter(this, new WeakReference<>(this));

        listView = (ListView) findViewById(R.id.listView);
        timeRangeTv = (TextView) findViewById(R.id.tv_start_end_time);
        adapter = new BuckleAwardAdapter2(awardList, this);
        adapter.setOnInnerItemOnClickListener(this);
        blankView = (LinearLayout) findViewById(R.id.blank_view);
        blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(getResources().getString(R.string.empty_data));
        listView.setEmptyView(blankView);
        listView.setAdapter(adapter);

        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // The "status" extra must be a numeric string; Integer.parseInt throws
        // NumberFormatException on null or non-digit text.
        status = Integer.parseInt(getIntent().getStringExtra("status"));
        statusName = getIntent().getStringExtra("statusName");
        quantifyName =  getIntent().getStringExtra("quantifyName");
        // Header text is the filter string with the start and end times filled in, then three
        // spaces and the status name.
        StringBuilder sb = new StringBuilder(String.format(getString(R.string.filter), startTime, endTime)).append("   ").append(statusName);
        timeRangeTv.setText(sb);

        // The position is stored so onActivityResult knows which row to drop; request code 0 is
        // the one onActivityResult checks.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedPosition = position;
            Intent intent = new Intent(PrizeFilterResultActivity.this,PrizeBuckleDetailsActivity.class);
            intent.putExtra("id", awardList.get(position).getId());
            intent.putExtra("tag",0);
            startActivityForResult(intent, 0);
        });

        initRefreshLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with RESULT_OK or code 10 counts. If removing the row empties the list
        // (for example one row left, now removed), autoRefresh reloads from page 1.
        if (requestCode == 0 && (resultCode == RESULT_OK || resultCode == 10)) {
            awardList.remove(selectedPosition);
            if (awardList.size() == 0) {
                refreshLayout.autoRefresh();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after super.onDestroy.
        presenter.detach();
    }

    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Load-more is allowed only when the list can be pulled up and the presenter
                // reports further pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(ptrFrameLayout, listView, view1) && presenter
                        .hasMore();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // pageNum is advanced before the request; showBuckleAwards steps it back if that
                // page comes back null.
                pageNum++;
                presenter.loadData(pageNum, pageSize,startTime,endTime,status,quantifyName);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The list is cleared and the adapter notified before the request so old rows
                // don't stay visible while page 1 loads.
                pageNum = 1;
                awardList.clear();
                adapter.notifyDataSetChanged();
                presenter.loadData(pageNum, pageSize,startTime,endTime,status,quantifyName);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout,listView,view1);
            }
        });
        // Pull tuning: resistance 1.7, refresh threshold at 1.2 times the header height, close
        // animations of 200 and 1000 ms, and the header kept visible during a refresh.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The first load starts automatically 150 ms after setup, through the same onRefreshBegin
        // path as a manual pull-down.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    @Override
    public void setPresenter(BuckleAwardCallbacks.Tag presenter) {
        this.presenter = (BuckleAwardPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showBuckleAwards(List<BuckleAwardInfo1> awards, int pageNum) {
        if (awards != null){
            awardList.addAll(awards);
        }
        if (this.pageNum == 1) {
            listView.setSelection(0);
        } else if (awards == null) {
            this.pageNum--;
        }
        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
    }

    @Override
    public void showUrgeSuccess() {
        ToastUtils.show(this, getResources().getString(R.string.urge_audit_success));
    }

    @Override
    public void itemClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.urge_audit_bt:
                presenter.showMessage(awardList.get(position).getId());
                break;
            default:
                break;
        }
    }
}
