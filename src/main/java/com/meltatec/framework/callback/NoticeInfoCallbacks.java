/*
 * View contract for a single notice. It shows the NoticeInfoMode and confirms send, save, recall
 * and delete, each through its own hook.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.NoticeInfoMode;

public interface NoticeInfoCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {

        void showNoticeSent();

        void showNoticeSaved();

        void showNoticeInfo(NoticeInfoMode noticeInfo);

        void showRecallSuccess();

        void showDeleteSuccess();
    }
}
