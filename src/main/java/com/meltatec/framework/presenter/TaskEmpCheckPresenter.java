/*
 * Sends one check request for a month through TaskEmpCheckApi and passes the boolean found at
 * dataobj.obj to the callback's showResult. Replies to any other method are ignored.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.TaskEmpCheckApi;
import com.meltatec.framework.callback.BooleanCallbacks;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询任务是否有审核人/监督人
 */

public class TaskEmpCheckPresenter extends HttpStringResultOnNextListener implements BooleanCallbacks.Tag {
    private RxAppCompatActivity activity;
    private BooleanCallbacks.Callback listener;
    private TaskEmpCheckApi requestHelper;

    /**
     * The activity is taken directly, and the presenter registers with the callback before its
     * request helper is built.
     */
    public TaskEmpCheckPresenter(BooleanCallbacks.Callback listener, RxAppCompatActivity activity) {
        this.activity = activity;
        this.listener = listener;
        this.listener.setPresenter(this);
        requestHelper = new TaskEmpCheckApi(this, this.activity);
    }

    @Override
    public void onNext(JSONObject result, String method) throws JSONException {
        if (method.equals("awardCutTaskPerRelatedAction!to_getTaskEmpCheck.action")) {
            //拿到数据后 开始封装bean
            boolean obj = result.getJSONObject("dataobj").getBoolean("obj");
            listener.showResult(obj);
        }
    }
    /**
     * The month is forwarded unchanged, and the answer comes back later through onNext.
     */
    public void requestTaskEmpCheck(String month) {
        ApiRequests.requestTaskEmpCheck(requestHelper, month);
    }
}
