/*
 * Shows who has and has not read a notice, identified by the taskId extra, as two tabs over one
 * ListView. Each tab keeps its own list, adapter and page counter, and showRead picks which set
 * the list and the refresh handler act on. Results from TaskReadPresenter arrive in
 * showReadPersons or showUnreadPersons. Each one appends to its list, puts the count into the tab
 * label and ends the refresh. Pulling down reloads the current tab from page 1, and pulling up
 * requests its next page.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.ParticipantAdapter2;
import com.meltatec.framework.callback.ReadPersonCallbacks;
import com.meltatec.framework.models.ReadPersonInfo;
import com.meltatec.framework.presenter.TaskReadPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 公告查阅人员页面：已读 / 未读
 */
public class NoticeReadPersonActivity extends BaseActivity implements View.OnClickListener, ReadPersonCallbacks.Callback {

    /**
     * Flags passed to the presenter to pick the read or the unread list.
     */
    private static final String READ_FLAG = "1";
    private static final String UNREAD_FLAG = "0";

    private TextView readTv;
    private TextView unReadTv;
    private ListView listView;
    private LinearLayout blankView;
    private PtrClassicFrameLayout refreshLayout;

    private TaskReadPresenter presenter;
    private ParticipantAdapter2 readAdapter;
    private ParticipantAdapter2 unreadAdapter;
    private List<ReadPersonInfo> readList = new ArrayList<>();
    private List<ReadPersonInfo> unreadList = new ArrayList<>();

    private String taskId;
    /**
     * Chooses which adapter the ListView shows and which list, page counter and presenter call the
     * refresh and load-more handlers use.
     */
    private boolean showRead = true; // 当前显示已读列表
    /**
     * Page counters start at 1, rise by one per load-more and go back to 1 on refresh; each
     * request asks for pageSize (10) rows.
     */
    private int readPage = 1;
    private int unreadPage = 1;
    private int pageSize = 10;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_notice_read_person);
    }

    @Override
    protected void initListeners() {
        taskId = getIntent().getStringExtra("taskId");
        // The instance is not kept here: presenter is only assigned in setPresenter, and this
        // method calls presenter.loadUnreadList below, so it must be set before that line.
        new TaskReadPresenter(this, new WeakReference<>(this));

        readTv = (TextView) findViewById(R.id.read_tab_tv);
        unReadTv = (TextView) findViewById(R.id.unread_tab_tv);
        listView = (ListView) findViewById(R.id.listView);
        blankView = (LinearLayout) findViewById(R.id.blank_view);
        TextView blankContentTv = (TextView) blankView.findViewById(R.id.blank_content_tv);
        blankContentTv.setText(getResources().getString(R.string.empty_data));
        // The blank view appears whenever the attached adapter has no rows, for either tab.
        listView.setEmptyView(blankView);

        readAdapter = new ParticipantAdapter2(this, readList, 1);
        unreadAdapter = new ParticipantAdapter2(this, unreadList, 0);
        // The read tab is shown first, matching showRead = true.
        listView.setAdapter(readAdapter);

        readTv.setText(getResources().getString(R.string.already_read));
        unReadTv.setText(getResources().getString(R.string.wait_read));
        readTv.setOnClickListener(this);
        unReadTv.setOnClickListener(this);

        initRefresh();
        // 两个页签的人数都要显示，先各取第一页
        presenter.loadUnreadList(taskId, unreadPage, pageSize, UNREAD_FLAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.read_tab_tv:
                // Switching tabs only swaps the adapter and the colors and sends no request, so
                // each tab keeps the pages it already loaded.
                showRead = true;
                readTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                unReadTv.setTextColor(getResources().getColor(R.color.grayText_color));
                listView.setAdapter(readAdapter);
                break;
            case R.id.unread_tab_tv:
                showRead = false;
                readTv.setTextColor(getResources().getColor(R.color.grayText_color));
                unReadTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                listView.setAdapter(unreadAdapter);
                break;
            default:
                break;
        }
    }

    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is allowed only when the list is scrolled to its end and the presenter
                // flag chosen by showRead is true.
                boolean hasMore = showRead ? presenter.isHasMorePage() : presenter.isHasMoreRead();
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer) && hasMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (showRead) {
                    // The counter is raised before the request, e.g. after two load-mores on the
                    // read tab readPage is 3. The rows are appended in showReadPersons.
                    readPage++;
                    presenter.loadReadList(taskId, readPage, pageSize, READ_FLAG);
                } else {
                    unreadPage++;
                    presenter.loadUnreadList(taskId, unreadPage, pageSize, UNREAD_FLAG);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (showRead) {
                    readPage = 1;
                    // Clearing and notifying before the request empties the list at once, so the
                    // page-1 response is not appended after old rows.
                    readList.clear();
                    readAdapter.notifyDataSetChanged();
                    presenter.loadReadList(taskId, readPage, pageSize, READ_FLAG);
                } else {
                    unreadPage = 1;
                    unreadList.clear();
                    unreadAdapter.notifyDataSetChanged();
                    presenter.loadUnreadList(taskId, unreadPage, pageSize, UNREAD_FLAG);
                }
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
        // With false, the refresh starts when the user releases the pull rather than as soon as
        // the distance is reached. The header stays visible while loading.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // autoRefresh runs 150 ms after setup and triggers onRefreshBegin for the tab shown at
        // that time.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    @Override
    public void setPresenter(ReadPersonCallbacks.Tag presenter) {
        // The presenter must be a TaskReadPresenter, otherwise this cast throws.
        this.presenter = (TaskReadPresenter) presenter;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onError2() {
    }

    @Override
    public void showReadPersons(List<ReadPersonInfo> readPersonList, int readNumber) {
        // A null list leaves the rows as they are, but the count is still updated and the refresh
        // is still ended.
        if (readPersonList != null) {
            readList.addAll(readPersonList);
        }
        // The label shows the count passed in, not the number of loaded rows, e.g. "(12)" while
        // only 10 rows are loaded.
        readTv.setText(getResources().getString(R.string.already_read) + "(" + readNumber + ")");
        readAdapter.notifyDataSetChanged();
        refreshLayout.refreshComplete();
    }

    @Override
    public void showUnreadPersons(List<ReadPersonInfo> unreadPersonList, int unreadNumber) {
        if (unreadPersonList != null) {
            unreadList.addAll(unreadPersonList);
        }
        unReadTv.setText(getResources().getString(R.string.wait_read) + "(" + unreadNumber + ")");
        unreadAdapter.notifyDataSetChanged();
        // Both callbacks end the refresh whichever tab is shown.
        refreshLayout.refreshComplete();
    }
}
