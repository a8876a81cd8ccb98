package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.wheelview.WheelConfig;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.DateTimePicker;

import java.util.Calendar;

/**
 * 截止时间选择弹框（年、月、日、时滚轮，从当前时刻往后），点确定后由 getSelectedDateTime() 取 yyyy-MM-dd HH:00
 */
public class HourSelectPopup extends PopupWindow {

    private Activity context;
    private View contentView;
    private View.OnClickListener confirmListener;
    private DateTimePicker wheelHelper;

    public HourSelectPopup(Activity context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.monthly_select_popup_window, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.BottomPopwindow);

        contentView.findViewById(R.id.day).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.hour).setVisibility(View.VISIBLE);
        // 只选到小时：分钟滚轮不显示
        wheelHelper = new DateTimePicker(contentView, true, true, true);
        wheelHelper.density = new WheelConfig(context).getDensity();
        Calendar now = Calendar.getInstance();
        wheelHelper.setDateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), 0);

        contentView.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) confirmListener.onClick(view);
                dismiss();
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
     * 点确定时回调，回调里用 getSelectedDateTime() 取值；回调后弹框关闭
     */
    public void setListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 选中的时间，yyyy-MM-dd HH:00
     */
    public String getSelectedDateTime() {
        // 滚轮给出 "yyyy-MM-dd  HH:mm"
        String[] parts = wheelHelper.getSelectedDateTime().trim().split("\\s+");
        return parts[0] + " " + parts[1].substring(0, 2) + ":00";
    }

    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * 在 parent 底部弹出或收起；target 是显示时间的文本（由调用方的监听写入）
     */
    public void toggle(View parent, TextView target) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

}
