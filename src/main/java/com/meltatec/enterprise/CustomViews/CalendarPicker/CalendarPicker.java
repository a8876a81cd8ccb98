/*
 * Vertical calendar widget built in code: a centred title, a row of seven weekday names starting
 * on the locale's first day of the week, and a MonthView. The title TextView is handed to the
 * MonthView so it can write the year-month text. The public setters forward to the MonthView, and
 * release clears its listener and decor.
 */
package com.meltatec.enterprise.CustomViews.CalendarPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * 日历: 标题 (年-月) + 星期栏 + 月视图
 */
public class CalendarPicker extends LinearLayout {

    private MonthView monthView;
    // 选择模式, 目前只有 NONE (只显示)
    private CalendarMode mode = CalendarMode.NONE;

    public CalendarPicker(Context context) {
        this(context, null);
    }

    public CalendarPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8 dp converted with the screen density, e.g. 24 px at density 3.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // 17 here is in sp.
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF333333);
        titleView.setPadding(0, padding, 0, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 星期栏, 从本地的每周第一天开始
        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        // getShortWeekdays is indexed 1 to 7 with Sunday at 1 and index 0 unused. With Monday
        // first (firstDay 2), i = 0 gives (2-1+0)%7+1 = 2, Monday, and i = 6 gives (1+6)%7+1 = 1,
        // Sunday.
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            TextView weekView = new TextView(context);
            weekView.setGravity(Gravity.CENTER);
            weekView.setTextColor(0xFF999999);
            weekView.setText(weekdays[(firstDay - 1 + i) % 7 + 1]);
            // Width 0 with weight 1 gives the seven columns equal shares of the width.
            weekBar.addView(weekView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        monthView = new MonthView(context);
        monthView.titleView = titleView;
        // Fills the title at once so it is not blank before setDate is called.
        monthView.updateTitle();
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示某年某月, month 为 1-12
     */
    public void setDate(int year, int month) {
        monthView.setDate(year, month);
    }

    public void setMode(CalendarMode mode) {
        this.mode = mode;
    }

    /**
     * 是否显示节日名
     */
    public void setFestivalDisplay(boolean display) {
        monthView.setFestivalDisplay(display);
    }

    /**
     * 是否标出今天
     */
    public void setTodayDisplay(boolean display) {
        monthView.setTodayDisplay(display);
    }

    /**
     * 是否把周末标成假日颜色
     */
    public void setHolidayDisplay(boolean display) {
        monthView.setHolidayDisplay(display);
    }

    /**
     * 是否显示补位的上月/下月日期
     */
    public void setDeferredDisplay(boolean display) {
        monthView.setDeferredDisplay(display);
    }

    /**
     * 是否允许上下滑动切换年份
     */
    public void setVscroll(boolean vscroll) {
        monthView.setVscroll(vscroll);
    }

    public void setOnDateScrollChangeListener(MonthView.OnDateScrollListener listener) {
        monthView.setOnDateScrollListener(listener);
    }

    /**
     * 给 HolidayManager 中的日期加装饰
     */
    public void setDPDecor(DayDecor decor) {
        monthView.setDecor(decor);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // 构造时 monthView 还没创建
        if (monthView != null) {
            monthView.invalidate();
        }
    }

    /**
     * 页面销毁时释放监听和装饰
     */
    public void release() {
        // Drops the listener and decor held by the month view; call this when the page is
        // destroyed.
        monthView.setOnDateScrollListener(null);
        monthView.setDecor(null);
    }
}
