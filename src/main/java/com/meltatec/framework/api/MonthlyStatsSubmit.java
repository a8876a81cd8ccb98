/*
 * Sends the same JSON body as MonthlyStatsPost, built from the employee id, month start and
 * month-or-stage, but to ApiService.rewardNumStatistics. getObservable collects the fields in a
 * string map and serializes it with fastjson. It then wraps the text in an OkHttp RequestBody with
 * media type application/json and a UTF-8 charset. The setters must run first.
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

public class MonthlyStatsSubmit extends StringDataApi {

    private String employeeId;
    private String monthStart;
    private String monthOrStage;

    public MonthlyStatsSubmit(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setMonthStart(String monthStart) {
        this.monthStart = monthStart;
    }

    public void setMonthOrStage(String monthOrStage) {
        this.monthOrStage = monthOrStage;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("employeeId", employeeId);
        jsonParams.put("monthStart", monthStart);
        jsonParams.put("monthOrStage", monthOrStage);
        // With fastjson's defaults null map values are skipped. For example, if setMonthStart was
        // never called, the body holds only employeeId and monthOrStage.
        String jsonString = JSON.toJSONString(jsonParams);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        Observable observable = service.rewardNumStatistics(requestBody);
        return observable;
    }
}
