/*
 * Builds the request for one record date. The caller sets the date, then getObservable fills a
 * parameter map with that date, the current user's employee id, "json" and the current locale, and
 * passes the map to ApiService.otherScores.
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
 * 考勤记录
 */
public class AttendanceRecordQuery extends StringDataApi {

    /**
     * Stays null until setRecordDate is called, and a null is put into the map as it is.
     */
    private String recordDate;

    public AttendanceRecordQuery(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> params = new HashMap<>();
        // Read from AppConstants.USERINFO when the request is built, so USERINFO must be non-null
        // by then or this call throws a NullPointerException.
        params.put("employeeId", AppConstants.USERINFO.getEmployeeId());
        params.put("recordDate", recordDate);
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        return service.otherScores(params);
    }
}
