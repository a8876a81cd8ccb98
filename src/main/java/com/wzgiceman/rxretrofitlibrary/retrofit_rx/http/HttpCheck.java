/*
 * Holds requests back until the access token has been checked. checkAndQueue adds a StringDataApi
 * to pendingApis and, unless the static refreshing flag shows a check already running, calls
 * checkToken against SdkConfig.authBaseUrl. A passing check stores the expiry and server URL, then
 * replays each queued api through HttpManager.performRequest. An invalid, nearly expired or
 * code-bearing reply leads to refreshToken instead, whose reply stores new tokens in SdkConfig
 * before the queue is replayed. Each onError clears the queue and resets the flag, and a
 * TokenInvalidException also ends in resetLogin.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qunyi.event.EventBus;
import com.qunyi.sdk.SdkConfig;
import com.qunyi.utils.JsonUtils;
import com.qunyi.utils.Logger;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.RxRetrofitApp;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.cookie.CookiesManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.NoNetworkException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.TokenInvalidException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.service.HttpService;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.interceptor.HttpErrorInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class HttpCheck {

    /**
     * Created by getInstance on its first call. The queue lives on this instance, while refreshing
     * is static.
     */
    private static HttpCheck instance;

    public static HttpCheck getInstance() {
        if (instance == null) {
            instance = new HttpCheck();
        }
        return instance;
    }

    /**
     * Every request gets its headers replaced by only the Authorization value from RxRetrofitApp.
     * It fails with NoNetworkException when offline, and then passes HttpErrorInterceptor.
     * Timeouts are fixed at 60 seconds, and the scalars converter hands bodies over as String,
     * which the subscribers below cast to.
     */
    Retrofit buildRetrofit() {
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        HashMap<String, String> headersMap = new HashMap<>();

        if (headersMap != null) {
            headersMap.put("Authorization", RxRetrofitApp.authorization);
            final Headers headers = Headers.of(headersMap);
            httpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    // Request.Builder.headers replaces the whole header set, so any header
                    // Retrofit put on the request is dropped.
                    Request.Builder builderoriginal = original.newBuilder().headers(headers);
                    return chain.proceed(builderoriginal.build());
                }
            });
        } else {
            Log.e("jdoe", " https header is null ");
        }

        httpClientBuilder.cookieJar(new CookiesManager());
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                RxRetrofitApp.getNetworkMonitor().isConnected();
                boolean connected = RxRetrofitApp.getNetworkMonitor().isConnected();
                if (!connected) {
                    // Thrown inside the interceptor, so the call fails before reaching the network
                    // and the subscriber's onError receives it, which empties the queue.
                    throw new NoNetworkException();
                }
                Request request = chain.request();
                return chain.proceed(request);
            }
        });
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(new HttpErrorInterceptor());

        OkHttpClient okHttpClient = httpClientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(SdkConfig.authBaseUrl)
                .build();
        return retrofit;
    }

    /**
     * Apis waiting on the current check. The contains test keeps an api from being queued twice,
     * and pop drains the list from the head in the order the apis were queued.
     */
    public LinkedList<StringDataApi> pendingApis = new LinkedList<StringDataApi>();
    /**
     * True while a check or refresh is in flight, so later callers only queue and return. It is
     * set back to false when the check passes, on every onError, after a refresh reply, and in
     * resetLogin.
     */
    public static boolean refreshing = false;

    /**
     * Every call queues its api, but only the call that finds refreshing false starts a check. The
     * api captured by that call is the one whose rxAppCompatActivity is used to save the refreshed
     * config.
     */
    public void checkAndQueue(StringDataApi api) {
        if (!pendingApis.contains(api)) {
            pendingApis.addLast(api);
        }
        if (refreshing) {
            return;
        }
        refreshing = true;
        Retrofit retrofit = buildRetrofit();
        final HttpService service = retrofit.create(HttpService.class);


        service.checkToken(SdkConfig.accessToken).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                Logger.log("jdoe  retrofitEntity :::: onCompleted");
            }

            // This receives network failures and also exceptions thrown from handleTokenResponse,
            // which RxJava routes here from onNext. Every queued api is dropped, and only a
            // TokenInvalidException also resets login.
            @Override
            public void onError(Throwable e) {
                Logger.log("jdoe  retrofitEntity :::: onError +++ " + e.toString());
                refreshing = false;
                pendingApis.clear();
                if (e instanceof TokenInvalidException) {
                    resetLogin();
                    Logger.log("jdoe oeer CHECK  TokenInvalidException");
                }
            }

            @Override
            public void onNext(Object entity) {
                handleTokenResponse((String) entity);
            }

            // The outcome is chosen by substrings of the reply: invalid_token, or an expiry under
            // ten minutes away, leads to a refresh. A client_id reply further from expiry passes.
            // A reply with a code also falls through to a refresh, and anything else throws.
            public void handleTokenResponse(String entity) {
                Logger.log("jdoe  retrofitEntity :::: " + entity);
                int checkPass = 0;
                JSONObject jsonObject = JSON.parseObject(entity);
                if (entity.contains("invalid_token")) {
                    checkPass = 0;
                } else if (entity.contains("client_id")) {
                    // exp and now are both in seconds. For example, exp 10,500 and now 10,000
                    // leave 500, which is under 600, so the token is refreshed, while exp 11,000
                    // leaves 1,000 and the check passes.
                    long expTime = jsonObject.getLong("exp");
                    long now = System.currentTimeMillis() / 1000;
                    // refresh when the token expires within ten minutes
                    if ((expTime - now) < 10 * 60) {
                        checkPass = 0;
                    } else {
                        checkPass = 1;
                        String baseUrl = jsonObject.getString("server_url");
                        SdkConfig.expireTime = expTime;
                        SdkConfig.setServerUrl(baseUrl);
                    }
                } else if (jsonObject.containsKey("code")) {
                    // The msg array is kept as a string for whoever handles down_time. checkPass
                    // stays 0, so the flow still continues to refreshToken.
                    if (jsonObject.getIntValue("code") == 40001) {
                        JSONArray array = jsonObject.getJSONArray("msg");
                        SdkConfig.downTimeMessage = array.toString();
                        EventBus.getInstance().post("down_time");
                    }
                } else {
                    // Thrown from onNext, this reaches onError above, which clears the queue and
                    // calls resetLogin.
                    throw new TokenInvalidException();
                }

                if (checkPass != 0) {
                    refreshing = false;
                    while (pendingApis.size() > 0) {
                        StringDataApi tmpApi = pendingApis.pop();
                        HttpManager.getInstance().performRequest(tmpApi, SdkConfig.getHeaders());
                    }
                } else {
                    service.refreshToken("refresh_token", SdkConfig.refreshToken).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            Logger.log("jdoe  retrofitEntity :::: onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log("jdoe  retrofitEntity  refresh :::: onError");
                            refreshing = false;
                            pendingApis.clear();

                            if (e instanceof TokenInvalidException) {
                                Logger.log("jdoe  TokenInvalidException  refresh :::: onError");
                                resetLogin();
                            } else if (e instanceof HttpErrorInterceptor.CreateInterceptorExceptioin) {
                                Logger.log("jdoe  CreateInterceptorExceptioin  refresh :::: onError");
                                resetLogin();
                            }
                        }

                        @Override
                        public void onNext(Object entity) {
                            handleRefreshResponse((String) entity);
                        }

                        // A reply containing refresh_token counts as success: the tokens, user,
                        // company and server URL are copied into SdkConfig and saved, then each
                        // queued api is sent with SdkConfig.getHeaders(). Any other reply clears
                        // the queue and throws TokenInvalidException, which the onError above
                        // turns into resetLogin.
                        public void handleRefreshResponse(String entity) {
                            Logger.log("jdoe  retrofitEntity :::: " + entity);
                            int needLogin = 0;
                            if (entity.contains("refresh_token")) {
                                needLogin = 1;
                                try {
                                    org.json.JSONObject jsonObject = JsonUtils.toJSONObject(entity);
                                    SdkConfig.refreshToken = jsonObject.getString("refresh_token");
                                    SdkConfig.accessToken = jsonObject.getString("access_token");
                                    SdkConfig.userId = jsonObject.getString("user_id");
                                    // expires_in is relative, so it is added to the current time
                                    // in seconds. For example, now 1,000 and expires_in 3,600 give
                                    // an expireTime of 4,600.
                                    SdkConfig.expireTime = System.currentTimeMillis() / 1000 + jsonObject.getLong("expires_in");
                                    SdkConfig.companyCode = jsonObject.getString("company_code");
                                    String baseUrl = jsonObject.getString("server_url");
                                    SdkConfig.setServerUrl(baseUrl);
                                    SdkConfig.saveConfig(api.rxAppCompatActivity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                needLogin = 0;
                            }
                            refreshing = false;
                            if (needLogin == 0) {
                                pendingApis.clear();
                                throw new TokenInvalidException();
                            } else {
                                while (pendingApis.size() > 0) {
                                    StringDataApi tmpApi = pendingApis.pop();
                                    HttpManager.getInstance().performRequest(tmpApi, SdkConfig.getHeaders());
                                }
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                    });
                }
            }


            @Override
            public void onStart() {
                super.onStart();
            }
        });

    }

    /**
     * Clears the gate and the queue, then posts the longin event on EventBus for its subscribers
     * to act on.
     */
    public void resetLogin() {
        refreshing = false;
        pendingApis.clear();
        EventBus.getInstance().post("longin");
    }
}
