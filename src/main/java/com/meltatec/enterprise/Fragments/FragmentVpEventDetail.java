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
import in.srain.cube.views.ptr.a_2;
import in.srain.cube.views.ptr.b_2;
import in.srain.cube.views.ptr.d_2;

public class FragmentVpEventDetail extends LazyBaseFragment {

    private TextView contentTv;
    private int pageIndex = 0;
    private int pageSize = 5;
    private PtrClassicFrameLayout refreshLayout;

    public FragmentVpEventDetail() {

    }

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

        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        contentTv = (TextView) view.findViewById(R.id.content);

        initRefresh(view);
        return view;
    }

    private void initRefresh(View view) {

        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);

        refreshLayout.setPtrHandler(new d_2() {

            // whether the next page can be loaded
            @Override
            public boolean a(PtrFrameLayout frame, View content, View footer) {
                return b_2.d(frame, content, footer);
            }

            // load more: only closes the footer again
            @Override
            public void a(PtrFrameLayout frame) {

                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.c();
                    }
                }, 150);

            }

            // refresh: only closes the header again
            @Override
            public void b(PtrFrameLayout frame) {

                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.c();

                    }
                }, 150);
            }

            // whether a refresh can start
            @Override
            public boolean b(PtrFrameLayout frame, View content, View header) {
                return a_2.c(frame, content, header);
            }
        });

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.d();
            }
        }, 150);

    }


    @Override
    public void initData2() {
        Bundle args = getArguments();
        String content = (args != null ? args.get("ct").toString() : "");
        contentTv.setText(content);
    }

}
