package com.meltatec.framework.callback;

import com.meltatec.framework.models.RatioData;

import java.util.List;

public interface RatioCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<RatioCallbacks.Callback> {
        void showRatios(List<RatioData> ratios);
    }

}
