/*
 * A demo screen that sets up a pull-to-refresh frame. Its handler always allows both refresh and
 * load-more but performs no work in either case. The delayed task, onSetupDone and the click
 * handler have empty bodies.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meltatec.enterprise.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

public class PullToRefreshDemo extends AppCompatActivity implements View.OnClickListener{

    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_to_refresh_demo);

        setupRefresh();
    }

    private void setupRefresh()
    {
        // The layout must contain a PtrClassicFrameLayout with this id, or the cast or the calls
        // below fail.
        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.rotate_header_list_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        //刷新事件处理
        refreshLayout.setPtrHandler(new PtrDefaultHandler2(){

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            /**
             * 是否可以加载更多
             */
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Returning true means load-more is allowed from any scroll position.
                return true;
            }

            /**
             * 是否可以刷新
             */
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning true means a refresh is allowed from any scroll position.
                return true;
            }
        });

        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        // Unlike the detail screen, which uses 200 ms, the header closes over 1000 ms. With
        // pullToRefresh false, the refresh starts when the finger is released.
        refreshLayout.setDurationToClose(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
        onSetupDone();
    }

    private void onSetupDone()
    {
    }

    @Override
    public void onClick(View v)
    {
    }
}
