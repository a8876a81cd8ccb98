/*
 * Loads one record through ApiService.drawQuantify by sending its id as entity.id with
 * actionType=json and the current AppConstants.curLangue locale; setRecordId must be called first,
 * because an unset id is put as null.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class RecordDetailApi extends StringDataApi {

    private String recordId;

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public RecordDetailApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        // Cancel is off here, as in the award and deduct suggestion requests that use the same
        // entity.id key.
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("entity.id", recordId);
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        return service.drawQuantify(map);
    }
}
