/*
 * ButterKnife view binding for TaskDetailActivity: the constructor looks up four views under
 * source and stores them in the activity's fields. unbind clears those fields and drops the
 * activity, so a second unbind throws.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

public class TaskDetailActivity_ViewBinding implements Unbinder {
  private TaskDetailActivity target;

  @UiThread
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.optionBt = Utils.findRequiredViewAsType(source, R.id.option_bt, "field 'optionBt'", Button.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.throughBt = Utils.findRequiredViewAsType(source, R.id.through_bt, "field 'throughBt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.optionBt = null;
    target.mainLayout = null;
    target.throughBt = null;
  }
}
