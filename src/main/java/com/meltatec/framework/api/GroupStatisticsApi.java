/*
 * Builds the request for the reportIntegralRank endpoint. Callers fill in the filter fields
 * through the setters, and then getObservable turns the fields that were set into a parameter map.
 * The fields hold state between the setter calls and that one call, so every setter must run
 * before getObservable.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;

public class GroupStatisticsApi extends StringDataApi {

    private String month;
    private String startDate;
    private String endDate;
    private String groupId;
    private String entityId;

    /**
     * Progress is shown while the request runs, the request cannot be cancelled, and caching is
     * off; these flags are set on the StringDataApi base.
     */
    public GroupStatisticsApi(HttpOnNextListener onNextListener, RxAppCompatActivity appCompatActivity) {
        super(onNextListener, appCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> mParameter = new HashMap<>();
        // actionType and entity.id are always added, so if setEntityId was never called the map
        // holds a null value under entity.id.
        mParameter.put("actionType", "json");
        mParameter.put("entity.id", entityId);
        // Each optional filter is added only when its field is non-null, and an unset field leaves
        // its key out. For example, if only month was set, the map holds actionType, entity.id and
        // month.
        if (month != null) {
            mParameter.put("month", month);
        }
        if (startDate != null) {
            mParameter.put("startDate", startDate);
        }
        if (endDate != null) {
            mParameter.put("endDate", endDate);
        }
        if (groupId != null) {
            // This key is sent as GroupId with an upper-case G, unlike the other keys.
            mParameter.put("GroupId", groupId);
        }
        return service.reportIntegralRank(mParameter);
    }
}
