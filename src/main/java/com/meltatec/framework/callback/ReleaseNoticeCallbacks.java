/*
 * View contract with one hook that receives a list of ReleaseNoticeListMode entries.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.ReleaseNoticeListMode;

import java.util.List;

public interface ReleaseNoticeCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {
        void showReleaseNotices(List<ReleaseNoticeListMode> mReleaseNoticeListMode);
    }
}
