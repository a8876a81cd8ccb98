/*
 * Chains two requests. The first comes from the ParamsApi set through setService. Its string
 * result is parsed as JSON, and only when the code field equals "200" does the second request,
 * built by the AwardSuggestionApi set through setResultMapper, run. Both setters have to be called
 * before the framework calls getObservable, since getObservable uses service at once and
 * resultMapper inside the flatMap.
 */
package com.meltatec.framework.api;

import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import retrofit2.Retrofit;

public class ResultChainApi extends StringDataApi {

    ParamsApi service;

    AwardSuggestionApi resultMapper;

    public void setService(ParamsApi service) {
        this.service = service;
    }

    public void setResultMapper(AwardSuggestionApi resultMapper) {
        this.resultMapper = resultMapper;
    }

    public ResultChainApi(HttpOnNextListener subscriberOnNextListener, RxAppCompatActivity activity) {
        super(subscriberOnNextListener, activity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    // Runs the first request and, when its result code is "200", continues with the second one
    @Override
    public Observable getObservable(final Retrofit retrofit) {
        // One ApiService proxy is created here and handed to both the first and the second
        // request.
        final ApiService apiService = retrofit.create(ApiService.class);
        return service.observableFor(apiService).flatMap(new rx.functions.Func1() {
            @Override
            public Object call(Object o) {
                return resolveObservable((String) o);
            }

            public Observable<?> resolveObservable(String result) {
                Observable observable = null;
                if (result != null && !result.isEmpty()) {
                    JSONObject json = JsonUtils.toJsonObject(result);
                    String code = null;
                    try {
                        // If the parsed object has no code field, the JSONException is printed and
                        // code stays null, so the "200" test fails.
                        code = json.getString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The comparison is on the string value, so only a code of exactly "200" leads
                    // to the second request. Otherwise null is returned.
                    if ("200".equals(code)) {
                        observable = resultMapper.buildObservable(apiService);
                    }
                }
                return observable;
            }
        });
    }

}
