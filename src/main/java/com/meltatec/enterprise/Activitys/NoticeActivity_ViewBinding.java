package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;
import com.tencent.qcloud.ui.TemplateTitle;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    target.readTv = Utils.findRequiredViewAsType(source, R.id.read_tv, "field 'readTv'", TextView.class);
    target.unReadTv = Utils.findRequiredViewAsType(source, R.id.un_read_tv, "field 'unReadTv'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TemplateTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readTv = null;
    target.unReadTv = null;
    target.titleBar = null;
  }
}
