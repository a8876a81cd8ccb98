/*
 * Assigns TaskMinePostedActivity's three bound view fields from a source view and clears them on
 * unbind. Each lookup throws, naming the field, if the id is absent or the view has another type.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;
import com.tencent.qcloud.ui.TemplateTitle;

public class TaskMinePostedActivity_ViewBinding implements Unbinder {
  private TaskMinePostedActivity target;

  @UiThread
  public TaskMinePostedActivity_ViewBinding(TaskMinePostedActivity target, View source) {
    this.target = target;

    target.titleTemplate = Utils.findRequiredViewAsType(source, R.id.title_template, "field 'titleTemplate'", TemplateTitle.class);
    target.ongoingTv = Utils.findRequiredViewAsType(source, R.id.ongoing_tv, "field 'ongoingTv'", TextView.class);
    target.checkingTv = Utils.findRequiredViewAsType(source, R.id.checking_tv, "field 'checkingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskMinePostedActivity target = this.target;
    // target is cleared before the fields, so unbind works once and a second call throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTemplate = null;
    target.ongoingTv = null;
    target.checkingTv = null;
  }
}
