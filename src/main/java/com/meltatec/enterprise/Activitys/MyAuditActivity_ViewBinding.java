/*
 * Binds the activity's four annotated fields (three NumRadioButtons and the RadioGroup) from the
 * given view tree, failing if any is missing. unbind sets them back to null and throws if called
 * twice.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.CustomViews.NumRadioButton;
import com.meltatec.enterprise.R;

public class MyAuditActivity_ViewBinding implements Unbinder {
	private MyAuditActivity target;

	@UiThread
	public MyAuditActivity_ViewBinding(MyAuditActivity target, View source) {
		this.target = target;

		target.prizeButton = Utils.findRequiredViewAsType(source,
				R.id.prize_button, "field 'prizeButton'", NumRadioButton.class);
		target.taskButton = Utils.findRequiredViewAsType(source,
				R.id.task_button, "field 'taskButton'", NumRadioButton.class);
		target.noticeButton = Utils.findRequiredViewAsType(source,
				R.id.notice_button, "field 'noticeButton'", NumRadioButton.class);
		target.typeGroup = Utils.findRequiredViewAsType(source,
				R.id.type_group, "field 'typeGroup'", RadioGroup.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyAuditActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.prizeButton = null;
		target.taskButton = null;
		target.noticeButton = null;
		target.typeGroup = null;
	}
}
