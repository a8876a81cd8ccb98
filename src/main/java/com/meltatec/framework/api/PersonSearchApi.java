/*
 * Searches people through ApiService.listAll, sending actionType=json and the locale, and adding
 * the parent, department, person name and neIds filters only when they are set.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import com.qunyi.utils.StringUtils;
import rx.Observable;
import retrofit2.Retrofit;

public class PersonSearchApi extends StringDataApi {
    private String parent;

    public PersonSearchApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    private String department;
    private String personName;

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    private String neIds;

    public void setNeIds(String neIds) {
        this.neIds = neIds;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        // The checks differ by field: parent goes through StringUtils.isEmpty, department and
        // personName are skipped only when null (so an empty string is still sent), and neIds is
        // skipped when null or empty. For example, personName "" with department null sends
        // personName with an empty value but no entity.department.
        if (!StringUtils.isEmpty(parent)) params.put("parent", parent);
        if (department != null) params.put("entity.department", department);
        if (personName != null) params.put("personName", personName);
        if (neIds != null&& !neIds.equals("")) params.put("neIds", neIds);
        return service.listAll(params);
    }
}
