package com.meltatec.enterprise.CustomViews.CalendarPicker;

/**
 * 日历的选择模式
 */
public enum CalendarMode {
    // 只显示, 不可点选日期
    NONE
}
