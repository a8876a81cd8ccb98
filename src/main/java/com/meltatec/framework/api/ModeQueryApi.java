/*
 * Chooses one of three service calls by queryType: 1 lists drafts page by page, 2 submits drafts,
 * and 3 deletes a batch by ids. All fields are public and set directly by callers, and queryType
 * must be set before the request is built.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class ModeQueryApi extends StringDataApi {
    public int pageSize;
    public int pageNo;
    public String ids;
    public int queryType;
    public HashMap<String, Object> params = new HashMap<>();

    public ModeQueryApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(false);
        setCancel(true);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);


        Observable observable = null;
        switch (queryType) {
            case 1: {
                // This local map hides the params field, so nothing a caller put into the field is
                // sent for case 1, and the locale here is a fixed string rather than
                // AppConstants.curLangue.
                HashMap<String, Object> params = new HashMap<>();
                params.put("actionType", "json");
                params.put("locale", "zh-cn");// TODO: 设置多语言的时候，要改这里
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                observable = service.integralDraftList(params);

            }


            break;
            case 2: {
                // Cases 2 and 3 write into the shared params field, so caller entries go along
                // with the request and remain in the field for later calls on the same instance.
                params.put("actionType", "json");
                params.put("locale", AppConstants.curLangue);
                observable = service.submitIntegralByDraft(params);
            }
            break;
            case 3: {
                params.put("actionType", "json");
                params.put("locale", AppConstants.curLangue);
                params.put("ids", ids);
                observable = service.deleteBatch(params);
            }

            break;
        }

        // A queryType other than 1, 2 or 3, including the default 0, matches no case and returns
        // null.
        return observable;
    }

}
