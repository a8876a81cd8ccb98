/*
 * Start and end month popup. The constructor installs a click listener through setListener that
 * validates the two months, writes them to the TextView remembered by showForTarget, then closes.
 * showForTarget opens or closes the popup at the bottom.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meltatec.enterprise.R;

/**
 * 阶段（起止月份）选择弹框：确定后把 yyyy/MM-yyyy/MM 写进目标文本
 */
public class PhaseSelectPopup extends TimePickerPopup {

    private TextView target;

    public PhaseSelectPopup(Activity context) {
        super(context);
        setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String start = getStartMonth();
                String end = getEndMonth();
                // The comparison is by characters, so it matches month order only while both
                // values share the fixed-width year-then-month form that the substrings below
                // split.
                if (start.compareTo(end) > 0) {
                    Toast.makeText(PhaseSelectPopup.this.context, R.string.start_time_small_than_overtime, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (target != null) {
                    // Splits after four characters into year, slash and month, then a dash and the
                    // same for the end month.
                    target.setText(start.substring(0, 4) + "/" + start.substring(4) + "-"
                            + end.substring(0, 4) + "/" + end.substring(4));
                }
                dismiss();
            }
        });
    }

    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window; 1 gives full opacity.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * 在 view 底部弹出或收起，选中的阶段写进 target
     */
    public void showForTarget(View view, TextView target) {
        this.target = target;
        if (!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

}
