/*
 * Generic view contract that every Callback here extends; T is the type passed to setPresenter.
 */
package com.meltatec.framework.callback;

public interface BaseCallback<T> {

    void setPresenter(T result);

    void onStart2();

    void onError2();

}
