/*
 * Year-month-day-hour wheel popup: the constructor reveals the day and hour wheels and starts the
 * DateTimePicker at the current hour with minute 0. getSelectedDateTime rewrites the picker's text
 * to a whole hour.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.View;

import com.meltatec.enterprise.CustomViews.wheelview.WheelConfig;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.DateTimePicker;

import java.util.Calendar;

/**
 * 截止时间选择弹框（年、月、日、时滚轮，从当前时刻往后），点确定后由 getSelectedDateTime() 取 yyyy-MM-dd HH:00
 */
public class HourSelectPopup extends WheelSelectPopup {

    private DateTimePicker wheelHelper;

    public HourSelectPopup(Activity context) {
        super(context);
        View contentView = getContentView();

        contentView.findViewById(R.id.day).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.hour).setVisibility(View.VISIBLE);
        // 只选到小时：分钟滚轮不显示
        wheelHelper = new DateTimePicker(contentView, true, true, true);
        wheelHelper.density = new WheelConfig(context).getDensity();
        Calendar now = Calendar.getInstance();
        // The month is zero-based, as Calendar gives it.
        wheelHelper.setDateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), 0);
    }

    /**
     * 选中的时间，yyyy-MM-dd HH:00
     */
    public String getSelectedDateTime() {
        // 滚轮给出 "yyyy-MM-dd  HH:mm"
        String[] parts = wheelHelper.getSelectedDateTime().trim().split("\\s+");
        // Keeps the first two characters of the time part, so 14:35 becomes 14:00; without a
        // space-separated time part, the indexing fails.
        return parts[0] + " " + parts[1].substring(0, 2) + ":00";
    }

}
