/*
 * Reuses the wheel popup with the month view hidden and a DateTimePicker over the whole inherited
 * content, preset to the current year and month; getSelectedYearMonth cuts the picker's date to
 * its first seven characters.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.View;

import com.meltatec.enterprise.CustomViews.wheelview.WheelConfig;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.DateTimePicker;

import java.util.Calendar;

/**
 * 年份选择弹框（年滚轮，近几年），点确定后由 getSelectedYearMonth() 取 yyyy-MM，调用方取其中的年
 */
public class YearMonthSelectPopup extends WheelSelectPopup {

    private DateTimePicker wheelHelper;

    public YearMonthSelectPopup(Activity context) {
        super(context);
        View contentView = getContentView();

        // 按年选：月份滚轮不显示
        contentView.findViewById(R.id.month).setVisibility(View.GONE);
        // The picker gets the whole content view, so it looks up its wheels inside the inherited
        // layout.
        wheelHelper = new DateTimePicker(contentView, true);
        wheelHelper.density = new WheelConfig(context).getDensity();
        Calendar now = Calendar.getInstance();
        wheelHelper.setYearMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    }

    /**
     * 选中的年月，yyyy-MM
     */
    public String getSelectedYearMonth() {
        // Example: "2018-03-01" gives "2018-03".
        return wheelHelper.getSelectedDateTime().trim().substring(0, 7);
    }

}
