/*
 * Sends StringDataApi requests, each over its own newly built OkHttp client and Retrofit. dispatch
 * sends at once when SdkConfig.isTokenValid() holds, and otherwise hands the api to HttpCheck,
 * which calls performRequest back once the token is checked or refreshed. Every builder here uses
 * the same interceptor order: header replacement first, then an offline refusal, CookieInterceptor
 * for cached apis, and HttpErrorInterceptor last, with the api's connection time used for both
 * timeouts. Results are mapped by the api itself and delivered to a ProgressSubscriber on the main
 * thread, and the stream ends when the api's activity is destroyed.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.http;

import android.util.Log;

import com.qunyi.sdk.SdkConfig;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.RxRetrofitApp;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.cookie.CookiesManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.NoNetworkException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.RetryWhenNetworkException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.func.TokeanFunc;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.cookie.CookieInterceptor;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.interceptor.HttpErrorInterceptor;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.subscribers.ProgressSubscriber;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpManager {
    public static HttpManager getInstance() {
        return SingletonHolder.instance;
    }

    private HttpManager() {
    }

    /**
     * Sends with no extra headers, so performRequest skips the header interceptor and only logs.
     */
    public void request(StringDataApi api) {
        dispatch(api, null);
    }

    /**
     * With a valid token the api is sent now with these headers. Otherwise it is queued, and
     * HttpCheck later replays it with SdkConfig.getHeaders(), not with the map passed here.
     */
    public void dispatch(StringDataApi api, HashMap<String, String> headers) {
        Boolean legal = SdkConfig.isTokenValid();
        if (!legal) {
            HttpCheck.getInstance().checkAndQueue(api);
        } else {
            performRequest(api, headers);
        }
    }

    /**
     * Queues for a token check whether or not the current token is valid; a new check starts only
     * if none is already running.
     */
    public void queueCheck(StringDataApi api, HashMap<String, String> headers) {
        HttpCheck.getInstance().checkAndQueue(api);
    }

    /**
     * Nothing is checked or queued here, which lets HttpCheck call this directly when it drains
     * its queue after a check or refresh.
     */
    public void performRequest(StringDataApi api, HashMap<String, String> headers) {
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        if (headers != null) {
            // Authorization from RxRetrofitApp is written into the caller's map, replacing any
            // value it already held there.
            headers.put("Authorization", RxRetrofitApp.authorization);
            final Headers headerss = Headers.of(headers);
            httpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    // headers() replaces every header of the outgoing request with this set, so
                    // headers Retrofit added from annotations are dropped.
                    Request.Builder builderoriginal = original.newBuilder().headers(headerss);
                    return chain.proceed(builderoriginal.build());
                }
            });
        } else {
            Log.e("jdoe", " http header is null ");
        }

        httpClientBuilder.cookieJar(new CookiesManager());
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                RxRetrofitApp.getNetworkMonitor().isConnected();
                boolean connected = RxRetrofitApp.getNetworkMonitor().isConnected();
                if (!connected) {
                    // Raised before the call leaves the client, so it travels the observable's
                    // error path, where RetryWhenNetworkException decides whether the call is
                    // resubscribed.
                    throw new NoNetworkException();
                }
                Request request = chain.request();


                return chain.proceed(request);
            }
        });
        // getConnectionTime() is read as seconds and sets the connect and read timeouts alike; for
        // example, 6 gives 6 seconds for each.
        httpClientBuilder.connectTimeout(api.getConnectionTime(), TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(api.getConnectionTime(), TimeUnit.SECONDS);
        // Only cached apis get CookieInterceptor, built with the api's URL.
        if (api.isCache()) {
            httpClientBuilder.addInterceptor(new CookieInterceptor(api.isCache(), api.getUrl()));
        }
        httpClientBuilder.addInterceptor(new HttpErrorInterceptor());

        OkHttpClient okHttpClient = httpClientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(api.getBaseUrl())
                .build();
        ProgressSubscriber subscriber = new ProgressSubscriber(api);
        // retryWhen sits directly on the source, so a retry resubscribes the HTTP call itself.
        // flatMap with TokeanFunc runs before observeOn, on the io side, and the api's own map
        // then runs on the main thread before the ProgressSubscriber receives the result.
        api.getObservable(retrofit)
                .retryWhen(new RetryWhenNetworkException())
                .compose(api.getRxAppCompatActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new TokeanFunc(api, retrofit))
                .observeOn(AndroidSchedulers.mainThread())
                .map(api)
                .subscribe(subscriber);
    }

    /**
     * Builds a client and Retrofit exactly as performRequest does but subscribes to nothing,
     * leaving callers to create services from the returned Retrofit.
     */
    public Retrofit buildRetrofit(BaseApi api, HashMap<String, String> headers) {
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        if (headers != null) {
            headers.put("Authorization", RxRetrofitApp.authorization);
            final Headers headerss = Headers.of(headers);
            httpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder builderoriginal = original.newBuilder().headers(headerss);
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
                    throw new NoNetworkException();
                }
                Request request = chain.request();


                return chain.proceed(request);
            }
        });
        httpClientBuilder.connectTimeout(api.getConnectionTime(), TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(api.getConnectionTime(), TimeUnit.SECONDS);
        if (api.isCache()) {
            httpClientBuilder.addInterceptor(new CookieInterceptor(api.isCache(), api.getUrl()));
        }
        httpClientBuilder.addInterceptor(new HttpErrorInterceptor());

        OkHttpClient okHttpClient = httpClientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(api.getBaseUrl())
                .build();
        return retrofit;
    }

    /**
     * Same setup as buildRetrofit, returning a separate client and Retrofit on each call.
     */
    public Retrofit buildRetrofitCopy(BaseApi api, HashMap<String, String> headers) {
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        if (headers != null) {
            headers.put("Authorization", RxRetrofitApp.authorization);
            final Headers headerss = Headers.of(headers);
            httpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder builderoriginal = original.newBuilder().headers(headerss);
                    return chain.proceed(builderoriginal.build());
                }
            });
        } else {
            Log.e("jdoe", " http header is null ");
        }

        httpClientBuilder.cookieJar(new CookiesManager());
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                RxRetrofitApp.getNetworkMonitor().isConnected();
                boolean connected = RxRetrofitApp.getNetworkMonitor().isConnected();
                if (!connected) {
                    throw new NoNetworkException();
                }
                Request request = chain.request();


                return chain.proceed(request);
            }
        });
        httpClientBuilder.connectTimeout(api.getConnectionTime(), TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(api.getConnectionTime(), TimeUnit.SECONDS);
        if (api.isCache()) {
            httpClientBuilder.addInterceptor(new CookieInterceptor(api.isCache(), api.getUrl()));
        }
        httpClientBuilder.addInterceptor(new HttpErrorInterceptor());

        OkHttpClient okHttpClient = httpClientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(api.getBaseUrl())
                .build();
        return retrofit;
    }

    /**
     * Same as performRequest except that there is no TokeanFunc flatMap, so each result goes from
     * the retried, lifecycle-bound call straight to the api's map and the ProgressSubscriber.
     */
    public void performRequestSilently(StringDataApi api, HashMap<String, String> headers) {
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        if (headers != null) {
            headers.put("Authorization", RxRetrofitApp.authorization);
            final Headers headerss = Headers.of(headers);
            httpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder builderoriginal = original.newBuilder().headers(headerss);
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
                    throw new NoNetworkException();
                }
                Request request = chain.request();


                return chain.proceed(request);
            }
        });
        httpClientBuilder.connectTimeout(api.getConnectionTime(), TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(api.getConnectionTime(), TimeUnit.SECONDS);
        if (api.isCache()) {
            httpClientBuilder.addInterceptor(new CookieInterceptor(api.isCache(), api.getUrl()));
        }
        httpClientBuilder.addInterceptor(new HttpErrorInterceptor());

        OkHttpClient okHttpClient = httpClientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(api.getBaseUrl())
                .build();
        ProgressSubscriber subscriber = new ProgressSubscriber(api);
        api.getObservable(retrofit)
                .retryWhen(new RetryWhenNetworkException())
                .compose(api.getRxAppCompatActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(api)
                .subscribe(subscriber);
    }

    /**
     * The JVM initialises this holder class, and so creates the single HttpManager, the first time
     * getInstance reads instance, and class initialisation runs only once.
     */
    public static final class SingletonHolder {
        public static final HttpManager instance = new HttpManager();
    }


}
