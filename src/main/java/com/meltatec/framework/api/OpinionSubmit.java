/*
 * Submits one item by id through ApiService.submitQuantifyById, sending the id, "json", the
 * current locale and, when present, an opinion text. The opinion is optional: setOpinion can be
 * skipped and the request still goes out without that key.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.qunyi.utils.StringUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;

public class OpinionSubmit extends StringDataApi {

    private String opinion;
    private String entityId;

    public OpinionSubmit(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("entity.id", entityId);
        hashMap.put("actionType", "json");
        hashMap.put("locale", AppConstants.curLangue);
        // The key is added only when StringUtils.isEmpty returns false, so a null opinion, or
        // anything else that check counts as empty, leaves the key out.
        if (!StringUtils.isEmpty(this.opinion)) {
            hashMap.put("entity.attnOpinion", this.opinion);
        }
        return service.submitQuantifyById(hashMap);
    }
}
