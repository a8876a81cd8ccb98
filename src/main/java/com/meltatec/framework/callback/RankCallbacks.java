package com.meltatec.framework.callback;

import com.meltatec.framework.models.RankEmployeeInfo;

public interface RankCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<Callback> {
        void showRankEmployee(RankEmployeeInfo mRankInfo);

        void showRankTable(String[][] result);

    }

}
