/*
 * Looks up two TextViews by id in source and stores them in the target's prizeSumCutTv and
 * buckleSumCutTv fields, checking each view's type; unbind clears both fields and the target
 * reference.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

public class AwardBuckleTaskActivity_ViewBinding implements Unbinder {
  private AwardBuckleTaskActivity target;

  @UiThread
  public AwardBuckleTaskActivity_ViewBinding(AwardBuckleTaskActivity target, View source) {
    this.target = target;

    target.prizeSumCutTv = Utils.findRequiredViewAsType(source, R.id.prizeSumCutTv, "field 'prizeSumCutTv'", TextView.class);
    target.buckleSumCutTv = Utils.findRequiredViewAsType(source, R.id.buckleSumCutTv, "field 'buckleSumCutTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardBuckleTaskActivity target = this.target;
    // A second call finds target already null and throws, so unbind may run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prizeSumCutTv = null;
    target.buckleSumCutTv = null;
  }
}
