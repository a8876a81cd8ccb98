/*
 * Loads and saves a person's profile, and both request objects report back to this instance.
 * onNext routes each reply by its method string. A view reply yields a PersonalInfo parsed from
 * dataobj.obj, while a save reply only signals success to the view.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.EntityDetailQuery;
import com.meltatec.framework.api.UpdateProfileApi;
import com.meltatec.framework.callback.PersonalInfoCallbacks;
import com.meltatec.framework.models.PersonalInfo;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoPresenter extends HttpStringResultOnNextListener implements PersonalInfoCallbacks.Tag {
    private PersonalInfoCallbacks.Callback view;
    private EntityDetailQuery personalInfoRequest;
    private UpdateProfileApi appSaveRequest;
    private RxAppCompatActivity activity;

    public PersonalInfoPresenter(PersonalInfoCallbacks.Callback view, WeakReference<RxAppCompatActivity> activity) {
        // The activity is taken from the weak reference once. The request objects are created
        // before the view is registered.
        this.activity = activity.get();
        this.personalInfoRequest = new EntityDetailQuery(this, this.activity);
        this.appSaveRequest = new UpdateProfileApi(this, this.activity);
        this.view = view;
        this.view.setPresenter(this);

    }

    public void requestPersonalInfo(String id){
        ApiRequests.requestPersonView(this.personalInfoRequest,id);
    }

    public void saveAppInfo(String personAttrId, String name, String headImgId, String accountId, String trueName){
        ApiRequests.requestSavePerson(this.appSaveRequest,personAttrId,name,headImgId,accountId, trueName);
    }

    @Override
    public void onNext(JSONObject jsonObject, String s) throws JSONException {
        // Dispatch compares the method string against literal action paths, not against the
        // request objects' getMethod. A method string that matches neither path is ignored without
        // a callback.
        if(s.equals("personAction!to_view.action")){
            JSONObject dataJsonObj = jsonObject.getJSONObject("dataobj");
            // The "obj" field is read as a string and then parsed by JsonUtils into a
            // PersonalInfo.
            PersonalInfo personalInfo = JsonUtils.fromJson(dataJsonObj.getString("obj"), PersonalInfo.class);
            if (view != null)
                view.showPersonalInfo(personalInfo);
        }else if(s.equals("personAction!do_save_app.action")){
            // The body of a save reply is not inspected, so reaching onNext with this method is
            // treated as success.
            if(view != null)
                view.showSaveSuccess();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only delegates to the base listener, so the view gets no callback when a request fails.
        super.onError(e);
    }
}
