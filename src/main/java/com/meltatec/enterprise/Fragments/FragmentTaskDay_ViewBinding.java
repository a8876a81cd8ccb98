/*
 * Binds FragmentTaskDay's view fields to views in its layout and routes clicks on three views to
 * the target's onViewClicked. The constructor looks up each required view in source, casts it to
 * the field's type, and keeps its own references to the clickable views. unbind reverses this by
 * nulling the target's fields and clearing those listeners. unbind may run only once per binding:
 * a second call finds target null and throws IllegalStateException.
 */
package com.meltatec.enterprise.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

public class FragmentTaskDay_ViewBinding implements Unbinder {
  private FragmentTaskDay target;

  /**
   * The three clickable views are held here rather than read back from the target, so unbind can
   * still clear their listeners after nulling the target's fields; the layout view has no target
   * field at all.
   */
  private View buttonGotoDetailView;

  private View prizeCutSwitchTvView;

  private View pointDetailContentLayoutView;

  @UiThread
  public FragmentTaskDay_ViewBinding(final FragmentTaskDay target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the message names both the field
    // and the handler method that need this view.
    view = Utils.findRequiredView(source, R.id.button_goto_detail, "field 'buttonGotoDetail' and method 'onViewClicked'");
    target.buttonGotoDetail = Utils.castView(view, R.id.button_goto_detail, "field 'buttonGotoDetail'", ImageView.class);
    buttonGotoDetailView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so rapid taps do not call onViewClicked several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.monthRatioTv = Utils.findRequiredViewAsType(source, R.id.month_ratio_tv, "field 'monthRatioTv'", TextView.class);
    target.monthPersonNumTv = Utils.findRequiredViewAsType(source, R.id.month_person_num_tv, "field 'monthPersonNumTv'", TextView.class);
    target.monthDecutTv = Utils.findRequiredViewAsType(source, R.id.month_decut_tv, "field 'monthDecutTv'", TextView.class);
    target.monthTotalValueTv = Utils.findRequiredViewAsType(source, R.id.month_total_value_tv, "field 'monthTotalValueTv'", TextView.class);
    target.monthSelectedTv = Utils.findRequiredViewAsType(source, R.id.month_selected_tv, "field 'monthSelectedTv'", TextView.class);
    target.valuePersonNumTv = Utils.findRequiredViewAsType(source, R.id.value_person_num_tv, "field 'valuePersonNumTv'", TextView.class);
    target.valueRatioTv = Utils.findRequiredViewAsType(source, R.id.value_ratio_tv, "field 'valueRatioTv'", TextView.class);
    target.valueDecutTv = Utils.findRequiredViewAsType(source, R.id.value_decut_tv, "field 'valueDecutTv'", TextView.class);
    target.valueTotalTv = Utils.findRequiredViewAsType(source, R.id.value_total_tv, "field 'valueTotalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prize_cut_switch_tv, "field 'prizeCutSwitchTv' and method 'onViewClicked'");
    target.prizeCutSwitchTv = Utils.castView(view, R.id.prize_cut_switch_tv, "field 'prizeCutSwitchTv'", TextView.class);
    prizeCutSwitchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tendTitleTv = Utils.findRequiredViewAsType(source, R.id.tend_title_tv, "field 'tendTitleTv'", TextView.class);
    // This layout is needed only for its click handler and has no field on the target, so it is
    // looked up without a cast.
    view = Utils.findRequiredView(source, R.id.point_detail_content_layout, "method 'onViewClicked'");
    pointDetailContentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before any other work, so a repeated
    // unbind is caught by the null check.
    FragmentTaskDay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonGotoDetail = null;
    target.monthRatioTv = null;
    target.monthPersonNumTv = null;
    target.monthDecutTv = null;
    target.monthTotalValueTv = null;
    target.monthSelectedTv = null;
    target.valuePersonNumTv = null;
    target.valueRatioTv = null;
    target.valueDecutTv = null;
    target.valueTotalTv = null;
    target.prizeCutSwitchTv = null;
    target.tendTitleTv = null;

    // Removing the listeners drops the anonymous classes' reference to the target held by these
    // views.
    buttonGotoDetailView.setOnClickListener(null);
    buttonGotoDetailView = null;
    prizeCutSwitchTvView.setOnClickListener(null);
    prizeCutSwitchTvView = null;
    pointDetailContentLayoutView.setOnClickListener(null);
    pointDetailContentLayoutView = null;
  }
}
