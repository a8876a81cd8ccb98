/*
 * Lazily loaded page that shows a text passed through newInstance inside a pull-to-refresh layout.
 * createView inflates the layout and wires the refresh handler. Its refresh and load-more
 * callbacks load nothing and just close the indicator after 150 ms. An auto-refresh is posted at
 * creation. initData2, called by LazyBaseFragment once the page is visible, copies the "ct"
 * argument into contentTv.
 */
package com.meltatec.enterprise.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltatec.enterprise.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;

public class FragmentVpEventDetail extends LazyBaseFragment {

    private TextView contentTv;
    private int pageIndex = 0;
    private int pageSize = 5;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment;
     * content goes through the arguments bundle instead.
     */
    public FragmentVpEventDetail() {

    }

    /**
     * Stores content under "ct" in the arguments, where initData2 reads it back.
     */
    public static FragmentVpEventDetail newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("ct", content);
        FragmentVpEventDetail fragment = new FragmentVpEventDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {

        // Runs once per instance because LazyBaseFragment caches the returned view, so the refresh
        // wiring and auto-refresh below happen only at first creation.
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        contentTv = (TextView) view.findViewById(R.id.content);

        initRefresh(view);
        return view;
    }

    private void initRefresh(View view) {

        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);

        refreshLayout.setPtrHandler(new PtrHandler2() {

            // whether the next page can be loaded
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            // load more: only closes the footer again
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                // Completes after 150 ms, so the footer appears briefly and closes; nothing is
                // appended.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                    }
                }, 150);

            }

            // refresh: only closes the header again
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();

                    }
                }, 150);
            }

            // whether a refresh can start
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        // Posted with a 150 ms delay so onRefreshBegin runs after layout.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 150);

    }


    @Override
    public void initData2() {
        Bundle args = getArguments();
        // Without arguments the text is empty. When arguments exist they must hold "ct", as
        // newInstance ensures, because the value is read with toString.
        String content = (args != null ? args.get("ct").toString() : "");
        contentTv.setText(content);
    }

}
