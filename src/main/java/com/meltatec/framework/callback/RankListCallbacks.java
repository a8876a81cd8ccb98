package com.meltatec.framework.callback;

import com.meltatec.framework.models.RankGroupModel;
import com.meltatec.framework.models.RankPersonInfo;

import java.util.List;

public interface RankListCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<Callback> {
        void showRankGroups(List<RankGroupModel> mRankGroupModel);

        void showRankPersons(List<RankPersonInfo> mRankPersonInfo);
    }

}
