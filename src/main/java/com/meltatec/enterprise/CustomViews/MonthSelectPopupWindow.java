/*
 * Bottom popup with year and month wheel pickers. The constructor inflates the layout, sets the
 * wheels to the current month through initWheel, and makes cancel close the popup. The caller
 * supplies the confirm handler with setListener, then reads the choice with getSelectedDate or
 * formatSelectedDate, both of which also close the popup. The showAsDropDown overrides limit the
 * height to the space below the anchor on API 24 and above; showForTarget instead opens the popup
 * at the bottom of the screen.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.wheelview.WheelConfig;
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.DateTimePicker;

import java.util.Calendar;
import java.util.Date;

public class MonthSelectPopupWindow extends PopupWindow {
  private Context context;
  private View contentView;
  private TextView cancelButton, ensureButton;
  private TextView target;
  private View.OnClickListener confirmListener;
  private DateTimePicker wheelHelper;
  private String selectedDate;
  private String formattedDate;


  /**
   * Works only after construction, because ensureButton is looked up in the constructor; each call
   * replaces the earlier click listener on that button.
   */
  public void setListener(View.OnClickListener listener) {
    this.confirmListener = listener;
    ensureButton.setOnClickListener(confirmListener);
  }

  public MonthSelectPopupWindow(Activity context) {

    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    contentView = inflater.inflate(R.layout.monthly_select_popup_window, null);

    Display display = context.getWindowManager().getDefaultDisplay();
    int h = display.getHeight();
    int w = display.getWidth();

    this.setContentView(contentView);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    this.setFocusable(true);
    this.setOutsideTouchable(true);
    update();

    // A transparent ColorDrawable(0) gives the window a background, so outside touches can close
    // it.
    this.setBackgroundDrawable(new ColorDrawable(0));

    // Enter and exit animations come from the BottomPopwindow style resource.
    setAnimationStyle(R.style.BottomPopwindow);

    initWheel();

    ensureButton = contentView.findViewById(R.id.tv_ensure);
    cancelButton = contentView.findViewById(R.id.tv_cancle);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hide();
      }
    });


  }

  public String getSelectedDate() {
    // Keeps the first seven characters of the picker's date-time text, which is the year-month
    // part when that text starts in yyyy-MM form; text shorter than seven characters makes
    // substring throw.
    selectedDate = wheelHelper.getSelectedDateTime().toString();
    hide();
    return selectedDate.substring(0, 7);
  }

  private void initWheel() {
    // WheelConfig is built here only to read the screen density for the picker.
    WheelConfig config = new WheelConfig((Activity) context);
    wheelHelper = new DateTimePicker(contentView, true);
    wheelHelper.density = config.getDensity();
    WheelDateUtils.getDateFormat().toString();

    //获取当前年月
    Calendar now = Calendar.getInstance();
    now.setTime(new Date(System.currentTimeMillis()));
    int currentYear = now.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so January is 0, and the value goes to setYearMonth unchanged.
    int currentMonth = now.get(Calendar.MONTH);


    wheelHelper.setYearMonth(currentYear, currentMonth);
  }

  /**
   * Sets the alpha of the host activity's whole window: 1.0 is opaque and lower values fade it.
   * The cast holds because the constructor only accepts an Activity.
   */
  public void setWindowAlpha(float alpha) {
    WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
    lp.alpha = alpha;
    ((Activity) context).getWindow().setAttributes(lp);
  }


  @Override
  public void showAsDropDown(View anchor) {
    if (Build.VERSION.SDK_INT >= 24) {
      Rect visibleFrame = new Rect();
      anchor.getGlobalVisibleRect(visibleFrame);
      // Space below the anchor's visible bottom, e.g. 1920 - 400 = 1520 px.
      int h = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
      setHeight(h);

    }
    super.showAsDropDown(anchor);
  }

  @Override
  public void showAsDropDown(View anchor, int xoff, int yoff) {
    if (Build.VERSION.SDK_INT >= 24) {
      Rect visibleFrame = new Rect();
      anchor.getGlobalVisibleRect(visibleFrame);
      int h = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
      setHeight(h);

    }
    super.showAsDropDown(anchor, xoff, yoff);
  }

  public void showForTarget(View view, TextView target) {
    // target is stored even when this call closes the popup.
    this.target = target;
    if (!isShowing()) {
      // Opens at the bottom centre of the window that holds view, whatever the position of view
      // itself.
      showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    } else {
      dismiss();
    }
  }


  public void hide() {
    dismiss();
  }

  public String formatSelectedDate() {
    selectedDate = wheelHelper.getSelectedDateTime().toString();
    try {
      // Reformats the picked value as "yyyy-MM-dd HH:mm". If this throws, the stack trace is
      // printed and formattedDate keeps its value from the previous successful call, or null if
      // there was none.
      formattedDate = WheelDateUtils.formatDate(selectedDate, "yyyy-MM-dd HH:mm");
    } catch (Exception e) {
      e.printStackTrace();
    }
    hide();
    return formattedDate;
  }
}
