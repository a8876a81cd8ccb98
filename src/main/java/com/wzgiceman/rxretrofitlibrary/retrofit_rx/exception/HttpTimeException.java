/*
 * Unchecked exception carrying a server message, which ProgressSubscriber shows as a toast.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception;

/** 服务器返回的业务错误，消息直接提示给用户 */
public class HttpTimeException extends RuntimeException {
    public HttpTimeException(String message) {
        super(message);
    }
}
