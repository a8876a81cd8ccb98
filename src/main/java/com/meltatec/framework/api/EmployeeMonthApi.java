/*
 * Posts an employee id, company id and month start as a JSON body to
 * ApiService.dayBTotalAwardCutScore; the setters fill the fields before the request is built.
 */
package com.meltatec.framework.api;

import com.alibaba.fastjson.JSON;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class EmployeeMonthApi extends StringDataApi {

    private String employeeId;

    private String companyId;

    private String monthStart;

    public EmployeeMonthApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setMonthStart(String monthStart) {
        this.monthStart = monthStart;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        // The map holds String values because all three inputs are strings, and fastjson drops
        // null entries by default, so an unset monthStart gives a body without that key, such as
        // {"employeeId":"7","companyId":"3"}.
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", employeeId);
        params.put("companyId", companyId);
        params.put("monthStart", monthStart);
        String yourJsonString = JSON.toJSONString(params);
        // The body is sent as application/json in UTF-8 rather than as form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), yourJsonString);
        return service.dayBTotalAwardCutScore(requestBody);
    }
}
