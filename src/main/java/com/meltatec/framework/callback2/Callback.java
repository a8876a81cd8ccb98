/*
 * Four callbacks: start, completion and failure hooks, plus a validity query.
 */
package com.meltatec.framework.callback2;

public interface Callback {
    void onStart();

    void onComplete();

    void onFailure();

    boolean isValid();
}
