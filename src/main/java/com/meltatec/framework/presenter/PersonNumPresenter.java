/*
 * Loads, for a year and month, how many people a task can be published to, and gives the parsed
 * PersonNumData to the view. The request goes through MonthlyStatsSubmit with this presenter as
 * listener. The current user's id from AppConstants.USERINFO is added to the request.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.MonthlyStatsSubmit;
import com.meltatec.framework.callback.PersonNumCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.PersonNumData;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可以发布的人数
 */
public class PersonNumPresenter extends HttpStringResultOnNextListener
implements PersonNumCallbacks.Tag{
    private RxAppCompatActivity activity;
    private PersonNumCallbacks.Callback view;
    private MonthlyStatsSubmit requester;

    public PersonNumPresenter(PersonNumCallbacks.Callback view, RxAppCompatActivity weakReference) {
        this.activity=weakReference;
        this.view=view;
        // The requester is created only after setPresenter returns, so loadPersonNum is ready once
        // the constructor finishes.
        this.view.setPresenter(this);
        requester=new MonthlyStatsSubmit(this,activity);
    }

    /**
     * 发布任务人数初始化
     * @param data
     * @param flag
     */
    @Override
    public void onNext(JSONObject data, String flag) throws JSONException {
        // Every reply is handled the same way, without a flag check. The payload is a JSON string
        // under "dataObj", written with a capital O.
        String res = data.getString("dataObj");
        PersonNumData personNumData = JsonUtils.fromJson(res, PersonNumData.class);
        view.showPersonNum(personNumData);
    }

    public void loadPersonNum(String year,String month){
        ApiRequests.requestRewardNumStatistics(requester,AppConstants.USERINFO.getUserId(),year,month);
    }
}
