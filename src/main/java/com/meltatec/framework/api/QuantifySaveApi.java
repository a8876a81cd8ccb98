/*
 * Creates or updates a quantified assessment by sending its title, date, remark and the attention
 * and audit employees to submitQuantify. Every value comes from a setter-filled field that
 * getObservable reads when it runs. entity.id carries recordId even when that is null. Alongside
 * the data the request sends entity.sceneName, a comma-separated list of field names that grows by
 * one entry when an attention opinion is present.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AuditorsList;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 新增或修改量化考核保存
 */
public class QuantifySaveApi extends StringDataApi {
    /**
     * Both employee holders must be set before getObservable runs, because it calls getId,
     * getPersonCode and getName on each of them without a null check.
     */
    private AuditorsList attnEmployee;
    private AuditorsList auditEmployee;
    private String quantifyDate;
    private String quantifyName;
    private String remark;
    private String attnOpinion;
    private String recordId;
    private String taskHall;

    public QuantifySaveApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity rxAppCompatActivity) {
        super(httpOnNextListener, rxAppCompatActivity);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setAttnEmployee(AuditorsList attnEmployee) {
        this.attnEmployee = attnEmployee;
    }

    public void setAuditEmployee(AuditorsList auditEmployee) {
        this.auditEmployee = auditEmployee;
    }

    public void setQuantifyDate(String quantifyDate) {
        this.quantifyDate = quantifyDate;
    }

    public void setQuantifyName(String quantifyName) {
        this.quantifyName = quantifyName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAttnOpinion(String attnOpinion) {
        this.attnOpinion = attnOpinion;
    }

    public void setTaskHall(String taskHall) {
        this.taskHall = taskHall;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        // The list names twelve fields and is sent as entity.sceneName. It is built before the map
        // so that the optional opinion below can extend it.
        String sceneName = "quantifyName,remark,attnEmployeeId,attnEmpNum,status,attnFullName," +
                "auditEmployeeId,auditEmpNum,auditFullName," +
                "quantifyDate,attnTime,operate";
        map.put("entity.id", recordId);
        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);
        map.put("entity.quantifyDate", quantifyDate);
        map.put("entity.attnEmployeeId", attnEmployee.getId());
        map.put("entity.attnEmpNum", attnEmployee.getPersonCode());
        map.put("entity.attnFullName", attnEmployee.getName());
        map.put("entity.auditEmployeeId", auditEmployee.getId());
        map.put("entity.auditEmpNum", auditEmployee.getPersonCode());
        map.put("entity.auditFullName", auditEmployee.getName());
        map.put("entity.remark", remark);

        // When an opinion is set, both the value and its field name are added, so the list then
        // ends with ",operate,attnOpinion". A null opinion leaves both out.
        if (attnOpinion != null) {
            map.put("entity.attnOpinion", attnOpinion);
            sceneName = sceneName + ",attnOpinion";
        }
        map.put("entity.quantifyName", quantifyName);
        map.put("entity.sceneName", sceneName);
        // taskHall is sent as a top-level key, not under entity., and it is put even when null.
        map.put("taskHall", taskHall);
        return service.submitQuantify(map);
    }
}
