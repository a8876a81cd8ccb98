/*
 * ButterKnife view binding for TaskHallActivity: it fills the title, sign-up and no-sign-up views
 * from source, and unbind nulls them and forgets the activity.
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

public class TaskHallActivity_ViewBinding implements Unbinder {
  private TaskHallActivity target;

  @UiThread
  public TaskHallActivity_ViewBinding(TaskHallActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or of another
    // type.
    target.titleTemplate = Utils.findRequiredViewAsType(source, R.id.title_template, "field 'titleTemplate'", TemplateTitle.class);
    target.signUpTv = Utils.findRequiredViewAsType(source, R.id.sign_up_tv, "field 'signUpTv'", TextView.class);
    target.noSignUpTv = Utils.findRequiredViewAsType(source, R.id.no_sign_up_tv, "field 'noSignUpTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskHallActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTemplate = null;
    target.signUpTv = null;
    target.noSignUpTv = null;
  }
}
