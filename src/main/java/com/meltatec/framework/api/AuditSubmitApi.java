/*
 * Builds the form parameters for submitting a quantify entry together with its attendance and
 * audit employees, and returns the request observable from ApiService.submitQuantifyPersonal.
 * Callers fill the fields through the setters, and then getObservable is invoked with a Retrofit
 * instance. Fields are read only there, so every setter must run before the request starts.
 * Parameter keys carry an "entity." prefix. A comma-separated sceneName lists the entity
 * properties the request covers, and it is extended when an opinion is present.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AuditorsList;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

public class AuditSubmitApi extends StringDataApi {

    /**
     * Sent as entity.id, and put even when null.
     */
    private String entityId;

    /**
     * Supplies the id, person code and name for the three entity.attn* keys; read only when
     * skipAuditors is false.
     */
    private AuditorsList attnEmployee;

    /**
     * Works like attnEmployee, but feeds the three entity.audit* keys.
     */
    private AuditorsList auditEmployee;

    private String quantifyDate;

    private String quantifyName;

    private String remark;

    private String attnOpinion;

    /**
     * Each of the three copy fields maps to an entity.copySomeoneEmp* key, and each key is added
     * only when its field is not null.
     */
    private String copyEmpId;

    private String copyEmpNum;

    private String copyEmpName;

    /**
     * 是否跳过
     */
    private boolean skipAuditors;

    public AuditSubmitApi(HttpOnNextListener listener, RxAppCompatActivity appCompatActivity) {
        super(listener, appCompatActivity);
        setShowProgress(true);//是否显示加载框
        setCancel(false);//是否可以被取消
        setCache(false);//是否需要缓存
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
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

    public void setCopyEmpId(String copyEmpId) {
        this.copyEmpId = copyEmpId;
    }

    public void setCopyEmpNum(String copyEmpNum) {
        this.copyEmpNum = copyEmpNum;
    }

    public void setCopyEmpName(String copyEmpName) {
        this.copyEmpName = copyEmpName;
    }

    public void setSkipAuditors(boolean skipAuditors) {
        this.skipAuditors = skipAuditors;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);

        // Base list of property names sent as entity.sceneName. It names status, attnTime and
        // operate, which this method gives no value. It keeps the copySomeone names whether or not
        // those keys are added.
        String scenename = "quantifyName,remark," +
                "attnEmployeeId,attnEmpNum,status,attnFullName,auditEmployeeId,auditEmpNum,auditFullName," +
                "quantifyDate,attnTime,operate" +
                ",copySomeoneEmpId,copySomeoneEmpNum,copySomeoneEmpName";

        HashMap<String, Object> map = new HashMap<>();
        map.put("entity.id", entityId);

        map.put("actionType", "json");
        map.put("locale", AppConstants.curLangue);

        map.put("entity.quantifyDate", quantifyDate);

        // When skipAuditors is true, all six employee keys are left out. Otherwise attnEmployee
        // and auditEmployee must both be non-null, because their getters are called on them
        // directly.
        if (!skipAuditors) {
            map.put("entity.attnEmployeeId", attnEmployee.getId());
            map.put("entity.attnEmpNum", attnEmployee.getPersonCode());
            map.put("entity.attnFullName", attnEmployee.getName());

            map.put("entity.auditEmployeeId", auditEmployee.getId());
            map.put("entity.auditEmpNum", auditEmployee.getPersonCode());
            map.put("entity.auditFullName", auditEmployee.getName());
        }

        map.put("entity.remark", remark);
        // attnOpinion is the only optional value whose presence changes sceneName. With an opinion
        // the scene ends "...copySomeoneEmpName,attnOpinion"; without one it ends at
        // copySomeoneEmpName.
        if (attnOpinion != null) {
            map.put("entity.attnOpinion", attnOpinion);
            scenename = scenename + ",attnOpinion";
        }
        map.put("entity.quantifyName", quantifyName);
        if (copyEmpId != null) {
            map.put("entity.copySomeoneEmpId", copyEmpId);
        }
        if (copyEmpNum != null) {
            map.put("entity.copySomeoneEmpNum", copyEmpNum);
        }
        if (copyEmpName != null) {
            map.put("entity.copySomeoneEmpName", copyEmpName);
        }
        // Put last so that the value includes the ",attnOpinion" suffix appended above.
        map.put("entity.sceneName", scenename);

        return service.submitQuantifyPersonal(map);
    }
}
