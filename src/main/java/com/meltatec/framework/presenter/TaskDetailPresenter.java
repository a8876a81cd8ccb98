/*
 * Requests the details of one task for the current employee, whose id comes from
 * AppConstants.USERINFO. The result is shown as a PersonPrizeBuckleTask parsed from dataobj.obj. A
 * reply is handled only when its method string equals the literal task-details action path.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.EmployeeTimeQuery;
import com.meltatec.framework.callback.PrizeBuckleTaskCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.PersonPrizeBuckleTask;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailPresenter extends HttpStringResultOnNextListener implements PrizeBuckleTaskCallbacks.Tag {
    private PrizeBuckleTaskCallbacks.Callback view;
    private EmployeeTimeQuery taskDetailRequest;
    private RxAppCompatActivity activity;

    public TaskDetailPresenter(PrizeBuckleTaskCallbacks.Callback view, RxAppCompatActivity activity) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
        this.taskDetailRequest = new EmployeeTimeQuery(this, this.activity);
    }

    public void requestTaskDetails(String taskId){
        ApiRequests.requestTaskEmpDetails(this.taskDetailRequest, AppConstants.USERINFO.getEmployeeId(), taskId);
    }

    @Override
    public void onNext(JSONObject jsonObject, String s) throws JSONException {
        // dataobj.obj is read before the method check. A reply lacking these fields therefore
        // throws JSONException whatever its method is.
        JSONObject dataJsonObj = jsonObject.getJSONObject("dataobj");
        String dataString = dataJsonObj.getString("obj");
        // The reply is matched against a literal action path rather than against the request
        // object's getMethod.
        if(s.equals("awardCutTaskPerRelatedAction!to_getTaskEmpDetailsApp.action")){
            PersonPrizeBuckleTask prizeBuckleTask = JsonUtils.fromJson(dataString,PersonPrizeBuckleTask.class);
            if(view != null)
                view.showPrizeBuckleTask(prizeBuckleTask);
        }
    }
}
