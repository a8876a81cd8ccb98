/*
 * Builds the paged person-list request for listCheckAll. Callers assign pageNo and pageSize
 * directly and may set a name filter and neIds. getObservable then builds a new field map on each
 * call, so nothing carries over from an earlier request.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class PersonListApi extends StringDataApi {
    /**
     * Sent as pagination.pageNo and pagination.pageSize. For example, pageNo 2 and pageSize 20
     * post pagination.pageNo=2 and pagination.pageSize=20. Both are 0 if never assigned.
     */
    public int pageNo;
    public int pageSize;
    private String personName;
    private String neIds;
    private int count;
    public PersonListApi(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService httpService = retrofit.create(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        map.put("a", "0");
        map.put("b", "0");
        map.put("op", "0");
        map.put("pageFlag", "0");
        map.put("pagination.pageNo", pageNo);
        map.put("pagination.pageSize", pageSize);
        map.put("parent", "1");
        // personName and neIds are added only when non-null. When left unset they are omitted from
        // the form, because a null value in the field map would make Retrofit reject the request.
        if (personName != null) {
            //筛选
            map.put("personName", personName);
        }
        if(neIds != null){
            map.put("neIds",neIds);
        }
        return httpService.listCheckAll(map);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNeIds(String neIds) {
        this.neIds = neIds;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
