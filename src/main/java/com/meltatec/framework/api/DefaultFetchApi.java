/*
 * Fetches the unread task hall count through ApiService.countUnreadTaskHall, a call that takes no
 * parameters, with progress, cancel and cache all turned off. Instances have no fields of their
 * own, so one can serve repeated refreshes.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import rx.Observable;
import retrofit2.Retrofit;

/**
 * 统计总数
 */
public class DefaultFetchApi extends StringDataApi {

    public DefaultFetchApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(false);
        setCancel(false);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        return service.countUnreadTaskHall();
    }
}
