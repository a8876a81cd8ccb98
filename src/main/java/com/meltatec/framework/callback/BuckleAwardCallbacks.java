/*
 * View contract that shows a list of BuckleAwardInfo1 entries with a sum and confirms a successful
 * urge.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.BuckleAwardInfo1;

import java.util.List;

public interface BuckleAwardCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<BuckleAwardCallbacks.Tag> {

        void showBuckleAwards(List<BuckleAwardInfo1> awards, int sum);

        void showUrgeSuccess();

    }

}
