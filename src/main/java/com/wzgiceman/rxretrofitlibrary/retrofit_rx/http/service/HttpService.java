/*
 * Retrofit declarations for two form-encoded POSTs to the auth server: checking an access token,
 * and exchanging a refresh token. Each emits the raw response body as a String.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 认证服务器：校验令牌、刷新令牌
 */
public interface HttpService {

    @FormUrlEncoded
    @POST("oauth/check_token")
    Observable<String> checkToken(@Field("token") String token);

    @FormUrlEncoded
    @POST("oauth/token")
    Observable<String> refreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);
}
