package com.meltatec.framework.callback;

import com.meltatec.framework.models.TotalIntegralListInfo;

import java.util.List;

public interface TotalIntegralCallbacks {

    interface Callback {
    }

    interface Tag extends BaseCallback<TotalIntegralCallbacks.Callback> {

        void showTotalIntegrals(List<TotalIntegralListInfo> mTotalIntegralListInfo);
    }

}
