/*
 * Fetches the event type tree for one norm through ApiService.eventTypeTree, sending the norm id
 * as entity.normId together with actionType=json and the current locale.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class NormQueryApi extends StringDataApi {
    private String normId;
    private String queryName;

    public NormQueryApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }


    public void setNormId(String normId) {
        this.normId = normId;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> params = new HashMap<>();

        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        // normId is put even when it is null, unlike the event list request, which skips empty
        // ids.
        params.put("entity.normId", normId);
        return service.eventTypeTree(params);
    }
}
