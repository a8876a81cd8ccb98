/*
 * Assigns TaskPersonFilterActivity's two radio buttons, radio group and content layout from a
 * source view, and nulls them on unbind. A missing id or a view of the wrong type makes the
 * constructor throw with a message naming the field.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

public class TaskPersonFilterActivity_ViewBinding implements Unbinder {
  private TaskPersonFilterActivity target;

  @UiThread
  public TaskPersonFilterActivity_ViewBinding(TaskPersonFilterActivity target, View source) {
    this.target = target;

    // The description string only feeds the error message thrown when the lookup fails.
    target.selectRadioBtn = Utils.findRequiredViewAsType(source, R.id.select_radio_btn, "field 'selectRadioBtn'", RadioButton.class);
    target.specRadioBtn = Utils.findRequiredViewAsType(source, R.id.spec_radio_btn, "field 'specRadioBtn'", RadioButton.class);
    target.typeGroup = Utils.findRequiredViewAsType(source, R.id.type_group, "field 'typeGroup'", RadioGroup.class);
    target.personContentLayout = Utils.findRequiredViewAsType(source, R.id.person_content_layout, "field 'personContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskPersonFilterActivity target = this.target;
    // target is cleared before the fields, so unbind succeeds only once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectRadioBtn = null;
    target.specRadioBtn = null;
    target.typeGroup = null;
    target.personContentLayout = null;
  }
}
