/*
 * Shows filter results as one paged, pull-to-refresh list whose content and row targets depend on
 * the "type" extra. initListeners reads the filter values from the launching Intent, builds the
 * three adapters and the row click handler, then initRefresh schedules an automatic refresh that
 * sends the matching presenter query for page 1. The presenter answers through the show*
 * callbacks. These append rows to the list for that kind, attach its adapter on first use and
 * close the refresh header. Pull-up loads the next page the same way, and a row tap opens a detail
 * screen chosen by type, checkFlag and, for notices, the row status.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.MyAuditAdapter;
import com.meltatec.enterprise.adapters.NoticeReviewAdapter;
import com.meltatec.enterprise.adapters.TaskAuditListAdapter;
import com.meltatec.framework.callback.AuditListCallbacks;
import com.meltatec.framework.models.MyAuditInfo;
import com.meltatec.framework.models.NoticeReviewList;
import com.meltatec.framework.models.TaskAuditListMode;
import com.meltatec.framework.presenter.TaskCheckPresenter;
import com.qunyi.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AuditFilterResultActivity extends BaseActivity implements MyAuditAdapter.InnerItemClickListener, AuditListCallbacks.Callback {

    private MyAuditAdapter auditInfoAdapter;
    private ListView listView;
    private LinearLayout blankView;
    private TextView blankContentTv;
    /**
     * The three lists are given to their adapters at construction and are then changed only in
     * place: cleared in onRefreshBegin and appended to by the show* callbacks, each time followed
     * by notifyDataSetChanged.
     */
    private List<MyAuditInfo> auditInfoList = new ArrayList<>();
    private List<NoticeReviewList> noticeList = new ArrayList<>();
    private List<TaskAuditListMode> taskList = new ArrayList<>();
    private NoticeReviewAdapter noticeAdapter;
    private TaskAuditListAdapter taskAdapter;
    private PtrClassicFrameLayout refreshLayout;
    private TaskCheckPresenter presenter;
    /**
     * One-based page number sent with each query; it is reset to 1 on refresh and raised before
     * each load-more, so with pageSize 10 the first pull-up asks for page 2 and the second for
     * page 3.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    //全局变量
    private int type; //根据type进行不同的处理
    /**
     * For each type, checkFlag picks one of two query arguments (for example "1" or "2" for types
     * 0, 5 and 6) and one of two detail screens or tab values.
     */
    private int checkFlag;
    private String startTime;
    private String endTime;
    private String status;
    private String searchName;
    private TextView timeRangeTv;
    private String statusName;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_join_prize_filter_result);
    }

    /**
     * 点击事件的监听
     */
    @Override
    protected void initListeners() {
        // 构造时由 presenter 回调 setPresenter 完成赋值
        new TaskCheckPresenter(new WeakReference<>(this), this);
        timeRangeTv = (TextView) findViewById(R.id.tv_start_end_time);
        listView = (ListView) findViewById(R.id.listView);

        blankView = (LinearLayout) findViewById(R.id.blank_view);
        blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(getResources().getString(R.string.empty_data));
        // The blank view with the empty-data text shows whenever the list has no adapter or an
        // empty one, which covers the time before the first callback and any query that returns
        // nothing.
        listView.setEmptyView(blankView);

        // Missing extras fall back to 0 for checkFlag and type and to null for the strings, which
        // are passed to the presenter as they are.
        Intent intent = getIntent();
        checkFlag = intent.getIntExtra("checkFlag", 0);
        type = intent.getIntExtra("type", 0);
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        status = intent.getStringExtra("status");
        searchName = intent.getStringExtra("searchName");
        statusName = intent.getStringExtra("statusName");

        // The header is the filter string resource formatted with the start and end times, then
        // three spaces and the status label chosen on the filter screen.
        StringBuilder sb = new StringBuilder(String.format(AuditFilterResultActivity.this.getString(R.string.filter), startTime, endTime)).append("   ").append(statusName);
        timeRangeTv.setText(sb);

        auditInfoAdapter = new MyAuditAdapter(auditInfoList, AuditFilterResultActivity.this, checkFlag);
        auditInfoAdapter.setOnInnerItemOnClickListener(this);
        noticeAdapter = new NoticeReviewAdapter(noticeList, AuditFilterResultActivity.this);
        taskAdapter = new TaskAuditListAdapter(taskList, AuditFilterResultActivity.this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list that belongs to the current type, since that list's
                // adapter is the one attached to listView.
                String pid = "";
                Intent intent = null;
                switch (type) {
                    case 0:  //奖罚
                    case 5:  //奖罚
                    case 6:  //奖罚
                        pid = auditInfoList.get(position).getId();
                        intent = new Intent(AuditFilterResultActivity.this, PrizeBuckleDetailsActivity.class);
                        intent.putExtra("id", pid);
                        intent.putExtra("tag", 1);
                        break;
                    case 1:  //公告
                        pid = noticeList.get(position).getId();

                        if (checkFlag == 0) {
                            intent = new Intent(AuditFilterResultActivity.this, NoticeReviewActivity.class);
                            intent.putExtra("id", pid);
                            intent.putExtra("tag", 1);
                        } else {
                            // The notice status must be a numeric string or parseInt throws; for
                            // example "3" or higher opens NoticeDetailActivity with tag 1, while
                            // "2" opens NoticeReviewActivity with tag 2.
                            if (Integer.parseInt(noticeList.get(position).getStatus()) >= 3) {
                                intent = new Intent(AuditFilterResultActivity.this, NoticeDetailActivity.class);
                                intent.putExtra("id", pid);
                                intent.putExtra("tag", 1); //不是待审核的呢
                            } else {
                                intent = new Intent(AuditFilterResultActivity.this, NoticeReviewActivity.class);
                                intent.putExtra("id", pid);
                                intent.putExtra("tag", 2); //初审或者终审的tag=2
                            }
                        }
                        break;
                    case 2:  //任务
                        pid = taskList.get(position).getId();
                        intent = new Intent(AuditFilterResultActivity.this, TaskDetailActivity.class);
                        intent.putExtra("taskId", pid);
                        if (checkFlag == 0) {
                            intent.putExtra("tab", 7);
                        } else {
                            intent.putExtra("tab", 8);
                        }
                        break;
                    case 3: //奖罚申诉审核
                        pid = auditInfoList.get(position).getId();
                        intent = new Intent(AuditFilterResultActivity.this, PrizeBuckleDetailsActivity.class);
                        intent.putExtra("id", pid);
                        intent.putExtra("tag", 2);
                        break;

                }
                startActivity(intent);
            }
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
    }

    /**
     * 刷新数据
     */
    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is allowed only when the list is scrolled to its bottom and the
                // presenter reports more pages, so pageIndex stops growing once hasMorePages is
                // false.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) && presenter.hasMorePages();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The show* callbacks only append, so the lists must be emptied and the adapters
                // notified before page 1 is requested; otherwise a refresh would repeat the rows
                // already shown.
                pageIndex = 1;
                auditInfoList.clear();
                noticeList.clear();
                taskList.clear();
                auditInfoAdapter.notifyDataSetChanged();
                noticeAdapter.notifyDataSetChanged();
                taskAdapter.notifyDataSetChanged();

                // Each type maps to one presenter query and checkFlag picks its first string
                // argument; types 0, 5 and 6 share one call, type 3 ignores checkFlag, and the
                // notice query always passes "3" as an extra argument.
                switch (type) {
                    case 0:  //奖罚
                    case 5:  //奖罚
                    case 6:  //奖罚
                        if (checkFlag == 0) {
                            presenter.loadTaskCheckList(pageIndex, pageSize, "1", status, startTime, endTime, searchName);
                        } else {
                            presenter.loadTaskCheckList(pageIndex, pageSize, "2", status, startTime, endTime, searchName);
                        }
                        break;
                    case 1:  //公告
                        if (checkFlag == 0) {
                            presenter.loadNoticeCheckList(pageIndex, pageSize, "0", status, "3", startTime, endTime, searchName);
                        } else {
                            presenter.loadNoticeCheckList(pageIndex, pageSize, "1", status, "3", startTime, endTime, searchName);
                        }
                        break;
                    case 2: //任务
                        if (checkFlag == 0) {
                            presenter.loadTaskCheckTask(pageIndex, pageSize, "0", status, startTime, endTime, searchName);
                        } else {
                            presenter.loadTaskCheckTask(pageIndex, pageSize, "1", status, startTime, endTime, searchName);
                        }
                        break;
                    case 3: //奖罚申诉审核
                        presenter.loadTaskCheckList(pageIndex, pageSize, "3", status, startTime, endTime, searchName);
                        break;

                }

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number is raised before the request, and the type and checkFlag mapping
                // matches onRefreshBegin, so the two switches must be changed together.
                pageIndex++;
                switch (type) {
                    case 0:  //奖罚
                    case 5:  //奖罚
                    case 6:  //奖罚
                        if (checkFlag == 0) {
                            presenter.loadTaskCheckList(pageIndex, pageSize, "1", status, startTime, endTime, searchName);
                        } else {
                            presenter.loadTaskCheckList(pageIndex, pageSize, "2", status, startTime, endTime, searchName);
                        }
                        break;
                    case 1:  //公告
                        if (checkFlag == 0) {
                            presenter.loadNoticeCheckList(pageIndex, pageSize, "0", status, "3", startTime, endTime, searchName);
                        } else {
                            presenter.loadNoticeCheckList(pageIndex, pageSize, "1", status, "3", startTime, endTime, searchName);
                        }
                        break;
                    case 2: //任务
                        if (checkFlag == 0) {
                            presenter.loadTaskCheckTask(pageIndex, pageSize, "0", status, startTime, endTime, searchName);
                        } else {
                            presenter.loadTaskCheckTask(pageIndex, pageSize, "1", status, startTime, endTime, searchName);
                        }
                        break;

                    case 3: //奖罚申诉审核
                        presenter.loadTaskCheckList(pageIndex, pageSize, "3", status, startTime, endTime, searchName);
                        break;
                }

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // The header tracks its last-update time for this activity, the pull has resistance 1.7
        // and must reach 1.2 times the header height, the refresh starts on release rather than
        // during the pull, and the header stays visible while loading.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // This delayed autoRefresh runs onRefreshBegin and is what loads the first page; nothing
        // else in the activity starts the first query.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is set only through setPresenter, so it may be null here; it is released once
        // and then cleared.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void setPresenter(AuditListCallbacks.Tag p) {
        // The cast requires the Tag to be a TaskCheckPresenter; any other implementation throws
        // ClassCastException here.
        presenter = (TaskCheckPresenter) p;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showMyAudits(List<MyAuditInfo> audits, int total) {
        // A null or empty page adds nothing, but the adapter is still attached and notified and
        // the header is closed, so an empty first page leaves the blank view showing.
        if (audits != null && audits.size() > 0) {
            auditInfoList.addAll(audits);
        }
        // The identity check attaches each adapter only once, so later pages do not reset the
        // adapter and jump the list back to the top.
        if (listView.getAdapter() != auditInfoAdapter) {
            listView.setAdapter(auditInfoAdapter);
        }
        auditInfoAdapter.notifyDataSetChanged();
        // refreshComplete closes the header after a refresh and the footer after a load-more
        // alike.
        refreshLayout.refreshComplete();
    }

    @Override
    public void showNoticeReviews(List<NoticeReviewList> reviews, int total) {
        if (reviews != null && reviews.size() > 0) {
            noticeList.addAll(reviews);
        }
        if (listView.getAdapter() != noticeAdapter) {
            listView.setAdapter(noticeAdapter);
        }
        noticeAdapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
    }

    @Override
    public void showCounts(int state0Count, int state1Count, int state2Count) {

    }

    @Override
    public void showTaskAudits(List<TaskAuditListMode> audits, int total) {
        if (audits != null && audits.size() > 0) {
            taskList.addAll(audits);
        }
        if (listView.getAdapter() != taskAdapter) {
            listView.setAdapter(taskAdapter);
        }
        taskAdapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
    }

    @Override
    public void showUrgeSuccess() {
        ToastUtils.show(AuditFilterResultActivity.this, getResources().getString(R.string.urge_audit_success));
    }

    @Override
    public void itemClick(View v) {
        // The row index comes from the tapped view's tag, which must be an Integer; only the urge
        // button is handled, and it sends the presenter the id of that row in auditInfoList.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.urge_audit_bt:  //加急
                presenter.loadFiltered(auditInfoList.get(position).getId());
                break;
        }
    }
}
