/*
 * Posts an employee id, a company id and a time value to awardCutTaskApp as a JSON request body,
 * not as form or query parameters. The three setters fill the fields and getObservable reads them
 * when it is called, so the setters must run first.
 */
package com.meltatec.framework.api;

import com.alibaba.fastjson.JSON;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 以JSON请求体提交员工、公司和时间
 */
public class EmployeeTimeApi extends StringDataApi {
    private String employeeId;
    private String companyId;
    private String khTime;

    public EmployeeTimeApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);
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

    public void setKhTime(String khTime) {
        this.khTime = khTime;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("employeeId", employeeId);
        map.put("companyId", companyId);
        map.put("khTime", khTime);
        // fastjson turns the three-entry map into one JSON object string. That string becomes the
        // raw body with a UTF-8 JSON content type. No actionType or locale keys are added in this
        // request.
        String route = JSON.toJSONString(map);
        return service.awardCutTaskApp(RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), route));
    }
}
