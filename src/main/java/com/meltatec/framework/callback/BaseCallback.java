package com.meltatec.framework.callback;

public interface BaseCallback<T> {

    void onNext2(T result);

    void onStart2();

    void onError2();

}
