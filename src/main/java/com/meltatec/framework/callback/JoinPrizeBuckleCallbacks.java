/*
 * View contract with one hook that receives a list of JoinPrizeBuckleInfo entries to display.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.JoinPrizeBuckleInfo;

import java.util.List;

public interface JoinPrizeBuckleCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<JoinPrizeBuckleCallbacks.Tag> {

        void showJoinPrizeBuckles(List<JoinPrizeBuckleInfo> mJoinPrizeBuckleInfo);
    }

}
