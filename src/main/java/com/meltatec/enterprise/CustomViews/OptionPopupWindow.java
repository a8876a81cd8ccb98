/*
 * Options popup opened at the bottom of the screen. Its option views live in the inflated layout,
 * and callers reach them through getContentView or getPopupView, which both return the same view.
 * toggle shows the popup at the bottom centre or closes it, and the cancel view closes it.
 * setWindowAlpha changes the host activity's window alpha.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.R;

public class OptionPopupWindow extends PopupWindow {

  private Context context;
  private View contentView;
  private TextView cancelButton;

  public OptionPopupWindow(Activity context) {

    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    contentView = inflater.inflate(R.layout.option_popup_window, null);

    Display display = context.getWindowManager().getDefaultDisplay();
    int h = display.getHeight();
    int w = display.getWidth();

    this.setContentView(contentView);
    // With ADJUST_RESIZE, the popup's window resizes when the soft keyboard opens.
    this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    this.setFocusable(true);
    this.setOutsideTouchable(true);
    update();

    // A transparent ColorDrawable(0) lets outside touches close the popup.
    this.setBackgroundDrawable(new ColorDrawable(0));

    // Window animations come from the BottomPopwindow style resource.
    setAnimationStyle(R.style.BottomPopwindow);

    cancelButton = contentView.findViewById(R.id.cancel_tv);

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hide();
      }
    });


  }

  /**
   * Overrides PopupWindow.getContentView to return the inflated layout kept by this class.
   */
  public View getContentView() {
    return contentView;
  }

  public View getPopupView() {
    return contentView;
  }

  /**
   * Alpha 1.0 leaves the activity window opaque; lower values fade it. The constructor only
   * accepts an Activity, so the cast holds.
   */
  public void setWindowAlpha(float alpha) {
    WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
    lp.alpha = alpha;
    ((Activity) context).getWindow().setAttributes(lp);
  }


  public void toggle(View view) {
    if (!isShowing()) {
      // Bottom centre of the window holding view, with no offset.
      showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    } else {
      dismiss();
    }
  }


  public void hide() {
    dismiss();
  }


}
