/*
 * Base for screens that show one month of data: subclasses call initMonthPicker once rootView
 * exists and implement requestMonth. initData starts on the current month; afterwards each choice
 * confirmed in the popup replaces month and reloads. loadMonth shows month as yyyy-MM in monthTv
 * and passes it to requestMonth with the dash removed.
 */
package com.meltatec.enterprise.Fragments;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.MonthSelectPopupWindow;
import com.meltatec.enterprise.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按月查看的页面（我的积分、我的产值）：顶部 monthTv 选月份，默认当月，选定后按 yyyyMM 加载
 */
public abstract class MonthPickerFragment extends BaseFragment {

    protected TextView monthTv;
    protected String month;   //yyyy-MM
    private MonthSelectPopupWindow monthPopup;

    /**
     * 月份选择：点 monthTv 弹出，确定后加载所选月份
     */
    protected void initMonthPicker() {
        monthTv = (TextView) rootView.findViewById(R.id.monthTv);
        monthPopup = new MonthSelectPopupWindow(getActivity());
        // The popup dims the window to 0.5 when shown; restoring alpha 1.0 on every dismiss undoes
        // that however the popup closes.
        monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                monthPopup.setWindowAlpha(1.0f);
            }
        });
        monthPopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the first seven characters of the trimmed selection, the yyyy-MM part that
                // month stores.
                month = monthPopup.formatSelectedDate().trim().substring(0, 7);
                loadMonth();
            }
        });
        monthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPopup.setWindowAlpha(0.5f);
                monthPopup.showForTarget(v, monthTv);
            }
        });
    }

    @Override
    public void initData() {
        month = new SimpleDateFormat("yyyy-MM").format(new Date());
        loadMonth();
    }

    private void loadMonth() {
        monthTv.setText(month);
        // Removing the dash turns yyyy-MM into the yyyyMM form requestMonth expects.
        requestMonth(month.replace("-", ""));
    }

    /**
     * 请求月份 yyyyMM 的数据
     */
    protected abstract void requestMonth(String yearMonth);
}
