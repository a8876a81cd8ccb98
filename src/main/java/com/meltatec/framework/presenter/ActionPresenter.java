/*
 * Sends a logoff request and, once the server answers, sends the view to login. The presenter
 * registers itself with the view in the constructor and listens to the DefaultListQuery it
 * creates. Every successful response therefore reaches onNext, whatever its flag.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DefaultListQuery;
import com.meltatec.framework.callback.ReloadCallbacks;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionPresenter extends HttpStringResultOnNextListener
implements ReloadCallbacks.Tag{
    private ReloadCallbacks.Callback view;

    private RxAppCompatActivity activity;
    private DefaultListQuery requester;

    public ActionPresenter(ReloadCallbacks.Callback view,RxAppCompatActivity weakReference) {
        this.activity=weakReference;
        requester=new DefaultListQuery(this,this.activity);
        this.view=view;
        this.view.setPresenter(this);
    }

    @Override
    public void onNext(JSONObject data, String flag) throws JSONException {
        // Neither the flag nor the payload is checked: any successful response leads to the login
        // screen.
        view.goToLogin();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

    }

    public void submit(){
        ApiRequests.requestLogoff(requester);
    }
}
