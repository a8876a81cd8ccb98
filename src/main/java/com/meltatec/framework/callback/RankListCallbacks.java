/*
 * View contract for rank lists, with separate hooks for a list of RankGroupModel and a list of
 * RankPersonInfo.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.RankGroupModel;
import com.meltatec.framework.models.RankPersonInfo;

import java.util.List;

public interface RankListCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {
        void showRankGroups(List<RankGroupModel> mRankGroupModel);

        void showRankPersons(List<RankPersonInfo> mRankPersonInfo);
    }

}
