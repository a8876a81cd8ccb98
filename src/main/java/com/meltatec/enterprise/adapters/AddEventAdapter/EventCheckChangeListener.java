package com.meltatec.enterprise.adapters.AddEventAdapter;

import io.reactivex.disposables.Disposable;

/**
 * Reports a new check status together with a Disposable.
 */
public interface EventCheckChangeListener {
    void onCheckChanged(Disposable groupInfo, boolean checkStatus);
}
