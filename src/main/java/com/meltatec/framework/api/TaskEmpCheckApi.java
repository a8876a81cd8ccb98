/*
 * Builds the task employee check request for the stored user at a given query time. It switches
 * progress display off, while the other request classes here switch it on.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class TaskEmpCheckApi extends StringDataApi {
    private String queryTime;
    public TaskEmpCheckApi(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(false);
        setCancel(false);
        setCache(false);
    }


    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        ApiService httpService = retrofit.create(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        // Reads the employee id from AppConstants.USERINFO, so that object must be populated
        // before this runs. queryTime must also be set, since a null entry would make Retrofit
        // reject the field map.
        map.put("entity.employeeId", AppConstants.USERINFO.getEmployeeId());
        map.put("entity.queryTime", queryTime);
        return httpService.taskEmpCheck(map);
    }
}
