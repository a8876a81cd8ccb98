/*
 * View contract that shows prize-buckle items together with their PrizeBuckleTaskTarget, and
 * separately shows a list of ratio detail items.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.PrizeBuckleItem;
import com.meltatec.framework.models.PrizeBuckleTaskTarget;
import com.meltatec.framework.models.RatioDetailItem;

import java.util.List;

public interface PrizeBuckleItemCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<PrizeBuckleItemCallbacks.Tag> {
        /**
         * The target comes with the list, so both arrive in one call.
         */
        void showPrizeBuckleItems(List<PrizeBuckleItem> mPrizeBuckleItem, PrizeBuckleTaskTarget mEntityInfo);

        void showRatioDetails(List<RatioDetailItem> mRatioDetailItems);
    }

}
