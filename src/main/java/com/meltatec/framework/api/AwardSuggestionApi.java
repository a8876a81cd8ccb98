/*
 * Submits a suggestion for one record through ApiService.passQuantify. It sends the record id, the
 * suggestion text and two optional integer awards as request parameters, along with
 * actionType=json and the current AppConstants.curLangue locale. Callers fill the fields through
 * the setters before the request runs, because getObservable reads them only when it is called.
 * buildObservable builds the same parameter map, but against a ready ApiService rather than one
 * created from a Retrofit instance.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class AwardSuggestionApi extends StringDataApi {

    private String recordId;

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    private String suggestion;

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    private int createEmpAward;

    public void setCreateEmpAward(int createEmpAward) {
        this.createEmpAward = createEmpAward;
    }

    private int attnEmpAward;

    public void setAttnEmpAward(int attnEmpAward) {
        this.attnEmpAward = attnEmpAward;
    }

    public AwardSuggestionApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> map = new HashMap<>();
        map.put("entity.id", recordId);
        map.put("suggestion", suggestion);
        // An award of 0, which is also the default when its setter is never called, is left out of
        // the map, so each award key is sent only for a non-zero value; for example createEmpAward
        // 5 with attnEmpAward 0 sends only entity.createEmpAward=5.
        if (createEmpAward != 0) map.put("entity.createEmpAward", createEmpAward);
        if (attnEmpAward != 0) map.put("entity.attnEmpAward", attnEmpAward);
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        return service.passQuantify(map);
    }

    public Observable buildObservable(ApiService apiService) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("entity.id", recordId);
        map.put("suggestion", suggestion);
        if (createEmpAward != 0) map.put("entity.createEmpAward", createEmpAward);
        if (attnEmpAward != 0) map.put("entity.attnEmpAward", attnEmpAward);
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        return apiService.passQuantify(map);
    }
}
