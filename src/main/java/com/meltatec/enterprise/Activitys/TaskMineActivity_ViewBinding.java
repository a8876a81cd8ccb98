/*
 * ButterKnife view binding for TaskMineActivity: the constructor fills joinTv and responsibleTv
 * from source and fails if either view is missing. unbind nulls both and forgets the activity, so
 * calling it twice throws.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

public class TaskMineActivity_ViewBinding implements Unbinder {
  private TaskMineActivity target;

  @UiThread
  public TaskMineActivity_ViewBinding(TaskMineActivity target, View source) {
    this.target = target;

    target.joinTv = Utils.findRequiredViewAsType(source, R.id.join_tv, "field 'joinTv'", TextView.class);
    target.responsibleTv = Utils.findRequiredViewAsType(source, R.id.responsible_tv, "field 'responsibleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskMineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinTv = null;
    target.responsibleTv = null;
  }
}
