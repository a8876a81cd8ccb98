/*
 * Calls ApiService.pushMessageList for the client id of the user held in AppConstants.USERINFO,
 * and returns its observable. It is the only request here that takes an
 * HttpStringResultOnNextListener. Page number and size are sent under pageNum and pageSize, with
 * no pagination prefix.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class PageListApi extends StringDataApi {
    private int pageNum;
    private int pageSize;

    public PageListApi(HttpStringResultOnNextListener listener, RxAppCompatActivity appCompatActivity) {
        super(listener, appCompatActivity);
        setShowProgress(false);//是否显示加载框
        setCancel(false);//是否可以被取消
        setCache(false);//是否需要缓存
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // AppConstants.USERINFO must be non-null when the request is built, because
        // getFromClientId is called on it directly.
        map.put("fromClientId", AppConstants.USERINFO.getFromClientId());
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        return service.pushMessageList(map);
    }

}
