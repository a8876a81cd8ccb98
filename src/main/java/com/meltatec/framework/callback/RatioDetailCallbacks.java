package com.meltatec.framework.callback;

import com.meltatec.framework.models.RatioDetailHeader;
import com.meltatec.framework.models.RatioDetailItem;

import java.util.List;

public interface RatioDetailCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<Callback> {
        void showRatioDetailHeader(RatioDetailHeader ratioDetailHeader);

        void showRatioDetailItems(List<RatioDetailItem> ratioDetailItems);
    }

}
