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

import com.meltatec.enterprise.R;

/**
 * 签到规则弹框：签到时间段和每次签到所得积分
 */
public class RulePopupWindow extends PopupWindow {

    private Activity context;
    private View contentView;
    private TextView ruleText;
    private String signTime;
    private int signScore;

    public RulePopupWindow(Activity context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.rule_popup_window, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        ruleText = contentView.findViewById(R.id.rule_tv);
        contentView.findViewById(R.id.knowTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 记下签到规则：时间段（如 08:00-09:00）和积分，refresh() 时显示
     */
    public void setRule(String signTime, int signScore) {
        this.signTime = signTime;
        this.signScore = signScore;
    }

    public void refresh() {
        if (signTime != null) {
            ruleText.setText(context.getString(R.string.sign_rule_content, signTime, signScore));
        }
    }

    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    public void showAt(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

}
