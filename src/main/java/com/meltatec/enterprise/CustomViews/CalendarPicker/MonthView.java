/*
 * Draws one month as a 6 by 7 grid of day numbers and turns swipes into month or year steps.
 * setDate is the one place year and month change: it refreshes the optional title and requests a
 * redraw, and both swipe paths go through it before telling the scroll listener the new values.
 * Each onDraw reads the shared HolidayManager list, counts how often each yyyy-MM-dd string occurs
 * and hands every occurrence to the DayDecor. The display flags only affect drawing; vscroll only
 * affects touch handling.
 */
package com.meltatec.enterprise.CustomViews.CalendarPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.meltatec.enterprise.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 月视图: 画一个月的日期格子, 左右滑动切换月份, 上下滑动切换年份
 */
public class MonthView extends View {

    /**
     * 滑动切换日期的监听, month 为 1-12
     */
    public interface OnDateScrollListener {
        // 向左滑, 到下个月
        void onScrollLeft(int year, int month);

        // 向右滑, 到上个月
        void onScrollRight(int year, int month);

        // 向上滑, 到下一年
        void onScrollUp(int year, int month);

        // 向下滑, 到上一年
        void onScrollDown(int year, int month);
    }

    /**
     * Six rows of seven always fit a month: at most 6 leading cells plus 31 days is 37, below 42.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int HOLIDAY_COLOR = 0xFFE53935;
    private static final int OTHER_MONTH_COLOR = 0xFFCCCCCC;
    private static final int TODAY_COLOR = 0xFF1E88E5;
    private static final int DECOR_TEXT_COLOR = 0xFFFFFFFF;
    private static final int FESTIVAL_COLOR = 0xFF999999;

    // 固定日期的节日 MM-dd
    private static final Map<String, Integer> FESTIVALS = new HashMap<>();

    static {
        // Values are string resource ids, resolved with getString only when a matching day is
        // drawn.
        FESTIVALS.put("01-01", R.string.festival_new_year);
        FESTIVALS.put("05-01", R.string.festival_labour_day);
        FESTIVALS.put("10-01", R.string.festival_national_day);
        FESTIVALS.put("12-25", R.string.festival_christmas);
    }

    /**
     * month is 1-12 while Calendar months are 0-11, hence the month - 1 conversions below.
     */
    private int year;
    // 1-12
    private int month;
    private boolean festivalDisplay = true;
    private boolean todayDisplay = true;
    private boolean holidayDisplay = true;
    private boolean deferredDisplay = true;
    /**
     * When false, up and down swipes are ignored; left and right swipes still change the month.
     */
    private boolean vscroll = true;
    /**
     * While null, decor dates are ignored entirely, including the white number color.
     */
    private DayDecor decor;
    private OnDateScrollListener scrollListener;
    // 显示 "年-月" 的标题
    TextView titleView;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint festivalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * No flags here because it is reset before every decor call and anti-alias is switched on
     * again there.
     */
    private Paint decorPaint = new Paint();
    private Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Rect is rewritten for each of the 42 cells instead of allocating per cell.
     */
    private Rect cell = new Rect();
    /**
     * Set on ACTION_DOWN and compared against the position at ACTION_UP.
     */
    private float downX, downY;
    // 算作滑动的最小距离
    private int swipeDistance;

