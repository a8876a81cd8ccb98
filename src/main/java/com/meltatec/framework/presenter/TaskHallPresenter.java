/*
 * Submits a reward task, either creating a new one or updating an existing one, and moves the view
 * to index 0 when the server confirms. submitTask picks the requester: a non-empty taskClass means
 * an update via TaskSubmitApi, otherwise an add via TaskSubmitRequest. Both requesters have this
 * presenter as listener, and both success flags lead to the same view call.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.TaskSubmitApi;
import com.meltatec.framework.api.TaskSubmitRequest;
import com.meltatec.framework.callback.PositionCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskHallPresenter extends HttpStringResultOnNextListener
        implements PositionCallbacks.Tag {
    PositionCallbacks.Callback view;
    TaskSubmitRequest addRequester;
    TaskSubmitApi rewardRequester;
    RxAppCompatActivity activity;

    public TaskHallPresenter(PositionCallbacks.Callback view
    ,WeakReference<RxAppCompatActivity> weakReference) {
        this.view = view;
        this.activity=weakReference.get();
        this.view.setPresenter(this);
        addRequester = new TaskSubmitRequest(this, activity);
        rewardRequester = new TaskSubmitApi(this,activity);
    }

    @Override
    public void onNext(JSONObject data, String flag) throws JSONException {
        // Add and update replies are treated alike, and the reply body is not read.
        if (flag.equals("taskHallAction!do_add.action")) {
            if(view!=null){
                view.showPositionIndex(0);
            }
        } else if (flag.equals("taskHall/rewardHallApp/update")) {
            if(view!=null){
                view.showPositionIndex(0);
            }
        }
    }


    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    public void release(){
        view=null;
        addRequester=null;
    }

    public void submitTask(String taskClass,String taskName, String remark, String demandDate, String noticeObject, String attnEmployeeId, String attnEmpNum, String attnFullName,String auditEmployeeId, String auditEmpNum, String auditFullName, int taskReward, int systemReward, String guidanceEmployeeId, String guidanceEmpNum){
        // An update sends the current employee id from AppConstants.USERINFO. It does not pass
        // noticeObject or the number and full-name fields; only the employee ids of the people
        // involved are sent.
        if (taskClass != null && !taskClass.equals("")) {   // 编辑：发送更新
            ApiRequests.requestRewardHallUpdate(rewardRequester, taskClass, AppConstants.USERINFO.getEmployeeId(), taskName, remark, demandDate, taskReward, systemReward, guidanceEmployeeId, attnEmployeeId, auditEmployeeId);
            return;
        }
        // Reaching this line means taskClass is null or empty, and it is still passed on as it is.
        ApiRequests.requestAddTask(addRequester,taskClass,taskName,remark,demandDate,noticeObject,attnEmployeeId,attnEmpNum,attnFullName,auditEmployeeId,auditEmpNum,auditFullName,taskReward,systemReward,guidanceEmployeeId,guidanceEmpNum);
    }
}
