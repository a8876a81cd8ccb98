/*
 * Shows a full-screen hint overlay, inflated from a layout, that closes when it is touched. The
 * constructor builds the window once. The showAsDropDown override and the static
 * showAdjustedDropDown size a popup to the space below an anchor on API 24 and above before
 * showing it. toggle shows the popup through showAdjustedDropDown with zero offsets, or dismisses
 * it if it is already open.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meltatec.enterprise.R;

public class CustomHintPopup<T> extends PopupWindow {

  private Context context;
  private View contentView;

  public CustomHintPopup(Activity context) {

    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    contentView = inflater.inflate(R.layout.custom_hint_dailog, null);

    this.setContentView(contentView);

    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    update();

    this.setFocusable(true);
    this.setOutsideTouchable(true);

    // A non-null background is what lets a PopupWindow close on outside touches and the back key
    // on older Android versions.
    this.setBackgroundDrawable(new BitmapDrawable());


    // Touches that no child view handles reach this listener, so tapping the overlay dismisses it;
    // returning false leaves the event unconsumed.
    contentView.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        return false;
      }
    });

  }


  @Override
  public void showAsDropDown(View anchor) {
    if (Build.VERSION.SDK_INT >= 24) {
      Rect visibleFrame = new Rect();
      anchor.getGlobalVisibleRect(visibleFrame);
      // Space below the anchor plus the navigation bar height, e.g. 1920 - 300 + 126 = 1746 px.
      int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom + anchor.getResources()
          .getDimensionPixelSize(anchor.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
      setHeight(height);

    }

    // On API 24 and above the popup is placed at the left edge, directly under the anchor, using
    // the anchor's window coordinates.
    if (Build.VERSION.SDK_INT >= 24) {
      int[] location = new int[2];
      anchor.getLocationInWindow(location);

      showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight() + 0);

    }

    super.showAsDropDown(anchor);
  }

  public static void showAdjustedDropDown(PopupWindow window, View anchor, int xoff, int yoff) {
    if (Build.VERSION.SDK_INT >= 24) {
      Rect visibleFrame = new Rect();
      anchor.getGlobalVisibleRect(visibleFrame);
      // No navigation bar height is added here, e.g. 1920 - 300 = 1620 px.
      int h = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
      window.setHeight(h);

      window.showAsDropDown(anchor, xoff, yoff);
    } else {
      window.showAsDropDown(anchor, xoff, yoff);
    }
  }


  public void toggle(View view) {
    if (!isShowing()) {
      showAdjustedDropDown(CustomHintPopup.this, view, 0, 0);
    } else {
      dismiss();
    }
  }


}
