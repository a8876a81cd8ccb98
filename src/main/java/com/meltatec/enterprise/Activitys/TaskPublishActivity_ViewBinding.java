/*
 * Connects TaskPublishActivity's bound fields to views under a source view and routes taps on nine
 * of them to the activity's onViewClicked. Plain fields are found and type-checked in one call.
 * Each clickable view is found, cast, kept in a private field and given a debouncing listener.
 * unbind nulls every bound field on the activity, then detaches the nine listeners through the
 * kept references, and it can run only once.
 */
package com.meltatec.enterprise.Activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatec.enterprise.R;

public class TaskPublishActivity_ViewBinding implements Unbinder {
  private TaskPublishActivity target;

  /**
   * These nine references exist only so unbind can detach the listeners after the activity's own
   * fields have been nulled.
   */
  private View joinPersonView;
  private View signUpEndTimeView;
  private View taskEndTimeView;
  private View chargeNameView;
  private View taskAreaView;
  private View attenNameView;
  private View auditNameView;
  private View backButtonView;
  private View publishButtonView;

  /**
   * Runs on the UI thread; target is final so the anonymous listeners below can capture it and
   * call back into the activity.
   */
  @UiThread
  public TaskPublishActivity_ViewBinding(final TaskPublishActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view. Each view is found, cast, stored and given its
    // listener before the next one.
    View view;
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    target.charNunTv = Utils.findRequiredViewAsType(source, R.id.charNunTv, "field 'charNunTv'", TextView.class);
    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'taskTitle'", EditText.class);
    target.readPoint = Utils.findRequiredViewAsType(source, R.id.read_point, "field 'readPoint'", EditText.class);
    // The description names both the field and onViewClicked, so a missing id reports both in the
    // thrown message.
    view = Utils.findRequiredView(source, R.id.join_person_tv, "field 'joinPersonTv' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and throws, naming the field, if it is
    // not.
    target.joinPersonTv = Utils.castView(view, R.id.join_person_tv, "field 'joinPersonTv'", TextView.class);
    joinPersonView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread
    // re-enables clicks, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method with the tapped view, which is how that one handler
        // can tell the nine sources apart.
        target.onViewClicked(p0);
      }
    });
    target.prizePointLayout = Utils.findRequiredViewAsType(source, R.id.prize_point_layout, "field 'prizePointLayout'", LinearLayout.class);
    target.taskAreaLayout = Utils.findRequiredViewAsType(source, R.id.task_area_layout, "field 'taskAreaLayout'", RelativeLayout.class);
    // Bound as a plain View, so no type check is made.
    target.emptyView1 = Utils.findRequiredView(source, R.id.empty_view_1, "field 'emptyView1'");
    // The radio buttons and groups are bound as fields only; no listener is attached to them here.
    target.specRadioBtn = Utils.findRequiredViewAsType(source, R.id.spec_radio_btn, "field 'specRadioBtn'", RadioButton.class);
    target.rewardRadioBtn = Utils.findRequiredViewAsType(source, R.id.reward_radio_btn, "field 'rewardRadioBtn'", RadioButton.class);
    target.taskTypeGroup = Utils.findRequiredViewAsType(source, R.id.task_type_group, "field 'taskTypeGroup'", RadioGroup.class);
    target.equalsRadioBtn = Utils.findRequiredViewAsType(source, R.id.equals_radio_btn, "field 'equalsRadioBtn'", RadioButton.class);
    target.doubleRadioBtn = Utils.findRequiredViewAsType(source, R.id.double_radio_btn, "field 'doubleRadioBtn'", RadioButton.class);
    target.cutPointGroup = Utils.findRequiredViewAsType(source, R.id.cut_point_group, "field 'cutPointGroup'", RadioGroup.class);
    target.rewardLayout = Utils.findRequiredViewAsType(source, R.id.reward_layout, "field 'rewardLayout'", RelativeLayout.class);
    target.doubleLayout = Utils.findRequiredViewAsType(source, R.id.double_layout, "field 'doubleLayout'", LinearLayout.class);
    target.equalLayout = Utils.findRequiredViewAsType(source, R.id.equal_layout, "field 'equalLayout'", LinearLayout.class);
    target.cutPointLimitLayout = Utils.findRequiredViewAsType(source, R.id.cut_point_limit_layout, "field 'cutPointLimitLayout'", LinearLayout.class);
    // Same find, cast, store and listen steps as the join-person view, here for the sign-up end
    // time.
    view = Utils.findRequiredView(source, R.id.sign_up_end_time, "field 'signUpEndTime' and method 'onViewClicked'");
    target.signUpEndTime = Utils.castView(view, R.id.sign_up_end_time, "field 'signUpEndTime'", TextView.class);
    signUpEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_end_time, "field 'taskEndTime' and method 'onViewClicked'");
    target.taskEndTime = Utils.castView(view, R.id.task_end_time, "field 'taskEndTime'", TextView.class);
    taskEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_name_tv, "field 'chargeNameTv' and method 'onViewClicked'");
    target.chargeNameTv = Utils.castView(view, R.id.charge_name_tv, "field 'chargeNameTv'", TextView.class);
    chargeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_area_tv, "field 'taskAreaTv' and method 'onViewClicked'");
    target.taskAreaTv = Utils.castView(view, R.id.task_area_tv, "field 'taskAreaTv'", TextView.class);
    taskAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.atten_name_tv, "field 'attenNameTv' and method 'onViewClicked'");
    target.attenNameTv = Utils.castView(view, R.id.atten_name_tv, "field 'attenNameTv'", TextView.class);
    attenNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audit_name_tv, "field 'auditNameTv' and method 'onViewClicked'");
    target.auditNameTv = Utils.castView(view, R.id.audit_name_tv, "field 'auditNameTv'", TextView.class);
    auditNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back and publish views must be Buttons; castView throws if either is another type.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onViewClicked'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_button, "field 'publishButton' and method 'onViewClicked'");
    target.publishButton = Utils.castView(view, R.id.publish_button, "field 'publishButton'", Button.class);
    publishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining plain fields are also required, so any missing id aborts the constructor with
    // an exception.
    target.taskTypeTitle = Utils.findRequiredViewAsType(source, R.id.task_type_title, "field 'taskTypeTitle'", TextView.class);
    target.doubleCutPoint = Utils.findRequiredViewAsType(source, R.id.double_cut_point, "field 'doubleCutPoint'", EditText.class);
    target.equalCutPoint = Utils.findRequiredViewAsType(source, R.id.equal_cut_point, "field 'equalCutPoint'", EditText.class);
    target.limitPoint = Utils.findRequiredViewAsType(source, R.id.limit_point, "field 'limitPoint'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskPublishActivity target = this.target;
    // Clearing target first makes unbind one-shot, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its view references once bindings are cleared.
    target.contentEt = null;
    target.charNunTv = null;
    target.taskTitle = null;
    target.readPoint = null;
    target.joinPersonTv = null;
    target.prizePointLayout = null;
    target.taskAreaLayout = null;
    target.emptyView1 = null;
    target.specRadioBtn = null;
    target.rewardRadioBtn = null;
    target.taskTypeGroup = null;
    target.equalsRadioBtn = null;
    target.doubleRadioBtn = null;
    target.cutPointGroup = null;
    target.rewardLayout = null;
    target.doubleLayout = null;
    target.equalLayout = null;
    target.cutPointLimitLayout = null;
    target.signUpEndTime = null;
    target.taskEndTime = null;
    target.chargeNameTv = null;
    target.taskAreaTv = null;
    target.attenNameTv = null;
    target.auditNameTv = null;
    target.backButton = null;
    target.publishButton = null;
    target.taskTypeTitle = null;
    target.doubleCutPoint = null;
    target.equalCutPoint = null;
    target.limitPoint = null;

    // Listeners are detached through the kept references, since the activity's fields are already
    // null, and each reference is then dropped too.
    joinPersonView.setOnClickListener(null);
    joinPersonView = null;
    signUpEndTimeView.setOnClickListener(null);
    signUpEndTimeView = null;
    taskEndTimeView.setOnClickListener(null);
    taskEndTimeView = null;
    chargeNameView.setOnClickListener(null);
    chargeNameView = null;
    taskAreaView.setOnClickListener(null);
    taskAreaView = null;
    attenNameView.setOnClickListener(null);
    attenNameView = null;
    auditNameView.setOnClickListener(null);
    auditNameView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    publishButtonView.setOnClickListener(null);
    publishButtonView = null;
  }
}
