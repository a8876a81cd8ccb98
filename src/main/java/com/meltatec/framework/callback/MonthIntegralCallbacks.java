/*
 * View contract for monthly integral data; the full hook also carries the year, the month, the
 * task info and two counts.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.IntegralTaskInfo;
import com.meltatec.framework.models.MonthIntegralInfo;

public interface MonthIntegralCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showMonthIntegral(MonthIntegralInfo mMonthIntegralInfo, int year, int month, IntegralTaskInfo integralTaskInfo
                , int monthNum, int taskNum);

        /**
         * Updates only the month count and passes none of the other data.
         */
        void showMonthIntegralCount(int monthNum);

    }

}
