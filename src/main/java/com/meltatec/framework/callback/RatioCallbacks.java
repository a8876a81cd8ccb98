/*
 * View contract with one hook that receives a list of RatioData entries.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.RatioData;

import java.util.List;

public interface RatioCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<RatioCallbacks.Tag> {
        void showRatios(List<RatioData> ratios);
    }

}
