/*
 * IOException with a fixed message, which ProgressSubscriber replaces with "Network unavailable".
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception;

import java.io.IOException;

public class NoNetworkException extends IOException {
    public NoNetworkException() {
        super("No network");
    }
}
