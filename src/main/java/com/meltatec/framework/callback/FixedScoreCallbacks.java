/*
 * View contract with one hook that receives a list of FixedScoreListInfo entries.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.FixedScoreListInfo;

import java.util.List;

public interface FixedScoreCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showFixedScores(List<FixedScoreListInfo> fixedScoreListInfo);

    }

}
