/*
 * Builds a start and an end month wheel from month_range_popup, preset to January and to the
 * current month of this year. The confirm button only forwards to the listener and leaves the
 * popup open, while cancel dismisses it. The listener reads both months as yyyyMM through toMonth.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.meltatec.enterprise.CustomViews.wheelview.WheelConfig;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.DateTimePicker;

import java.util.Calendar;

/**
 * 起止月份选择弹框（两组年、月滚轮），默认从今年 1 月到本月；
 * 点确定后由 getStartMonth()/getEndMonth() 取 yyyyMM
 */
public class TimePickerPopup extends PopupDialog {

    protected Activity context;
    private View contentView;
    private View.OnClickListener confirmListener;
    private DateTimePicker startPicker;
    private DateTimePicker endPicker;

    public TimePickerPopup(Activity context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.month_range_popup, null);

        setContentView(contentView);
        setAnimationStyle(R.style.TopPopwindow);

        // WheelConfig yields densityDpi, which is handed to both pickers before their values are
        // set.
        int density = new WheelConfig(context).getDensity();
        Calendar now = Calendar.getInstance();
        startPicker = new DateTimePicker(contentView.findViewById(R.id.start_picker), true);
        startPicker.density = density;
        // The month is passed in Calendar's 0-based form, where 0 is January.
        startPicker.setYearMonth(now.get(Calendar.YEAR), 0);
        endPicker = new DateTimePicker(contentView.findViewById(R.id.end_picker), true);
        endPicker.density = density;
        // Calendar.MONTH is also 0-based and is passed unchanged.
        endPicker.setYearMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));

        contentView.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no dismiss here; the caller decides when to close the popup.
                if (confirmListener != null) confirmListener.onClick(view);
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 点确定时回调，回调里用 getStartMonth()/getEndMonth() 取值
     */
    public void setListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 起始月，yyyyMM
     */
    public String getStartMonth() {
        return toMonth(startPicker.getSelectedDateTime());
    }

    /**
     * 截止月，yyyyMM
     */
    public String getEndMonth() {
        return toMonth(endPicker.getSelectedDateTime());
    }

    // "yyyy-MM-dd" -> "yyyyMM"
    private String toMonth(String date) {
        // Example: " 2018-03-01" trims to "2018-03-01" and yields "2018" + "03" = "201803"; the
        // input needs at least seven characters, or substring throws.
        date = date.trim();
        return date.substring(0, 4) + date.substring(5, 7);
    }

    /**
     * 在 anchor 下方弹出；target 是显示起止月的按钮（由调用方的监听写入）
     */
    public void show(Button anchor, Button target) {
        // A second call while the popup is shown does nothing, so it never re-anchors.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

}
