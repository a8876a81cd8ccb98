/*
 * View contract with one hook that receives a list of ManagerCheckInfo entries.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.ManagerCheckInfo;

import java.util.List;

public interface ManagerCheckCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showManagerChecks(List<ManagerCheckInfo> mCheckInfos);
    }

}
