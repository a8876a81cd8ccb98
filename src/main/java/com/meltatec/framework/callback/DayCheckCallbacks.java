/*
 * View contract for daily check data, with separate hooks for a day's statistics, a month's
 * statistics and the list of events for a day.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.DayCheckEventInfo;
import com.meltatec.framework.models.DayCheckStatisticsInfo;
import com.meltatec.framework.models.MonthCheckStatisticsInfo;

import java.util.List;

public interface DayCheckCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {


        void showDayStatistics(DayCheckStatisticsInfo mDayCheckStatisticsInfo);

        void showMonthStatistics(MonthCheckStatisticsInfo mMonthCheckStatisticsInfo);

        /**
         * Events arrive as a list, while each statistics hook takes a single object.
         */
        void showDayEvents(List<DayCheckEventInfo> mDayCheckEventInfos);

    }
}
