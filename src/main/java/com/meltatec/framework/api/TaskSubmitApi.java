/*
 * Submits a task as a JSON request body to ApiService.rewardHallUpdate, instead of the form map
 * the other requests use. Its package-private fields, which have no setters here, are filled from
 * the same package before the framework calls getObservable. getObservable then copies them into a
 * map, serializes it with fastjson and wraps the text in an OkHttp RequestBody. The constructor
 * turns on the progress display, calls setCancel(true) and turns off caching.
 */
package com.meltatec.framework.api;

import com.alibaba.fastjson.JSON;
import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class TaskSubmitApi extends StringDataApi {

    String taskId;
    String employeeId;
    String taskName;
    String remarks;
    String endDate;
    /**
     * The points values are ints, so they are sent as 0 when left unset.
     */
    int readPoints;
    int unReadPoints;
    List<String> pushEmpList;
    List<String> pushOrgList;
    String attnEmpId;
    String auditEmpId;

    public TaskSubmitApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("taskId", taskId);
        parameter.put("employeeId", employeeId);
        // companyId comes from AppConstants.USERINFO, which must be non-null when getObservable
        // runs, or the call throws a NullPointerException.
        parameter.put("companyId", AppConstants.USERINFO.getCompanyId());
        parameter.put("taskName", taskName);
        parameter.put("remarks", remarks);
        parameter.put("endDate", endDate);
        // The two lists are placed in the map as List objects, so fastjson writes them as JSON
        // arrays in the body.
        parameter.put("pushEmpList", pushEmpList);
        parameter.put("pushOrgList", pushOrgList);
        parameter.put("readPoints", readPoints);
        parameter.put("unReadPoints", unReadPoints);
        parameter.put("attnEmpId", attnEmpId);
        parameter.put("auditEmpId", auditEmpId);
        String jsonParmes = JSON.toJSONString(parameter);
        // The body is tagged as JSON in UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParmes);
        return apiService.rewardHallUpdate(requestBody);
    }
}
