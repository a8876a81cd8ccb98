/*
 * Creates a new task or saves an edited one for addTaskAlt. It flattens the task's settings, the
 * attention and audit employees and a list of participating employees into one parameter map. Each
 * field is filled through a setter and read only when getObservable runs, so every setter the
 * request needs must be called first. The task id is optional and sent as entity.id only when it
 * is non-null.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.TaskHallEmpInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 添加任务或保存编辑中的任务
 */
public class TaskHallSaveApi extends StringDataApi {
    private String taskId;
    private String taskName;
    private String remarks;
    private String endDate;
    private String taskType;
    private String signupEndDate;
    /**
     * signupPoints, dzPoints and pointsLimit are ints that default to 0, and each is sent as a
     * decimal string.
     */
    private int signupPoints;
    private String kfType;
    private int dzPoints;
    private int pointsLimit;
    private String attnEmployeeId;
    private String attnEmpNum;
    private String attnFullName;
    private String auditEmployeeId;
    private String auditEmpNum;
    private String auditFullName;
    private String pushType;
    private List<TaskHallEmpInfo> employees;
    private String attnOpinion;

    public TaskHallSaveApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setSignupEndDate(String signupEndDate) {
        this.signupEndDate = signupEndDate;
    }

    public void setSignupPoints(int signupPoints) {
        this.signupPoints = signupPoints;
    }

    public void setKfType(String kfType) {
        this.kfType = kfType;
    }

    public void setDzPoints(int dzPoints) {
        this.dzPoints = dzPoints;
    }

    public void setPointsLimit(int pointsLimit) {
        this.pointsLimit = pointsLimit;
    }

    public void setAttnEmployeeId(String attnEmployeeId) {
        this.attnEmployeeId = attnEmployeeId;
    }

    public void setAttnEmpNum(String attnEmpNum) {
        this.attnEmpNum = attnEmpNum;
    }

    public void setAttnFullName(String attnFullName) {
        this.attnFullName = attnFullName;
    }

    public void setAuditEmployeeId(String auditEmployeeId) {
        this.auditEmployeeId = auditEmployeeId;
    }

    public void setAuditEmpNum(String auditEmpNum) {
        this.auditEmpNum = auditEmpNum;
    }

    public void setAuditFullName(String auditFullName) {
        this.auditFullName = auditFullName;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setEmployees(List<TaskHallEmpInfo> employees) {
        this.employees = employees;
    }

    public void setAttnOpinion(String attnOpinion) {
        this.attnOpinion = attnOpinion;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        if (taskId != null)
            map.put("entity.id", taskId);
        map.put("entity.taskName", taskName);
        map.put("entity.remarks", remarks);
        // The end date is sent as the given string plus ":00", so a value ending in "18:30" goes
        // out ending in "18:30:00". It is put under the top-level key endDate, not entity.endDate.
        map.put("endDate", endDate + ":00");
        map.put("entity.taskType", taskType);
        // For sign-up points and the points limit, zero means unset and the key is omitted at 0.
        // dzPoints, by contrast, is always sent, as "0" if it was never set.
        if (signupPoints != 0)
            map.put("entity.signupPoints", signupPoints + "");
        // signupEndDate must be non-null because equals is called on it. An empty string skips the
        // key; any other value gets ":00" appended, as the end date does.
        if (!signupEndDate.equals("")) {
            map.put("signupEndDate", signupEndDate + ":00");
        }
        map.put("entity.kfType", kfType);
        map.put("entity.dzPoints", dzPoints + "");
        if (pointsLimit != 0)
            map.put("entity.pointsLimit", pointsLimit + "");
        map.put("entity.attnEmployeeId", attnEmployeeId);
        map.put("entity.attnEmpNum", attnEmpNum);
        map.put("entity.attnFullName", attnFullName);
        map.put("entity.auditEmployeeId", auditEmployeeId);
        map.put("entity.auditEmpNum", auditEmpNum);
        map.put("entity.auditFullName", auditFullName);
        if (pushType != null)
            map.put("entity.pushType", pushType);
        // employees must be non-null. Each entry i becomes a group of taskHallEmployeeLs[i] keys,
        // so the second employee fills taskHallEmployeeLs[1].empId, and so on.
        for (int i = 0; i < employees.size(); i++) {
            // Each entry's id must be non-null. An empty id means no id key for that entry, while
            // empId, empNum, empName, flag and isSignup are always put.
            if (!employees.get(i).getId().equals(""))
                map.put("taskHallEmployeeLs[" + i + "].id", employees.get(i).getId());
            map.put("taskHallEmployeeLs[" + i + "].empId", employees.get(i).getEmpId());
            map.put("taskHallEmployeeLs[" + i + "].empNum", employees.get(i).getEmpNum());
            map.put("taskHallEmployeeLs[" + i + "].empName", employees.get(i).getEmpName());
            map.put("taskHallEmployeeLs[" + i + "].flag", employees.get(i).getFlag());
            map.put("taskHallEmployeeLs[" + i + "].isSignup", employees.get(i).isSignup());
        }
        // attnOpinion and pushType are optional and omitted when null. The attention and audit
        // employee fields, by contrast, are put even when null.
        if (attnOpinion != null)
            map.put("entity.attnOpinion", attnOpinion);
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        return service.addTaskAlt(map);
    }
}
