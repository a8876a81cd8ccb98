/*
 * Requests the event type norm tree through ApiService.eventTypeNormTree, sending only
 * actionType=json and the current AppConstants.curLangue locale, so every call made under the same
 * locale sends identical parameters.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class BaseListApi extends StringDataApi {
    public BaseListApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);


        // The flags passed to the base request are progress on, cancel on and cache off.
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> params = new HashMap<>();

        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        return service.eventTypeNormTree(params);
    }
}
