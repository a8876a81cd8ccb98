/*
 * Searches employees for a selector screen and hands the parsed SelectorEmployeeInfo list to the
 * view. loadEmployees sends the search key and the employee name through one PersonSearchApi
 * request. Its JSON reply arrives in onNext, which reads dataobj.resultlist whatever the method
 * path. The view and the presenter register with each other in the constructor, and release drops
 * the view and the request.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.PersonSearchApi;
import com.meltatec.framework.callback.EmployeeSelectorCallbacks;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工选择器
 */

public class SelectorEmployeePresenter extends HttpStringResultOnNextListener implements EmployeeSelectorCallbacks.Tag {
    private EmployeeSelectorCallbacks.Callback view;
    private boolean hasMore = false;
    private RxAppCompatActivity activity;
    private PersonSearchApi employeeRequest;

    public SelectorEmployeePresenter(WeakReference<RxAppCompatActivity> activity, EmployeeSelectorCallbacks.Callback view) {
        this.view = view;
        this.activity = activity.get();
        this.view.setPresenter(this);
        employeeRequest = new PersonSearchApi(this, this.activity);
    }

    public boolean hasMorePages() {
        return hasMore;
    }

    public void loadEmployees(String searchKey, int pageNum, int pageSize, String empName) {
        // The second and third arguments are always null and "1", whatever the caller passes.
        ApiRequests.requestPersonList(employeeRequest, null, "1", searchKey, empName);
    }

    @Override
    public void onNext(JSONObject jsonObject, String method) throws JSONException {
        Gson gson = new Gson();
        JSONArray jsonArray = null;
        try {
            // If dataobj or resultlist is missing, the stack trace is printed and jsonArray stays
            // null, so nothing is shown for that reply.
            jsonArray = jsonObject.getJSONObject("dataobj").getJSONArray("resultlist");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null) {
            List<SelectorEmployeeInfo> noticePushRecordInfos = gson.fromJson(jsonArray.toString(), new TypeToken<List<SelectorEmployeeInfo>>() {
            }.getType());
            if (view != null) {
                // The view gets the list only through a WeakReference, and no strong reference
                // stays behind after this method returns. The view therefore has to read the list
                // when the callback arrives.
                view.showEmployees(new WeakReference<List<SelectorEmployeeInfo>>(noticePushRecordInfos));
            }
        }
    }

    public void release() {
        view = null;
        employeeRequest = null;
    }


}
