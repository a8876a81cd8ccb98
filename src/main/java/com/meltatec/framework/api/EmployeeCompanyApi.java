/*
 * Sends an employee id and a company id to ApiService.checkSignInfo and returns its observable.
 * Both values come from setters and are put unconditionally. The request sends no locale key, and
 * per its constructor flags it can be cancelled.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class EmployeeCompanyApi extends StringDataApi {

    private String employeeId;

    private String companyId;

    public EmployeeCompanyApi(HttpOnNextListener listener, RxAppCompatActivity appCompatActivity) {
        super(listener, appCompatActivity);
        setShowProgress(true);//是否显示加载框
        setCancel(true);//是否可以被取消
        setCache(false);//是否需要缓存
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        // Neither key is conditional, so an id whose setter was never called reaches the service
        // as a null map value.
        map.put("entity.employeeId", employeeId);
        map.put("entity.companyId", companyId);
        map.put("actionType", "json");
        return service.checkSignInfo(map);
    }
}
