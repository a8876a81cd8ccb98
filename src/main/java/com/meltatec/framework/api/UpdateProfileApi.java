/*
 * Saves profile changes for one user through ApiService.savePersonApp. It sends the user id with
 * whichever of gender, cell number and email were set, plus the scene name and actionType=json.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class UpdateProfileApi extends StringDataApi {
    private String userId;
    private String email;
    private String gender;
    private String cellNumber;

    public UpdateProfileApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    private String sceneName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> params = new HashMap<>();
        params.put("entity.id", userId);

        // A null value leaves its key out, so a partial update sends only the fields that were
        // set; an empty string is not null and is still sent, so email "" sends entity.email with
        // an empty value.
        if (gender != null) {
            params.put("entity.gender", gender);
        }

        if (cellNumber != null) {
            params.put("entity.cellNumber", cellNumber);
        }

        if (email != null) {
            params.put("entity.email", email);
        }

        // sceneName, like userId, has no null check and is always put, even when null.
        params.put("entity.sceneName", sceneName);

        params.put("actionType", "json");

        return service.savePersonApp(params);
    }
}
