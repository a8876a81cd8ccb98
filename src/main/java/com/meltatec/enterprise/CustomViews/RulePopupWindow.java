/*
 * Centred rules popup: setRule stores the sign-in period and score, and refresh formats them into
 * rule_tv through the sign_rule_content string. showAt opens the popup and the knowTv button
 * closes it.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltatec.enterprise.R;

/**
 * 签到规则弹框：签到时间段和每次签到所得积分
 */
public class RulePopupWindow extends PopupDialog {

    private Activity context;
    private View contentView;
    private TextView ruleText;
    private String signTime;
    private int signScore;

    public RulePopupWindow(Activity context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.rule_popup_window, null);

        setContentView(contentView);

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
        // Until setRule is called with a non-null time, refresh leaves the text unchanged.
        if (signTime != null) {
            // The resource string receives the time text and the integer score as its two format
            // arguments.
            ruleText.setText(context.getString(R.string.sign_rule_content, signTime, signScore));
        }
    }

    public void showAt(View parent) {
        // Unlike a toggle, calling this while open does nothing.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

}
