/*
 * Shows the joined prize entries that match filters passed in through the launching Intent: a date
 * range, a status code, an event name and a norm id. The filters are read once in initListeners
 * and shown in a header line, then passed unchanged to the presenter on every refresh and
 * load-more. A refresh resets pageNo to 1 and clears prizeList, a load-more advances pageNo, and
 * showJoinPrizeBuckles appends each returned page. An OK result from the details screen removes
 * the tapped row locally.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.JoinPrizeBuckleAdapter;
import com.meltatec.framework.callback.JoinPrizeBuckleCallbacks;
import com.meltatec.framework.models.JoinPrizeBuckleInfo;
import com.meltatec.framework.presenter.JoinPrizeBuckleListPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 参与的悬赏
 */
public class JoinPrizeFilterResultActivity extends BaseActivity implements JoinPrizeBuckleCallbacks.Callback {

    private final int detailRequestCode = 1;
    private PtrClassicFrameLayout refreshLayout;
    private JoinPrizeBuckleAdapter adapter;
    /**
     * Backing list shared with the adapter; every change is followed by notifyDataSetChanged.
     */
    private List<JoinPrizeBuckleInfo> prizeList  = new ArrayList<>();
    private ListView listView;
    private LinearLayout emptyView;
    private TextView emptyContent;

    private JoinPrizeBuckleListPresenter presenter;
    /**
     * status -10 is only a default; initListeners replaces it with the Intent value.
     */
    private int pageNo = 1,pageSize = 10,status = -10;
    private String startTime,endTime,eventName,statusName,normId;
    private TextView filterText;
    private int clickedPosition;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_join_prize_filter_result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListeners() {

        // The instance is not kept here; the presenter field is set only through setPresenter.
        new JoinPrizeBuckleListPresenter(this, new WeakReference<>(this));
        listView = (ListView) findViewById(R.id.listView);
        filterText = (TextView) findViewById(R.id.tv_start_end_time);
        adapter = new JoinPrizeBuckleAdapter(prizeList,this);
        emptyView = (LinearLayout) findViewById(R.id.blank_view);
        emptyContent = emptyView.findViewById(R.id.blank_content_tv);
        emptyContent.setText(getResources().getString(R.string.empty_data));
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // The status extra arrives as a string; Integer.parseInt throws NumberFormatException if
        // it is absent or not a decimal integer.
        status = Integer.parseInt(getIntent().getStringExtra("status"));
        eventName = getIntent().getStringExtra("eventName");
        statusName = getIntent().getStringExtra("statusName");
        normId = getIntent().getStringExtra("normId");

        // The header is R.string.filter formatted with the start and end times, followed by three
        // spaces and the status label.
        StringBuilder builder = new StringBuilder(String.format(getString(R.string.filter),startTime,endTime)).append("   ").append(statusName);
        filterText.setText(builder);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Remembered so onActivityResult can remove this row after an OK result.
            clickedPosition = position;
            Intent intent = new Intent(JoinPrizeFilterResultActivity.this, PrizeBuckleDetailsActivity.class);
            String pendingId = prizeList.get(position).getQuantifyId();
            intent.putExtra("id", pendingId);
            intent.putExtra("tag", 0);
            startActivityForResult(intent, 1);
        });

        initRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Removes the row locally; if the list becomes empty, autoRefresh requests
                    // page 1 again.
                    prizeList.remove(clickedPosition);
                    if (prizeList.size() == 0) {
                        refreshLayout.autoRefresh();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
    }

    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more needs the list scrolled to its end and the presenter reporting more
                // pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) && presenter.isHasMore();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advanced before the request, so the first load-more asks for page 2.
                pageNo++;
                //上拉加载
                presenter.requestJoinPrizeBuckleList(pageNo,pageSize,startTime,endTime,status,eventName,normId);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下啦刷新
                pageNo = 1;
                // Cleared first so the new page 1 is not appended after old rows.
                prizeList.clear();
                adapter.notifyDataSetChanged();
                presenter.requestJoinPrizeBuckleList(pageNo,pageSize,startTime,endTime,status,eventName,normId);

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
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The first load starts only from this delayed autoRefresh, 150 ms after setup.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    @Override
    public void setPresenter(JoinPrizeBuckleCallbacks.Tag presenter) {
        // Casts to the concrete presenter type; any other Tag implementation throws
        // ClassCastException.
        this.presenter = (JoinPrizeBuckleListPresenter) presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and clearing the presenter ends its link to this screen.
        if (presenter != null){
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onError2() {
    }

    @Override
    public void showJoinPrizeBuckles(List<JoinPrizeBuckleInfo> prizes) {
        // A null result only redraws; otherwise the page is appended before the pull state is
        // closed.
        if(prizes != null) prizeList.addAll(prizes);
        adapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
    }

}
