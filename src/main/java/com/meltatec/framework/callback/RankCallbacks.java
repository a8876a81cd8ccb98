/*
 * View contract that shows one RankEmployeeInfo and a rank table passed as a two-dimensional
 * String array.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.RankEmployeeInfo;

public interface RankCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {
        void showRankEmployee(RankEmployeeInfo mRankInfo);

        void showRankTable(String[][] result);

    }

}
