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
 * 年份选择弹框（年滚轮，近几年），点确定后由 getSelectedYearMonth() 取 yyyy-MM，调用方取其中的年
 */
public class YearMonthSelectPopup extends PopupWindow {

    private Activity context;
    private View contentView;
    private View.OnClickListener confirmListener;
    private DateTimePicker wheelHelper;

    public YearMonthSelectPopup(Activity context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.monthly_select_popup_window, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.BottomPopwindow);

        // 按年选：月份滚轮不显示
        contentView.findViewById(R.id.month).setVisibility(View.GONE);
        wheelHelper = new DateTimePicker(contentView, true);
        wheelHelper.density = new WheelConfig(context).getDensity();
        Calendar now = Calendar.getInstance();
        wheelHelper.setYearMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));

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
     * 点确定时回调，回调里用 getSelectedYearMonth() 取值；回调后弹框关闭
     */
    public void setListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 选中的年月，yyyy-MM
     */
    public String getSelectedYearMonth() {
        return wheelHelper.getSelectedDateTime().trim().substring(0, 7);
    }

    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * 在 parent 底部弹出或收起；target 是显示年份的文本（由调用方的监听写入）
     */
    public void toggle(View parent, TextView target) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

}
