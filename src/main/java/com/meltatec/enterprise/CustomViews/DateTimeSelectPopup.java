/*
 * Year-month-day wheel popup: the constructor reveals the day wheel in the inherited content view
 * and starts the DateTimePicker at today. getSelectedDateTime reads the picker back, and toggle
 * sets a height before delegating to the inherited two-argument toggle.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.wheelview.WheelConfig;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.DateTimePicker;

import java.util.Calendar;

/**
 * 日期选择弹框（年、月、日滚轮，今天及以前），点确定后由 getSelectedDateTime() 取 yyyy-MM-dd
 */
public class DateTimeSelectPopup extends WheelSelectPopup {

    private DateTimePicker wheelHelper;

    public DateTimeSelectPopup(Activity context) {
        super(context);
        View contentView = getContentView();

        contentView.findViewById(R.id.day).setVisibility(View.VISIBLE);
        wheelHelper = new DateTimePicker(contentView, true);
        wheelHelper.density = new WheelConfig(context).getDensity();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based and is passed on unchanged.
        wheelHelper.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 选中的日期，yyyy-MM-dd
     */
    public String getSelectedDateTime() {
        // trim drops whitespace around the picker's string.
        return wheelHelper.getSelectedDateTime().trim();
    }

    /**
     * 在 parent 底部弹出或收起；target 是显示日期的文本（由调用方的监听写入），
     * height 是内容视图的测量高度（首次弹出前为 0），有值时弹框按它定高
     */
    public void toggle(View parent, TextView target, int height) {
        // The height is applied only before opening; a 0 measurement keeps the current height.
        if (!isShowing() && height > 0) setHeight(height);
        toggle(parent, target);
    }

}
