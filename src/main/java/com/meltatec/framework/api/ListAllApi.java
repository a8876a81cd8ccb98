/*
 * Loads the whole department tree through ApiService.departmentTree, sending only actionType=json
 * and the current AppConstants.curLangue locale, so no input beyond the locale shapes the request.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import com.qunyi.sdk.SdkConfig;
import rx.Observable;
import retrofit2.Retrofit;

public class ListAllApi extends StringDataApi {
    public ListAllApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        // These flags match the single-subtree department request, which sends entity.parentId in
        // addition to the same two keys.
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        long currentTimeMillis = System.currentTimeMillis();
        currentTimeMillis = currentTimeMillis / 1000 + SdkConfig.timeOffset;
        HashMap<String, Object> params = new HashMap<>();
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        return service.departmentTree(params);
    }
}
