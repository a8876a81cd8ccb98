/*
 * Sends a password change for one user through ApiService.modifyPassword. It passes the user id as
 * entity.id, the old password, the new password and its repeat, plus actionType=json. Unlike most
 * requests in this package, it sends no locale parameter.
 */
package com.meltatec.framework.api;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class ChangePasswordApi extends StringDataApi {

    private String userId;

    private String oldPwd;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    private String newPwd;

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    private String rePwd;

    public void setRePwd(String rePwd) {
        this.rePwd = rePwd;
    }

    public ChangePasswordApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> params = new HashMap<>();
        // All four values are put even if no setter was called, in which case the entry holds
        // null; the repeat is passed on as given and is not compared with newPwd here.
        params.put("entity.id", userId);
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        params.put("rePwd", rePwd);
        params.put("actionType", "json");
        return service.modifyPassword(params);
    }
}
