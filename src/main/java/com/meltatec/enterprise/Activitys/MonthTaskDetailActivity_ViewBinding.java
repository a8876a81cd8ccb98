/*
 * Binds and unbinds the @BindView fields of MonthTaskDetailActivity. The constructor looks up each
 * id in source and assigns it with a type check. ButterKnife's findRequiredViewAsType throws when
 * a required view is missing, so a layout lacking any of these ids fails at bind time. unbind sets
 * all eight fields back to null.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MonthTaskDetailActivity_ViewBinding implements Unbinder {
  private MonthTaskDetailActivity target;

  @UiThread
  public MonthTaskDetailActivity_ViewBinding(MonthTaskDetailActivity target, View source) {
    this.target = target;

    target.taskTypeIv = Utils.findRequiredViewAsType(source, R.id.taskTypeIv, "field 'taskTypeIv'", ImageView.class);
    target.taskTypeTv = Utils.findRequiredViewAsType(source, R.id.taskTypeTv, "field 'taskTypeTv'", TextView.class);
    target.currTypeTv = Utils.findRequiredViewAsType(source, R.id.currTypeTv, "field 'currTypeTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.planBuckleTv = Utils.findRequiredViewAsType(source, R.id.planBuckleTv, "field 'planBuckleTv'", TextView.class);
    target.targetTv = Utils.findRequiredViewAsType(source, R.id.targetTv, "field 'targetTv'", TextView.class);
    target.realTv = Utils.findRequiredViewAsType(source, R.id.realTv, "field 'realTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthTaskDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskTypeIv = null;
    target.taskTypeTv = null;
    target.currTypeTv = null;
    target.listView = null;
    target.mPtrFrame = null;
    target.planBuckleTv = null;
    target.targetTv = null;
    target.realTv = null;
  }
}
