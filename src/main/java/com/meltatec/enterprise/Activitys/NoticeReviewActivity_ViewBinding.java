/*
 * Binds the notice review screen's views into NoticeReviewActivity's fields. The constructor looks
 * up seven views under source by id and casts each one to its field's type. unbind later clears
 * the same seven fields and drops the activity reference, and it may run only once.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

public class NoticeReviewActivity_ViewBinding implements Unbinder {
  private NoticeReviewActivity target;

  @UiThread
  public NoticeReviewActivity_ViewBinding(NoticeReviewActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type, so the layout must contain all seven views.
    target.auditRecycler = Utils.findRequiredViewAsType(source, R.id.audit_recycler, "field 'auditRecycler'", RecyclerView.class);
    target.rejectBtn = Utils.findRequiredViewAsType(source, R.id.reject_btn, "field 'rejectBtn'", Button.class);
    target.passBtn = Utils.findRequiredViewAsType(source, R.id.pass_btn, "field 'passBtn'", Button.class);
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.option_layout, "field 'optionLayout'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.recallBtn = Utils.findRequiredViewAsType(source, R.id.recall_btn, "field 'recallBtn'", Button.class);
    target.btnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'btnContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeReviewActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.auditRecycler = null;
    target.rejectBtn = null;
    target.passBtn = null;
    target.optionLayout = null;
    target.mainLayout = null;
    target.recallBtn = null;
    target.btnContainer = null;
  }
}
