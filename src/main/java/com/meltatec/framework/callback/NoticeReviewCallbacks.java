/*
 * View contract for reviewing a notice: it shows the detail, confirms a pass or a reject, and
 * hides the loading view.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.NoticeReviewDetail;

public interface NoticeReviewCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {


        void showNoticeReviewDetail(NoticeReviewDetail noticeReviewDetail);

        void showPassSuccess();

        void showRejectSuccess();

        void hideLoadingView();

    }
}
