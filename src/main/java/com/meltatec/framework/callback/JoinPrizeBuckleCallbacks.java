package com.meltatec.framework.callback;

import com.meltatec.framework.models.JoinPrizeBuckleInfo;

import java.util.List;

public interface JoinPrizeBuckleCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<JoinPrizeBuckleCallbacks.Callback> {

        void showJoinPrizeBuckles(List<JoinPrizeBuckleInfo> mJoinPrizeBuckleInfo);
    }

}
