/*
 * Date wheel popup identical to DateTimeSelectPopup; the constructor only forwards the activity.
 */
package com.meltatec.enterprise.CustomViews;

import android.app.Activity;

/**
 * 筛选页的日期选择弹框：与 DateTimeSelectPopup 相同（年月日滚轮，返回 yyyy-MM-dd）
 */
public class DateSelectPopup extends DateTimeSelectPopup {

    public DateSelectPopup(Activity context) {
        super(context);
    }

}
