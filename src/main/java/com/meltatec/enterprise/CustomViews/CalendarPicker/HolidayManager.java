/*
 * Holds one process-wide list of yyyy-MM-dd strings; setDecorDates replaces its contents, and
 * MonthView counts its entries on every draw.
 */
package com.meltatec.enterprise.CustomViews.CalendarPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历上要加装饰的日期 (yyyy-MM-dd), 全局一份
 */
public class HolidayManager {

    private static HolidayManager instance;

    private List<String> decorDates = new ArrayList<>();

    private HolidayManager() {
    }

    public static HolidayManager getInstance() {
        if (instance == null) {
            instance = new HolidayManager();
        }
        return instance;
    }

    /**
     * 设置要装饰的日期, 格式 yyyy-MM-dd
     */
    public void setDecorDates(List<String> dates) {
        // Clearing first leaves exactly the passed dates; a null argument throws from addAll.
        decorDates.clear();
        decorDates.addAll(dates);
    }

    public void clearDates() {
        decorDates.clear();
    }

    List<String> getDecorDates() {
        return decorDates;
    }
}
