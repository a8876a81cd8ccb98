/*
 * Drop-down list of selectable items, shown below an anchor, with position 0 marked as selected
 * when the popup is built. initViews binds a TimeSelectAdapter to the list and makes touches on
 * the content outside the rows dismiss the popup. setListener attaches the caller's item click
 * handler, and setSelectedPosition moves the mark. On API 24 and above, showAsDropDown computes
 * the height left below the anchor, choosing between the real screen height and the display
 * metrics height by device brand and navigation bar state. It then places the popup just under the
 * anchor.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.TimeSelectAdapter;
import com.meltatec.enterprise.utils.DeviceUtils;
import com.meltatec.enterprise.utils.NavigationBarUtils;

import java.util.List;

public class TimeSelectPopupWindow<T> extends PopupWindow {

  private Context context;
  private View contentView;
  private List<T> items;
  private ListView listView;

  TimeSelectAdapter adapter;

  private AdapterView.OnItemClickListener itemClickListener;


  public TimeSelectPopupWindow(Activity context, List<T> items) {

    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.items = items;
    contentView = inflater.inflate(R.layout.pop_time_select, null, false);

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

    // Window animations come from the TopPopwindow style resource.
    setAnimationStyle(R.style.TopPopwindow);

    initViews();
    // Must follow initViews, because the adapter is created there.
    setSelectedPosition(0);

  }

  /**
   * Works only after construction, because listView is found in initViews; each call replaces the
   * earlier handler.
   */
  public void setListener(AdapterView.OnItemClickListener listener) {
    this.itemClickListener = listener;
    listView.setOnItemClickListener(itemClickListener);
  }

  public void setSelectedPosition(int position) {
    // The adapter's toggleSelection sets the mark, and notifyDataSetChanged makes the list redraw
    // its rows.
    adapter.toggleSelection(position);
    adapter.notifyDataSetChanged();
  }

  private void initViews() {
    listView = contentView.findViewById(R.id.selet_listview);
    adapter = new TimeSelectAdapter(context, items);
    listView.setAdapter(adapter);
    adapter.notifyDataSetChanged();


    // Touches that no child view handles, such as those outside the list rows, reach this listener
    // and dismiss the popup; returning false leaves the event unconsumed.
    contentView.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        return false;
      }
    });
  }


  @Override
  public void showAsDropDown(View anchor) {
    DeviceUtils.getBrand();
    if (Build.VERSION.SDK_INT >= 24) {
      String brand = DeviceUtils.getBrand();
      Rect visibleFrame = new Rect();
      anchor.getGlobalVisibleRect(visibleFrame);

      // This starting value is overwritten in every branch of the switch below.
      int h = context.getResources().getDisplayMetrics().heightPixels;


      // The usable height depends on how each vendor handles the navigation bar
      switch (brand) {
        // With the Huawei bar hidden, the height is measured from the real screen height;
        // otherwise from heightPixels, e.g. 1920 - 300 = 1620 px.
        case "HUAWEI":
          if (NavigationBarUtils.isHuaweiNavigationHidden((Activity) this.context)) {
            h = NavigationBarUtils.getRealScreenHeight((Activity) this.context) - visibleFrame.bottom;

          } else {
            h = context.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
          }
          break;

        case "SMARTISAN":
          // Display metrics height only when a navigation bar exists and is not hidden; any other
          // case uses the real screen height.
          if (NavigationBarUtils.hasNavigationBar(this.context)
              && !NavigationBarUtils.isSmartisanNavigationHidden(this.context)) {
            h = context.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
          } else {
            h = NavigationBarUtils.getRealScreenHeight((Activity) this.context) - visibleFrame.bottom;
          }
          break;

        case "Xiaomi":
          // Display metrics height only when a navigation bar exists and full-screen mode is off;
          // otherwise the real screen height is used.
          if (NavigationBarUtils.hasNavigationBar(this.context)
              && !NavigationBarUtils.isXiaomiFullScreen(this.context)) {

            h = context.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
          } else {
            h = NavigationBarUtils.getRealScreenHeight((Activity) this.context) - visibleFrame.bottom;

          }
          break;
        default:
          // The switch matches brand strings exactly, so any other value, including a different
          // letter case, falls here.
          h = context.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
      }

      setHeight(h);

    }

    if (Build.VERSION.SDK_INT >= 24) {
      int[] location = new int[2];
      anchor.getLocationInWindow(location);

      // x is 0 and y is the anchor's bottom edge in window coordinates, so the popup starts
      // directly under the anchor.
      showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight() + 0);

    }

    super.showAsDropDown(anchor);
  }


  /**
   * Forwards to the showAsDropDown override, so the brand-based height logic applies.
   */
  public void showPopup(Button anchor) {
    showAsDropDown(anchor);
  }

  public void toggle(View view) {
    if (!isShowing()) {
      // Opening goes through the override above; if the popup is already showing, it is dismissed
      // instead.
      showAsDropDown(view);
    } else {
      dismiss();
    }
  }


}
