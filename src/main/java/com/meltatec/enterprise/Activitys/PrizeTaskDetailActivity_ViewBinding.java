/*
 * Connects PrizeTaskDetailActivity to its layout views. The constructor finds four required views
 * by id and writes them into the activity's fields, and unbind sets those fields to null again.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.CustomViews.ScrollViewWithListView;
import com.meltatec.enterprise.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PrizeTaskDetailActivity_ViewBinding implements Unbinder {
  private PrizeTaskDetailActivity target;

  @UiThread
  public PrizeTaskDetailActivity_ViewBinding(PrizeTaskDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, naming the field
    // in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ScrollViewWithListView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.planBuckleTv = Utils.findRequiredViewAsType(source, R.id.planBuckleTv, "field 'planBuckleTv'", TextView.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll_view, "field 'myScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeTaskDetailActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mPtrFrame = null;
    target.planBuckleTv = null;
    target.myScrollView = null;
  }
}
