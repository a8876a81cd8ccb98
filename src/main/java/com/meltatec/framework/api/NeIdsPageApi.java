/*
 * Builds a paged list request for ApiService.listCheckAll from level, operation and id filters and
 * an optional person name. The setters and the two public paging fields are filled first, and
 * getObservable then reads them all at once. Progress display is on, and cancelling and caching
 * are off.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class NeIdsPageApi extends StringDataApi {

    private int levelA;
    private int levelB;
    private int operation;
    private String neIds;
    private String personName;
    /**
     * Stored through setFlag, but getObservable never reads it.
     */
    private int flag;
    /**
     * pageNo and pageSize are public and have no setters, so callers assign them directly. Both
     * default to 0.
     */
    public int pageNo;
    public int pageSize;

    public NeIdsPageApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setLevelA(int levelA) {
        this.levelA = levelA;
    }

    public void setLevelB(int levelB) {
        this.levelB = levelB;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setNeIds(String neIds) {
        this.neIds = neIds;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("actionType", "json");
        parameter.put("locale", AppConstants.curLangue);
        // String concatenation turns each int into its decimal text. For example, a levelA of 3 is
        // sent as "3", while the paging values below go in as Integer objects.
        parameter.put("a", "" + levelA);
        parameter.put("b", "" + levelB);
        parameter.put("op", "" + operation);
        parameter.put("neIds", "" + neIds);
        // pageFlag is always "0" for this request.
        parameter.put("pageFlag", "0");
        parameter.put("pagination.pageNo", pageNo);
        parameter.put("pagination.pageSize", pageSize);
        // personName is added only when it is non-null.
        if (personName != null) {
            parameter.put("personName", personName);
        }
        return apiService.listCheckAll(parameter);
    }

}
