/*
 * Sends a deduction suggestion for one record through ApiService.rejectQuantify, with the record
 * id, suggestion text, actionType=json, the current locale and two optional integer deductions. It
 * follows the same pattern as the award suggestion request, but calls a different service method
 * and uses deduct keys.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

/**
 * 扣分建议
 */
public class DeductSuggestionApi extends StringDataApi {

    private String recordId;

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    private String suggestion;

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    private int createEmpDeduct;

    public void setCreateEmpDeduct(int createEmpDeduct) {
        this.createEmpDeduct = createEmpDeduct;
    }

    private int attnEmpDeduct;

    public void setAttnEmpDeduct(int attnEmpDeduct) {
        this.attnEmpDeduct = attnEmpDeduct;
    }

    public DeductSuggestionApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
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
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        // A deduction of 0, the default when its setter is never called, leaves its key out; a
        // negative value is non-zero and is sent unchanged, so only exactly 0 means no deduction.
        if(createEmpDeduct!=0)map.put("entity.createEmpDeduct", createEmpDeduct);
        if(attnEmpDeduct!=0)map.put("entity.attnEmpDeduct", attnEmpDeduct);
        return service.rejectQuantify(map);
    }
}
