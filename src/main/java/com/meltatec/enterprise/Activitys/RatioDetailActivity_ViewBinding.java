/*
 * Connects RatioDetailActivity's annotated fields to views in a source hierarchy, routes clicks on
 * the period selector to onViewClicked, and undoes all of it in unbind. The constructor performs
 * one bind, and unbind may be called only once per binding.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

public class RatioDetailActivity_ViewBinding implements Unbinder {
    private RatioDetailActivity target;

    /**
     * Kept separately so unbind can still detach the click listener after the target's own field
     * has been cleared.
     */
    private View timeSelectLayoutView;

    @UiThread
    public RatioDetailActivity_ViewBinding(final RatioDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is missing or the view has a
        // different type, so layout changes must keep these ids and view types.
        target.rotateHeaderListView = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view, "field 'rotateHeaderListView'", ListView.class);
        target.caleSelectTv = Utils.findRequiredViewAsType(source, R.id.cale_select_tv, "field 'caleSelectTv'", TextView.class);
        target.caleSelectIv = Utils.findRequiredViewAsType(source, R.id.cale_select_iv, "field 'caleSelectIv'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        target.headerTotalValueTv = Utils.findRequiredViewAsType(source, R.id.header_total_value_tv, "field 'headerTotalValueTv'", TextView.class);
        target.headerDecutTv = Utils.findRequiredViewAsType(source, R.id.header_decut_tv, "field 'headerDecutTv'", TextView.class);
        target.headerPersonNumTv = Utils.findRequiredViewAsType(source, R.id.header_person_num_tv, "field 'headerPersonNumTv'", TextView.class);
        target.headerRatioTv = Utils.findRequiredViewAsType(source, R.id.header_ratio_tv, "field 'headerRatioTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timeSelectLayout, "field 'timeSelectLayout' and method 'onViewClicked'");
        target.timeSelectLayout = Utils.castView(view, R.id.timeSelectLayout, "field 'timeSelectLayout'", RelativeLayout.class);
        timeSelectLayoutView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RatioDetailActivity target = this.target;
        // A second unbind throws instead of doing nothing; nulling the fields and the listener
        // drops the references this binding holds to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rotateHeaderListView = null;
        target.caleSelectTv = null;
        target.caleSelectIv = null;
        target.rootLayout = null;
        target.headerTotalValueTv = null;
        target.headerDecutTv = null;
        target.headerPersonNumTv = null;
        target.headerRatioTv = null;
        target.timeSelectLayout = null;

        timeSelectLayoutView.setOnClickListener(null);
        timeSelectLayoutView = null;
    }
}
