/*
 * Submits a draft form and reports the integer code from the server's reply to the view. The
 * presenter is the listener of its own ModeQueryApi, so replies come back through onNext.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.ModeQueryApi;
import com.meltatec.framework.callback.IntCallbacks;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeResultPresenter extends HttpStringResultOnNextListener
        implements IntCallbacks.Tag {
    private IntCallbacks.Callback view;
    private ModeQueryApi requester;
    private RxAppCompatActivity activity;

    public CodeResultPresenter(IntCallbacks.Callback view,WeakReference<RxAppCompatActivity> weakReference) {
        this.view = view;
        // The activity is taken out of the weak reference once and held directly. If the reference
        // was already cleared, null is passed to the requester.
        this.activity=weakReference.get();
        requester=new ModeQueryApi(this,activity);
        this.view.setPresenter(this);
    }

    @Override
    public void onNext(JSONObject data, String flag) throws JSONException {
            try {
                int code = data.getInt("code");
                if(view!=null){
                    view.showPosition(code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply without an integer "code" is logged and routed to onError instead of
                // reaching the view.
                onError(e);
            }
    }

    public void submitForm(HashMap<String,Object> params){
        ApiRequests.requestSubmitDraft(requester,params);
    }
}
