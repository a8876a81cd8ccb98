/*
 * Lists notices with pull-down refresh and pull-up paging, and opens a notice's detail screen on
 * tap. Every onResume installs the pull handler again and starts an automatic refresh after 150
 * ms. Refresh resets pageIndex to 1 and clears noticeList, load-more increments pageIndex, and
 * both ask TaskHallListPresenter for notice type "3" filtered by checkFlag. Pages are appended in
 * showNoticeList, which also ends the refresh. Subclasses set checkFlag and detailTag in their
 * constructors to list unread notices instead.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.NoticeDetailActivity;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.NoticeAdapter;
import com.meltatec.framework.callback.NoticeListCallbacks;
import com.meltatec.framework.models.NoticeListMode;
import com.meltatec.framework.presenter.TaskHallListPresenter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 已读公告
 */
public class ReadNoticeFragment extends BaseFragment implements NoticeListCallbacks.Callback {
    /** 已读 checkFlg "1"，详情页只能查看(tag 1)；未读页改为 "0" 和 tag 3 */
    protected String checkFlag = "1";
    /**
     * Passed to the detail screen as "tag"; it also picks the adapter mode, 1 when it is 1 and 0
     * for any other value.
     */
    protected int detailTag = 1;

    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private LinearLayout blankView;
    private TextView blankContent;
    private Context context;
    private TaskHallListPresenter presenter;
    private NoticeAdapter adapter;
    /**
     * Pages are appended here as they arrive, and item clicks read the notice id from it by list
     * position.
     */
    private List<NoticeListMode> noticeList = new ArrayList<>();
    /**
     * Page numbers start at 1; load-more increments this before requesting, refresh resets it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_read_notice, container, false);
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

        blankContent.setText(R.string.empty_data);
        // ListView shows blankView in place of the list whenever the adapter has no rows.
        listView.setEmptyView(blankView);
        // The presenter is not kept here; the field is filled by setPresenter and is used by the
        // pull handlers.
        new TaskHallListPresenter(this, new WeakReference<RxAppCompatActivity>((RxAppCompatActivity) getActivity()));
        //已读公告只能查看
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                intent.putExtra("id", noticeList.get(position).getId());
                intent.putExtra("tag", detailTag);
                startActivity(intent);
            }
        });
        // The adapter mode follows detailTag, so the read list uses mode 1 and the unread
        // subclass, with tag 3, uses mode 0.
        adapter = new NoticeAdapter(context, noticeList, detailTag == 1 ? 1 : 0);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set up on every resume, so coming back to this screen always reloads from
        // page 1.
        initPullToRefresh();
    }

    private void initPullToRefresh() {
        // 下拉刷新，上拉加载更多；公告类型 "3"，已读 checkFlg "1"
        ptrFrame = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.rotate_header_grid_view_frame);
        ptrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number is advanced before the request, so page 1 from refresh is
                // followed by page 2, 3 and so on.
                pageIndex++;
                presenter.loadList(pageIndex, pageSize, "3", "", "", checkFlag);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is allowed only when the list is scrolled to its end and the presenter
                // reports more pages.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, header) && presenter.hasMore();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets to the first page and empties the list before requesting, so the new
                // results are not appended after stale rows.
                pageIndex = 1;
                noticeList.clear();
                adapter.notifyDataSetChanged();
                presenter.loadList(pageIndex, pageSize, "3", "", "", checkFlag);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // Refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, headerView);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Drag resistance 1.7; a refresh triggers once the pull reaches 1.2 times the header
        // height.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold rather than as soon as it is reached.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // Starts a refresh 150 ms after setup, which calls onRefreshBegin as if the user had
        // pulled.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 150);
    }

    /**
     * 页面销毁时解除presenter
     */
    public void releasePresenter() {
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void setPresenter(NoticeListCallbacks.Tag presenter) {
        this.presenter = (TaskHallListPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showNoticeList(List<NoticeListMode> noticeListModes) {
        // A null or empty page adds nothing but still notifies the adapter and ends the refresh,
        // so the header closes in every case.
        if (noticeListModes != null && noticeListModes.size() > 0) {
            noticeList.addAll(noticeListModes);
        }
        adapter.notifyDataSetChanged();
        ptrFrame.refreshComplete();
    }

    @Override
    public void showNoticeListEmpty() {
        //查阅状态变化后重新加载
        ptrFrame.autoRefresh();
    }
}
