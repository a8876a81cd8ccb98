/*
 * Centred popup with a through-reason field and an expandable section holding recorder and auditor
 * fields. The expanded flag records whether that section is visible. Clicking its label flips the
 * flag, swaps the label's icon and text, and clears both extra fields when collapsing. toggle
 * resets the section to collapsed and empty before each show. Cancel closes the popup and clears
 * the reason. Callers reach the inputs through getContentView.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.R;

public class ThroughPopupWindow extends PopupWindow {

  private Context context;
  private View contentView;
  private TextView cancelButton;
  private EditText reasonInput;
  private TextView additionalToggle;
  private LinearLayout additionalLayout;
  private EditText recorderInput;
  private EditText auditorInput;
  /**
   * false means additionalLayout is hidden; the label click handler and toggle keep this flag
   * matched to its visibility.
   */
  private boolean expanded = false;

  public ThroughPopupWindow(Activity context) {

    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    contentView = inflater.inflate(R.layout.end_through_ppw, null);

    Display display = context.getWindowManager().getDefaultDisplay();
    int h = display.getHeight();
    int w = display.getWidth();

    this.setContentView(contentView);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    this.setFocusable(true);
    this.setOutsideTouchable(true);
    update();

    this.setBackgroundDrawable(new ColorDrawable(0));

    cancelButton = contentView.findViewById(R.id.cancel);
    reasonInput = contentView.findViewById(R.id.through_reason);

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The reason is cleared only on cancel; closing the popup any other way keeps the typed
        // text for the next show.
        hide();
        reasonInput.setText("");
      }
    });


    additionalToggle = contentView.findViewById(R.id.additional_tv);
    additionalLayout = contentView.findViewById(R.id.additional_layout);
    recorderInput = contentView.findViewById(R.id.recorder);
    auditorInput = contentView.findViewById(R.id.auditor);


    additionalToggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Collapsing hides the section and empties recorder and auditor, so values that are no
        // longer visible are not kept.
        if (expanded) {
          additionalLayout.setVisibility(View.GONE);
          additionalToggle.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
              R.mipmap.additional_open), null, null, null);
          // The label switches between the final_award_point and cancel_award_point string
          // resources, matching the open and take-up icons.
          additionalToggle.setText(R.string.final_award_point);
          recorderInput.setText("");
          auditorInput.setText("");
          expanded = false;
        } else {
          additionalLayout.setVisibility(View.VISIBLE);
          additionalToggle.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
              R.mipmap.additional_takeup), null, null, null);
          additionalToggle.setText(R.string.cancel_award_point);
          expanded = true;
        }

      }
    });


  }

  public View getContentView() {
    return contentView;
  }

  public View getPopupView() {
    return contentView;
  }

  public void setWindowAlpha(float alpha) {
    WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
    lp.alpha = alpha;
    ((Activity) context).getWindow().setAttributes(lp);
  }


  public void toggle(View view) {
    if (!isShowing()) {
      // Each show starts with the section collapsed and the extra fields empty; reasonInput is
      // left as it was.
      additionalLayout.setVisibility(View.GONE);
      recorderInput.setText("");
      auditorInput.setText("");
      expanded = false;
      // Gravity.CENTER places the popup in the middle of the window that holds view.
      showAtLocation(view, Gravity.CENTER, 0, 0);
    } else {
      dismiss();
    }
  }


  /**
   * Closes the popup without clearing any field.
   */
  public void hide() {
    dismiss();
  }


}
