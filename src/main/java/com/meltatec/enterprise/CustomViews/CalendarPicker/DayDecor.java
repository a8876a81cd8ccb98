package com.meltatec.enterprise.CustomViews.CalendarPicker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 日期装饰: 给 HolidayManager 中标记的日期画标记
 */
public interface DayDecor {
    /**
     * 在日期格子上画标记, 先于日期数字画
     *
     * @param rect     日期所在的格子
     * @param paint    画笔 (已抗锯齿)
     * @param dotCount 这一天的第几个标记, 从 0 开始 (同一日期标记多次时)
     */
    void drawDecor(Canvas canvas, Rect rect, Paint paint, int dotCount);
}
