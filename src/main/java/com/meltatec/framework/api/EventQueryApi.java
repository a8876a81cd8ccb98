/*
 * Builds the form parameters for a filtered, paged event query and sends them through
 * ApiService.integralPartake. Callers fill in filters with the setters, and the framework then
 * calls getObservable with a Retrofit instance. getObservable maps each field that passes its test
 * to a dotted key such as entity.eventName or dateRanges[0].min. The constructor turns off the
 * progress display and caching and calls setCancel(true). Unlike the id-based requests, the locale
 * here is the fixed string "zh-cn" rather than AppConstants.curLangue.
 */
package com.meltatec.framework.api;

import android.text.TextUtils;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class EventQueryApi extends StringDataApi {

    private String eventName;
    private String attnFullName;
    private String auditFullName;
    private String dateMinStart;
    private String dateMaxStart;
    private String dateMinEnd;
    private String dateMaxEnd;
    /**
     * Defaults to 0, which passes the status >= 0 test in getObservable. So entity.quantify.status
     * is sent as 0 unless a negative value is set, and a negative value drops the key.
     */
    private int status;
    private String type;
    private int pageNo;
    private int pageSize;
    private String normId;

    public EventQueryApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
        setShowProgress(false);
        setCancel(true);
        setCache(false);
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setDateMinStart(String dateMinStart) {
        this.dateMinStart = dateMinStart;
    }

    public void setDateMaxStart(String dateMaxStart) {
        this.dateMaxStart = dateMaxStart;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setNormId(String normId) {
        this.normId = normId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("actionType", "json");
        parameter.put("locale", "zh-cn");
        // A null eventName fails both sides of the test, so the key is added for any non-null
        // value, the empty string included.
        if (eventName != null || !TextUtils.isEmpty(eventName)) {
            parameter.put("entity.eventName", eventName);
        }
        if (attnFullName != null || !TextUtils.isEmpty(attnFullName)) {
            parameter.put("entity.attnFullName", attnFullName);
        }
        if (auditFullName != null || !TextUtils.isEmpty(auditFullName)) {
            parameter.put("entity.auditFullName", auditFullName);
        }
        // The recordDate range is sent only when both start bounds are set. With just one of them
        // set, neither bound goes out.
        if (dateMinStart != null && dateMaxStart != null) {
            parameter.put("dateRanges[0].name", "recordDate");
            parameter.put("dateRanges[0].min", dateMinStart);
            parameter.put("dateRanges[0].max", dateMaxStart);
        }
        // The end bounds are tested one by one, so dateRanges[1] can carry only a min or only a
        // max, and no name key is set for it.
        if (dateMinEnd != null) {
            parameter.put("dateRanges[1].min", dateMinEnd);
        }
        if (dateMaxEnd != null) {
            parameter.put("dateRanges[1].max", dateMaxEnd);
        }
        if (status >= 0) {
            parameter.put("entity.quantify.status", status);
        }
        if (type != null) {
            parameter.put("type", type);
        }
        // Paging keys are always added as Integer values. If the setters were never called, both
        // are 0.
        parameter.put("pagination.pageNo", pageNo);
        parameter.put("pagination.pageSize", pageSize);
        if (normId != null) {
            parameter.put("entity.normId", normId);
        }
        return apiService.integralPartake(parameter);
    }

}
