/*
 * Collects the fields of one task and sends them to ApiService.addTask as a flat map of
 * "entity."-prefixed keys plus "json" and the current locale. When an id is set the map carries
 * "entity.id"; otherwise that key is absent, so the same class builds both kinds of map. Each
 * setter stores one value and getObservable reads them all at once, so every needed setter must
 * run before it.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import retrofit2.Retrofit;
import rx.Observable;

public class TaskSubmitRequest extends StringDataApi {

    /**
     * Unlike the other string fields, an empty id is treated as absent; the rest are sent whether
     * null or empty.
     */
    private String entityId;
    private String taskName;
    private String remarks;
    private String endDate;
    private String taskType;
    private String attnEmployeeId;
    private String attnEmpNum;
    private String attnFullName;
    private String auditEmployeeId;
    private String auditEmpNum;
    private String auditFullName;
    /**
     * These are primitive ints, so unset points go out as 0, and no range check is made here.
     */
    private int readPoints;
    private int unreadPoints;
    private String pushType;
    private String attnOpinion;

    public TaskSubmitRequest(HttpOnNextListener onNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(onNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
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

    public void setReadPoints(int readPoints) {
        this.readPoints = readPoints;
    }

    public void setUnreadPoints(int unreadPoints) {
        this.unreadPoints = unreadPoints;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setAttnOpinion(String attnOpinion) {
        this.attnOpinion = attnOpinion;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> params = new HashMap<>();
        // id 有值时才传
        if (entityId != null && !entityId.equals("")) {
            params.put("entity.id", entityId);
        }
        // Each of these fields is put even when unset, so a skipped setter leaves a null value
        // under its key.
        params.put("entity.taskName", taskName);
        params.put("entity.remarks", remarks);
        // This key has no "entity." prefix, unlike its neighbours, so the end date is sent as a
        // top-level parameter.
        params.put("endDate", endDate);
        params.put("entity.taskType", taskType);
        params.put("entity.attnEmployeeId", attnEmployeeId);
        params.put("entity.attnEmpNum", attnEmpNum);
        params.put("entity.attnFullName", attnFullName);
        params.put("entity.auditEmployeeId", auditEmployeeId);
        params.put("entity.auditEmpNum", auditEmpNum);
        params.put("entity.auditFullName", auditFullName);
        // The int is boxed to Integer in the Object map; for example, setReadPoints(3) puts 3
        // under entity.readPoints.
        params.put("entity.readPoints", readPoints);
        params.put("entity.unreadPoints", unreadPoints);
        params.put("entity.pushType", pushType);
        // Only a null drops the opinion and an empty string is still sent, unlike OpinionSubmit,
        // which also checks StringUtils.isEmpty.
        if (this.attnOpinion != null) {
            params.put("entity.attnOpinion", this.attnOpinion);
        }
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        return service.addTask(params);
    }
}
