/*
 * Shows a list in a RecyclerView, linear for one column and a grid for more, with pull-to-refresh
 * and load-more wired to a ThemeDetailPresenter. The host activity must implement
 * ListInteractionListener, and that listener is handed to the adapter. initViews sets up the
 * refresh layer and schedules an automatic refresh 150 ms later. A refresh resets the page index
 * and clears the items, while load-more increments the page index, and both request the theme
 * list.
 */
package com.meltatec.enterprise.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.Fragments.dummy.DummyContent;
import com.meltatec.enterprise.adapters.MyItemRecyclerViewAdapter;
import com.meltatec.framework.presenter.ThemeDetailPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.List;

/**
 * 展示事件列表的Fragment，支持下拉刷新和上拉加载。
 * 打开后稍作延迟即自动开始刷新。
 */
public class EventItemFragment extends BaseFragment {

    // 要显示项目的列数
    private int columnCount = 1;
    /**
     * Set in onAttach, which runs before onCreateView, so the adapter built there gets the host;
     * onDetach clears it.
     */
    private ListInteractionListener listener;
    // 刷新层
    private PtrClassicFrameLayout refreshLayout;
    // 事件数据
    private List<String> items;
    // 分页页码
    private int pageIndex = 0, pageSize = 0;
    private ThemeDetailPresenter presenter;

    /**
     * 为了实现fragment的功能，必须有一个空的公共构造函数。
     */
    public EventItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, and both 0 and 1 give the linear layout
            // below, so the result matches the default of 1.
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        // 设置适配器
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            recyclerView.setAdapter(new MyItemRecyclerViewAdapter(DummyContent.ITEMS, listener));
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ListInteractionListener) {
            listener = (ListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public void initViews(View rooView) {
        // 初始化刷新层
        initRefreshFrame(rooView);
    }

    @Override
    public void initData() {

    }

    /**
     * 初始化刷新层对象
     */
    private void initRefreshFrame(View rootView) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_grid_view_frame);
        refreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                PtrDefaultHandler.canChildScrollUp(content);
                // Load-more is offered only when the content can be pulled up and
                // presenter.isLoaded() returns true.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, header)
                        && presenter.isLoaded();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                pageIndex++;
                presenter.requestThemeList("");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 0;
                // 刷新时清空数据并重新请求
                items.clear();
                presenter.requestThemeList("");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, footer);
            }
        });
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The refresh is posted on the layout with a 150 ms delay instead of being called
        // directly, so it starts after initViews has returned.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);
    }

    /**
     * 此接口必须由承载Activity实现。
     */
    public interface ListInteractionListener {
        /**
         * The host implements this; the instance is passed to MyItemRecyclerViewAdapter in
         * onCreateView.
         */
        void onListItemSelected(DummyContent.DummyItem item);
    }
}
