/*
 * Sends removals from a record's employee list to saveIsSignup as entity.id and entity.empDelList,
 * together with actionType=json and the current locale.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 保存用户列表删除
 */
public class EmpDeleteApi extends StringDataApi {
    private String recordId;
    private String deletedEmpList;

    public EmpDeleteApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        // Both entity fields are put without a null check, unlike the optional delete list in the
        // add-and-delete request. A null value therefore reaches the map as is.
        map.put("entity.id", recordId);
        map.put("entity.empDelList", deletedEmpList);
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        return service.saveIsSignup(map);
    }
}
