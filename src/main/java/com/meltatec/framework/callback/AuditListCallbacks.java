/*
 * View contract for an audit list screen. It shows three counts and three kinds of list, each list
 * paired with a number, and confirms a successful urge.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.MyAuditInfo;
import com.meltatec.framework.models.NoticeReviewList;
import com.meltatec.framework.models.TaskAuditListMode;

import java.util.List;

public interface AuditListCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<Tag> {

        /**
         * All three counts arrive together in a single call.
         */
        void showCounts(int myAuditCount, int noticeReviewCount, int taskReviewCount);

        void showTaskAudits(List<TaskAuditListMode> mTaskAuditListMode, int auditNumber);

        void showNoticeReviews(List<NoticeReviewList> mNoticeReviewList, int reviewNumber);

        void showMyAudits(List<MyAuditInfo> myAuditInfos, int auditNumber);

        void showUrgeSuccess();
    }
}
