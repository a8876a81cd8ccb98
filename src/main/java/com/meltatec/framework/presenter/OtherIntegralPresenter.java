/*
 * Fetches score records for a given date and hands them to the view as an OtherIntegral.
 * loadIntegral starts the request through an AttendanceRecordQuery that this presenter listens to,
 * and onNext maps the reply. release clears the view and the requester.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.AttendanceRecordQuery;
import com.meltatec.framework.callback.OtherIntegralCallbacks;
import com.meltatec.framework.models.OtherIntegral;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分记录数据展示
 */

public class OtherIntegralPresenter extends HttpStringResultOnNextListener
        implements OtherIntegralCallbacks.Tag {
    private OtherIntegralCallbacks.Callback view;
    private RxAppCompatActivity activity;
    private AttendanceRecordQuery requester;

    public OtherIntegralPresenter(OtherIntegralCallbacks.Callback view,
            WeakReference<RxAppCompatActivity> activityWeakReference) {
        this.activity = activityWeakReference.get();
        requester = new AttendanceRecordQuery(this, activity);
        this.view = view;
        this.view.setPresenter(this);
    }

    public void loadIntegral(String date){
        ApiRequests.requestOtherScores(requester,date);
    }

    public void release(){
        view=null;
        requester=null;
    }

    @Override
    public void onNext(JSONObject data, String flag) throws JSONException {
        // Only the other-scores reply is handled, and its record is a JSON string at dataobj.obj.
        if(flag.equals("intDafScoreAction!to_otherScores.action")){
           String obj=data.getJSONObject("dataobj").getString("obj");
           OtherIntegral integral= JsonUtils.fromJson(obj,OtherIntegral.class);
           // The null check lets a reply that arrives after release be dropped without reaching
           // any view.
           if(view!=null)
               view.showOtherIntegral(integral);
        }
    }
}
