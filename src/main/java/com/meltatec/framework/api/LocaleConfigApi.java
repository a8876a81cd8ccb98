/*
 * Calls ApiService.publishNotice with only the fixed actionType and the current locale, and
 * returns its observable. It holds no state of its own. Per its constructor flags, it shows no
 * progress indicator and cannot be cancelled.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class LocaleConfigApi extends StringDataApi {

    public LocaleConfigApi(HttpOnNextListener listener, RxAppCompatActivity appCompatActivity) {
        super(listener, appCompatActivity);
        setShowProgress(false);//是否显示加载框
        setCancel(false);//是否可以被取消
        setCache(false);//是否需要缓存
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        // AppConstants.curLangue is read at call time, not at construction, so a language change
        // made before the request starts is picked up.
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        return service.publishNotice(map);
    }
}
