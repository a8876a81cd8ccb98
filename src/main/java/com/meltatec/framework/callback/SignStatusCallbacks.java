/*
 * View contract that shows a signStatusInfo with a time key, plus a pair of result strings.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.signStatusInfo;

public interface SignStatusCallbacks {
    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showSignStatusInfo(signStatusInfo mSignStatusInfo, int timeKey);

        void showSignMessage(String result, String msgCn);

    }
}
