package com.meltatec.framework.callback;

import com.meltatec.framework.models.MonthValueInfo;

public interface MonthValueCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<MonthValueCallbacks.Callback> {

        void showMonthValue(MonthValueInfo monthValueInfo);

    }

}
