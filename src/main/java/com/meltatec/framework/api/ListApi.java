/*
 * Calls ApiService.saveSignInfo with a map holding only actionType=json. It sends no locale and
 * has no fields or setters, so every call sends the same single parameter.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class ListApi extends StringDataApi {
    public ListApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        // The base request gets progress on, cancel on and cache off.
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> params = new HashMap<>();

        params.put("actionType", "json");
        return service.saveSignInfo(params);
    }
}
