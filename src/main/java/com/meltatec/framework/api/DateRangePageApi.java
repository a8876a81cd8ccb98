/*
 * Posts the employee id, company id, date range and page position as a single JSON body to
 * ApiService.myCheckDetail, unlike the form-style parameter maps the other requests here use. The
 * setters fill the fields, and getObservable serializes them with fastjson when it is called, so
 * each call carries the latest values. Progress display is off for this request.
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

/**
 * 根据时间范围获取绩效考核详情分页
 */
public class DateRangePageApi extends StringDataApi {

    private String employeeId;

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    private String companyId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    private String startDate;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    private String endDate;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    private int pageNo;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    private int pageSize;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public DateRangePageApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(false);
        setCancel(false);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("employeeId", employeeId);
        params.put("companyId", companyId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // By default fastjson leaves out map entries whose value is null, while the int page
        // fields are always present and default to 0; with only employeeId "7" and pageSize 20
        // set, the body holds employeeId, pageNo 0 and pageSize 20.
        String yourJsonString = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), yourJsonString);
        return service.myCheckDetail(requestBody);
    }
}
