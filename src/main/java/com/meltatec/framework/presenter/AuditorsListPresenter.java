/*
 * Requests auditor lists through two request objects and turns the string reply into AuditorsList
 * models for the view. The constructor links both ways: it hands itself to the view through
 * setPresenter, and it passes itself as the listener to each request object, so every reply
 * reaches onNext tagged with its method path. onNext parses only replies whose path equals
 * ApiRequests.personCheckListAllPath. The pagination block of that reply sets hasMore, which
 * callers read through hasMorePages before asking for the next page.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.NeIdsPageApi;
import com.meltatec.framework.api.PersonListApi;
import com.meltatec.framework.callback.AuditorsCallbacks;
import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.models.Pagination;
import com.qunyi.utils.JsonUtils;
import com.qunyi.utils.Logger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditorsListPresenter extends HttpOnNextListener implements AuditorsCallbacks.Tag {
    private AuditorsCallbacks.Callback view;
    private RxAppCompatActivity activity;
    private PersonListApi auditorsListRequest;
    private NeIdsPageApi auditorsWithinRequest;
    private boolean hasMore = false;

    /**
     * The activity is taken from the weak reference once, here, and kept as a strong field; if
     * that reference is already cleared, both request objects are built with null.
     */
    public AuditorsListPresenter(WeakReference<RxAppCompatActivity> activity, AuditorsCallbacks.Callback view) {
        this.activity = activity.get();
        this.view = view;
        view.setPresenter(this);
        auditorsListRequest = new PersonListApi(this, this.activity);
        auditorsWithinRequest = new NeIdsPageApi(this, this.activity);
    }

    public void loadAuditors(String neIds, String personName, int count, int pageNo, int pageSize) {
        ApiRequests.requestCheckAllList(auditorsListRequest, neIds, personName, count, pageNo, pageSize);
    }

    public void loadAuditorsWithin(int levelA, int levelB, int operation, String neIds, String personName, int flag, int pageNo, int pageSize) {
        ApiRequests.requestCheckAllListPaged(auditorsWithinRequest, levelA, levelB, operation, neIds, personName, flag, pageNo, pageSize);
    }

    @Override
    public void onNext(Object o, String method) {
        // The reply object is cast to String, so the request objects must deliver the raw body
        // text.
        Logger.log("审核人员列表数据：" + ((String) o).toString());
        JSONObject jsonObject = JsonUtils.toJsonObject((String) o);
        if (method.equals(ApiRequests.personCheckListAllPath)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
                Pagination pagination = JsonUtils.fromJson(jsonObject.getJSONObject("dataobj").getString("pagination"), Pagination.class);
                // hasMore is true only while the current page is before the last: pageNo 2 of
                // pageCount 3 gives true, and pageNo 3 of 3 gives false.
                if (pagination.getPageNo() < pagination.getPageCount()) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // DateDeserializer is registered so that Date fields in AuditorsList are parsed by
            // that adapter instead of Gson's default date handling.
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
            List<AuditorsList> joinEmpModes = gson.fromJson(jsonArray.toString(), new TypeToken<List<AuditorsList>>() {
            }.getType());
            if (view != null) {
                view.showAuditors(joinEmpModes);
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (view != null) {
            view.onError2();
        }
    }

    /**
     * After release, onNext and onError find the view null and skip their view callbacks.
     */
    public void release() {
        view = null;
        auditorsListRequest = null;
        auditorsWithinRequest = null;
    }

    public boolean hasMorePages() {
        return hasMore;
    }
}
