/*
 * View contract with one hook that receives a list of TotalIntegralListInfo entries.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.TotalIntegralListInfo;

import java.util.List;

public interface TotalIntegralCallbacks {

    interface Tag {
    }

    interface Callback extends BaseCallback<TotalIntegralCallbacks.Tag> {

        void showTotalIntegrals(List<TotalIntegralListInfo> mTotalIntegralListInfo);
    }

}
