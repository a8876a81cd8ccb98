/*
 * Connects the fragment's three filter buttons to the views with those ids in the source view and
 * clears them on unbind. A second unbind throws, because target is nulled on the first.
 */
package com.meltatec.enterprise.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

public class FragmentTaskMineRespon_ViewBinding implements Unbinder {
  private FragmentTaskMineRespon target;

  @UiThread
  public FragmentTaskMineRespon_ViewBinding(FragmentTaskMineRespon target, View source) {
    this.target = target;

    target.typeBtn = Utils.findRequiredViewAsType(source, R.id.typeBtn, "field 'typeBtn'", Button.class);
    target.statusBtn = Utils.findRequiredViewAsType(source, R.id.statusBtn, "field 'statusBtn'", Button.class);
    target.timeBtn = Utils.findRequiredViewAsType(source, R.id.timeBtn, "field 'timeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTaskMineRespon target = this.target;
    // target being null means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeBtn = null;
    target.statusBtn = null;
    target.timeBtn = null;
  }
}
