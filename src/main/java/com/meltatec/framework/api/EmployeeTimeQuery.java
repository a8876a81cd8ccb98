/*
 * Builds a query by employee and time. The two setters store values that getObservable later
 * copies into "entity."-prefixed keys, together with "json" and the current locale, before it
 * calls ApiService.taskEmpDetailsApp. Both setters must run before the request is built, because
 * the map is made fresh on each call.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * 员工信息查询(时间)
 */
public class EmployeeTimeQuery extends StringDataApi {

    private String employeeId;
    private String queryTime;

    public EmployeeTimeQuery(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        // Both values are put even when unset, so a skipped setter leaves a null entry in the map.
        params.put("entity.employeeId", employeeId);
        params.put("entity.queryTime", queryTime);
        return service.taskEmpDetailsApp(params);
    }
}
