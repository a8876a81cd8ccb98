/*
 * View contract that shows a notice list, with a separate hook for the empty case.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.NoticeListMode;

import java.util.List;

public interface NoticeListCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        void showNoticeList(List<NoticeListMode> mNoticeListModes);

        void showNoticeListEmpty();
    }

}