    public MonthView(Context context) {
        super(context);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Shows the current month at first; Calendar's 0-based month becomes 1-12.
        month = now.get(Calendar.MONTH) + 1;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(15));
        festivalPaint.setTextAlign(Paint.Align.CENTER);
        festivalPaint.setTextSize(sp(9));
        festivalPaint.setColor(FESTIVAL_COLOR);
        todayPaint.setStyle(Paint.Style.STROKE);
        todayPaint.setColor(TODAY_COLOR);
        // A swipe must travel more than three touch slops; with an 8px slop that is over 24px.
        swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Takes a 1-12 month without checking it; moveMonth wraps months across years before calling.
     */
    void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        updateTitle();
        invalidate();
    }

    void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
        invalidate();
    }

    void setTodayDisplay(boolean display) {
        todayDisplay = display;
        invalidate();
    }

    void setHolidayDisplay(boolean display) {
        holidayDisplay = display;
        invalidate();
    }

    void setDeferredDisplay(boolean display) {
        deferredDisplay = display;
        invalidate();
    }

    void setVscroll(boolean vscroll) {
        // No invalidate, since this flag only changes touch handling.
        this.vscroll = vscroll;
    }

    void setDecor(DayDecor decor) {
        this.decor = decor;
        invalidate();
    }

    void setOnDateScrollListener(OnDateScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * titleView is assigned from outside; the title is a zero-padded four-digit year and two-digit
     * month.
     */
    void updateTitle() {
        if (titleView != null) {
            titleView.setText(String.format(Locale.US, "%04d-%02d", year, month));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows width: each row is 4/5 of a cell width, e.g. width 700 with no padding
        // gives cells of 100 and height 6*100*4/5 = 480.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An unspecified width falls back to the screen width so the cell size is never
            // derived from 0.
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int height = ROWS * cellWidth * 4 / 5 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float cell sizes spread the integer remainder across cells instead of leaving it at the
        // right or bottom edge.
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) ROWS;

        Calendar first = Calendar.getInstance();
        // clear drops the current time of day so only the date fields set next count.
        first.clear();
        first.set(year, month - 1, 1);
        // 本月第一天前空出的格子数
        int lead = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + COLUMNS) % COLUMNS;
        Calendar today = Calendar.getInstance();

        // 每个日期的标记数
        Map<String, Integer> dots = new HashMap<>();
        // A date listed twice gets count 2, so the decor is drawn with indexes 0 and 1.
        for (String date : HolidayManager.getInstance().getDecorDates()) {
            Integer n = dots.get(date);
            dots.put(date, n == null ? 1 : n + 1);
        }

        // The first cell's date lies in the previous month when lead > 0; one day per cell then
        // carries the last cells into the next month.
        Calendar day = (Calendar) first.clone();
        day.add(Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < ROWS * COLUMNS; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            int row = i / COLUMNS;
            int column = i % COLUMNS;
            cell.set((int) (getPaddingLeft() + column * cellWidth), (int) (getPaddingTop() + row * cellHeight),
                    (int) (getPaddingLeft() + (column + 1) * cellWidth), (int) (getPaddingTop() + (row + 1) * cellHeight));
            String number = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            // ascent is negative and descent positive, so subtracting half their sum centres the
            // glyphs vertically on the cell.
            float baseline = cell.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f;

            // Days from neighbouring months are never decorated, circled as today or labelled with
            // a festival.
            if (day.get(Calendar.MONTH) != month - 1) {
                // 上月/下月补位的日期
                if (deferredDisplay) {
                    textPaint.setColor(OTHER_MONTH_COLOR);
                    canvas.drawText(number, cell.centerX(), baseline, textPaint);
                }
                continue;
            }

            // Must match the HolidayManager strings exactly, zero padding included; Locale.US
            // keeps the digits ASCII.
            String key = String.format(Locale.US, "%04d-%02d-%02d", year, month, day.get(Calendar.DAY_OF_MONTH));
            Integer count = dots.get(key);
            boolean decorated = decor != null && count != null;
            if (decorated) {
                // Each occurrence gets its own index k, and resetting the paint keeps one call's
                // settings from leaking into the next.
                for (int k = 0; k < count; k++) {
                    decorPaint.reset();
                    decorPaint.setAntiAlias(true);
                    decor.drawDecor(canvas, cell, decorPaint, k);
                }
            }

            // Year plus day-of-year identifies the calendar day regardless of time of day.
            boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            int weekDay = day.get(Calendar.DAY_OF_WEEK);
            // Color priority is decorated, then today, then weekend, then normal; the today circle
            // below is drawn even on a decorated day.
            if (decorated) {
                textPaint.setColor(DECOR_TEXT_COLOR);
            } else if (todayDisplay && isToday) {
                textPaint.setColor(TODAY_COLOR);
            } else if (holidayDisplay && (weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY)) {
                textPaint.setColor(HOLIDAY_COLOR);
            } else {
                textPaint.setColor(TEXT_COLOR);
            }

            // substring(5) drops the "yyyy-" prefix, leaving the MM-dd form the map uses.
            Integer festival = festivalDisplay ? FESTIVALS.get(key.substring(5)) : null;
            if (festival != null) {
                // 节日名写在数字下方
                canvas.drawText(number, cell.centerX(), baseline - festivalPaint.getTextSize() / 2, textPaint);
                canvas.drawText(getResources().getString(festival), cell.centerX(),
                        baseline + festivalPaint.getTextSize(), festivalPaint);
            } else {
                canvas.drawText(number, cell.centerX(), baseline, textPaint);
            }

            if (todayDisplay && isToday) {
                // 今天画一圈
                canvas.drawCircle(cell.centerX(), cell.centerY(), Math.min(cell.width(), cell.height()) / 2.5f, todayPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture, ACTION_UP included, coming to
        // this view.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Horizontal wins ties, e.g. dx -100 and dy 40 with a 72px threshold moves to the
                // next month.
                if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > swipeDistance) {
                    if (dx < 0) {
                        moveMonth(1);
                        if (scrollListener != null) {
                            // The listener receives the year and month after the change.
                            scrollListener.onScrollLeft(year, month);
                        }
                    } else {
                        moveMonth(-1);
                        if (scrollListener != null) {
                            scrollListener.onScrollRight(year, month);
                        }
                    }
                } else if (vscroll && Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > swipeDistance) {
                    if (dy < 0) {
                        // A year step keeps the month unchanged.
                        setDate(year + 1, month);
                        if (scrollListener != null) {
                            scrollListener.onScrollUp(year, month);
                        }
                    } else {
                        setDate(year - 1, month);
                        if (scrollListener != null) {
                            scrollListener.onScrollDown(year, month);
                        }
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * Calendar.add handles the wrap: month 12 plus 1 becomes setDate(year + 1, 1), and month 1
     * minus 1 becomes setDate(year - 1, 12).
     */
    private void moveMonth(int delta) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.MONTH, delta);
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }
}
