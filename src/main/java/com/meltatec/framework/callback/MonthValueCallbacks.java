/*
 * View contract with one hook that receives a MonthValueInfo object to display.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.MonthValueInfo;

public interface MonthValueCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<MonthValueCallbacks.Tag> {

        void showMonthValue(MonthValueInfo monthValueInfo);

    }

}
