/*
 * View contract for sign-in: it shows the sign dates for a given year and month, a sign status
 * with its time key, and a sign result message.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.SignDate;
import com.meltatec.framework.models.signStatusInfo;

import java.util.List;

public interface SignCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showSignDates(List<SignDate> dates, int year, int month);

        void showSignStatus(signStatusInfo mSignStatusInfo, int timeKey);

        void showSignResult(String result, String msgCn);

    }

}
