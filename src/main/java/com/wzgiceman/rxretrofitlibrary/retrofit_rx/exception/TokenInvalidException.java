package com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception;

/** 令牌失效且无法刷新，需要重新登录 */
public class TokenInvalidException extends RuntimeException {
}
