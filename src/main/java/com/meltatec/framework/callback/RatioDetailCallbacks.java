/*
 * View contract for ratio details that delivers the RatioDetailHeader and the list of
 * RatioDetailItem through separate hooks.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.RatioDetailHeader;
import com.meltatec.framework.models.RatioDetailItem;

import java.util.List;

public interface RatioDetailCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<Tag> {
        void showRatioDetailHeader(RatioDetailHeader ratioDetailHeader);

        void showRatioDetailItems(List<RatioDetailItem> ratioDetailItems);
    }

}
