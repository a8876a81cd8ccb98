/*
 * Builds a retry schedule with the shape of an Rx retryWhen function. Each error from the source
 * is paired with an attempt number. A connection or timeout error within three attempts is
 * answered by a delayed timer, whose emission resubscribes the source. Any other error ends the
 * stream with that error.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 连接失败或超时时延时重试，最多 3 次
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int count = 3;
    private final long delay = 1000;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        // range(1, count + 1) emits 1 to 4, and zipWith pairs the n-th error with n. A fourth
        // connection error therefore gets index 4 and fails the index <= count test.
        return errors.zipWith(Observable.range(1, count + 1), new Func2<Throwable, Integer, Wrapper>() {
            @Override
            public Wrapper call(Throwable throwable, Integer index) {
                return new Wrapper(throwable, index);
            }
        }).flatMap(new Func1<Wrapper, Observable<?>>() {
            @Override
            public Observable<?> call(Wrapper wrapper) {
                if ((wrapper.throwable instanceof ConnectException || wrapper.throwable instanceof SocketTimeoutException)
                        && wrapper.index <= count) {
                    // The delay grows with the attempt number: 1000, 2000 and 3000 ms for attempts
                    // 1 to 3.
                    return Observable.timer(delay * wrapper.index, TimeUnit.MILLISECONDS);
                }
                // Any other error type, or the fourth connection or timeout failure, is passed on
                // unchanged and ends the retries.
                return Observable.error(wrapper.throwable);
            }
        });
    }

    private static class Wrapper {
        private final Throwable throwable;
        private final int index;

        Wrapper(Throwable throwable, int index) {
            this.throwable = throwable;
            this.index = index;
        }
    }
}
