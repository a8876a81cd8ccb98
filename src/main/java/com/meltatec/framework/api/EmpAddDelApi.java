/*
 * Saves additions to a record's employee list, and optional removals from it, through
 * saveIsSignupAlt. Callers set the record id and the add and delete lists through the setters
 * before getObservable runs, because that method reads the fields when it is called. The values
 * are sent together with actionType=json and the current locale.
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
 * 保存用户列表添加或删除
 */
public class EmpAddDelApi extends StringDataApi {
    private String recordId;
    private String empAddList;
    private String empDelList;

    public EmpAddDelApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setEmpAddList(String empAddList) {
        this.empAddList = empAddList;
    }

    public void setEmpDelList(String empDelList) {
        this.empDelList = empDelList;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> map = new HashMap<>(3);
        map.put("entity.id", recordId);
        map.put("entity.empAddList", empAddList);
        // The delete list is left out entirely when it is null. The record id and the add list are
        // always put, even when they are null.
        if (empDelList != null)
            map.put("entity.empDelList", empDelList);
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        return service.saveIsSignupAlt(map);
    }
}
