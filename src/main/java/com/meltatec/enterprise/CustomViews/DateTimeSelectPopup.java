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
 * 日期选择弹框（年、月、日滚轮，今天及以前），点确定后由 getSelectedDateTime() 取 yyyy-MM-dd
 */
public class DateTimeSelectPopup extends PopupWindow {

    private Activity context;
    private View contentView;
    private View.OnClickListener confirmListener;
    private DateTimePicker wheelHelper;

    public DateTimeSelectPopup(Activity context) {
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
        wheelHelper = new DateTimePicker(contentView, true);
        wheelHelper.density = new WheelConfig(context).getDensity();
        Calendar now = Calendar.getInstance();
        wheelHelper.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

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
     * 选中的日期，yyyy-MM-dd
     */
    public String getSelectedDateTime() {
        return wheelHelper.getSelectedDateTime().trim();
    }

    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * 在 parent 底部弹出或收起；target 是显示日期的文本（由调用方的监听写入），
     * height 是内容视图的测量高度（首次弹出前为 0），有值时弹框按它定高
     */
    public void toggle(View parent, TextView target, int height) {
        if (!isShowing()) {
            if (height > 0) setHeight(height);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

}
