/*
 * Lists the employees who joined or signed up for a released task, and saves sign-up choices. Four
 * request objects are created with this presenter as their listener, and the request methods send
 * through them. onNext separates the responses by literal server path. The two list paths read
 * totalRows and resultlist from the same dataobj layout, wrap them into JoinEmpInfo or
 * SignUpEmpInfo, and pass the result to the matching view callback; the insert path only reports
 * success.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.EmpAddDelApi;
import com.meltatec.framework.api.EmpDeleteApi;
import com.meltatec.framework.api.TaskCheckListApi;
import com.meltatec.framework.api.TaskDetailApi;
import com.meltatec.framework.callback.JoinEmployeeCallbacks;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.JoinEmpMode;
import com.meltatec.framework.models.SignUpEmpInfo;
import com.meltatec.framework.models.SignUpEmpMode;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter to request task_release's join\signup employees list
 */
public class TaskReleaseEmpPresenter
        extends HttpStringResultOnNextListener
        implements JoinEmployeeCallbacks.Tag {

    private RxAppCompatActivity activity;
    private TaskDetailApi joinEmpRequest;
    private TaskCheckListApi signUpEmpRequest;
    private EmpDeleteApi signUpRequest;
    private EmpAddDelApi checkRequest;

    private JoinEmployeeCallbacks.Callback view;

    public TaskReleaseEmpPresenter(JoinEmployeeCallbacks.Callback empCallback, WeakReference<RxAppCompatActivity> activityRef) {
        this.activity = activityRef.get();
        this.view = empCallback;
        // The callback must be non-null; setPresenter gives it access to the request methods
        // below.
        this.view.setPresenter(this);
        this.joinEmpRequest = new TaskDetailApi(this, activity);
        this.signUpEmpRequest = new TaskCheckListApi(this, activity);
        this.signUpRequest = new EmpDeleteApi(this, activity);
        this.checkRequest = new EmpAddDelApi(this, activity);
    }

    public void requestJoinEmp(String taskId, int curLevel, int levelId, String checkLevel){
        ApiRequests.requestJoinEmpPage(joinEmpRequest, taskId, curLevel, levelId, checkLevel);
    }

    public void requestSignUpEmp(String taskId, int curLevel, int levelId, String checkLevel){
        ApiRequests.requestSignUpEmpPage(signUpEmpRequest, taskId, curLevel, levelId, checkLevel);
    }

    public void requestInsertSignup(String checkLevel, String taskId, String isSignups){
        ApiRequests.requestInsertSignup(checkRequest, checkLevel, taskId, isSignups);
    }

    @Override
    public void onNext(JSONObject resultObj, String funcName) throws JSONException {


        // funcName must be non-null. Each branch matches one exact path string, and any other path
        // falls through with no callback.
        if(funcName.equals("taskHall/taskReleaseApp/joinEmpPage")) {
            // totalRows from pagination is kept next to this page's list in the info object.
            int total = resultObj.getJSONObject("dataobj").getJSONObject("pagination").getInt("totalRows");
            JSONArray jsonArray = resultObj.getJSONObject("dataobj").getJSONArray("resultlist");
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateDeserializer())
                    .create();

            // The TypeToken subclass keeps the element type, so Gson yields JoinEmpMode objects,
            // with Date fields handled by DateDeserializer.
            List<JoinEmpMode> data = gson.fromJson(jsonArray.toString(), new TypeToken<List<JoinEmpMode>>() {
            }.getType());
            // A fresh info object is built for each response, so the view receives a new object
            // each time.
            JoinEmpInfo info = new JoinEmpInfo();
            info.setTotal(total);
            info.setEmpList(data);


            if (view != null) {
                view.showJoinEmployees(info);
            }
        }

        else if (funcName.equals("taskHall/taskReleaseApp/signUpEmpPage")){
            // Same layout as the join branch: a missing pagination or resultlist key throws
            // JSONException out of onNext before the view is called.
            int total = resultObj.getJSONObject("dataobj").getJSONObject("pagination").getInt("totalRows");
            JSONArray jsonArray = resultObj.getJSONObject("dataobj").getJSONArray("resultlist");
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateDeserializer())
                    .create();

            List<SignUpEmpMode> data = gson.fromJson(jsonArray.toString(), new TypeToken<List<SignUpEmpMode>>() {
            }.getType());
            SignUpEmpInfo info = new SignUpEmpInfo();
            info.setTotal(total);
            info.setEmpList(data);

            if (view != null) {
                view.showSignUpEmployees(info);
            }

        }
        else if(funcName.equals("taskHall/taskReleaseApp/insertIsSignup")){

            view.showSaveSuccess();

        }

    }
}
