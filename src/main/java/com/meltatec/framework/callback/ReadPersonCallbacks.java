/*
 * View contract that shows read and unread person lists separately, each with its own number.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.ReadPersonInfo;

import java.util.List;

public interface ReadPersonCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {

        void showReadPersons(List<ReadPersonInfo> readPersonList, int readNumber);

        void showUnreadPersons(List<ReadPersonInfo> unreadPersonList, int unreadNumber);

    }
}
