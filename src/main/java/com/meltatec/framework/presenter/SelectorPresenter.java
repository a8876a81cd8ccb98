/*
 * Backs a department tree picker: it loads the full department tree, the children of one
 * department and a department's employees, and shows them in the view. Three requesters share this
 * presenter as listener, and onNext chooses how to parse each reply by its flag, which names the
 * server action. Department replies replace the department list and clear the employee list.
 * Employee replies fill the employee list, and a child-department reply fills the checked
 * employees. Each list reaches the view wrapped in a new WeakReference.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.ChildrenApi;
import com.meltatec.framework.api.ListAllApi;
import com.meltatec.framework.api.PersonSearchApi;
import com.meltatec.framework.callback.SelectorCallbacks;
import com.meltatec.framework.models.SelectorDepartmentInfo;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门树选择器
 */

public class SelectorPresenter extends HttpStringResultOnNextListener
        implements SelectorCallbacks.Tag{
    SelectorCallbacks.Callback view;
    ListAllApi departmentTreeRequester;
    ChildrenApi treeListRequester;
    PersonSearchApi employeeRequester;
    RxAppCompatActivity activity;
    private boolean loading=false;

    public SelectorPresenter(SelectorCallbacks.Callback view,
            WeakReference<RxAppCompatActivity> weakReference) {
        this.view=view;
        this.activity=weakReference.get();
        departmentTreeRequester=new ListAllApi(this,activity);
        treeListRequester=new ChildrenApi(this,activity);
        employeeRequester=new PersonSearchApi(this,activity);
        this.view.setPresenter(this);
    }

    @Override
    public void onNext(JSONObject data, String flag) {
        // Full-tree replies and child-list replies have the same shape, an array at dataobj.obj,
        // and are handled identically.
        if(flag.equals("departmentAction!to_DepartmentTree.action")){
            JSONArray result = null;
            // A missing key is only logged: result stays null and the view is not updated at all.
            try {
                result = data.getJSONObject("dataobj").getJSONArray("obj");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            if (result != null) {
                List<SelectorDepartmentInfo> selectorResult = gson.fromJson(
                        result
                                .toString(), new TypeToken<List<SelectorDepartmentInfo>>() {
                        }.getType());
                if(view!=null){
                    view.showDepartments(new WeakReference<>(selectorResult));
                    // Passing null clears any employees shown for the previously selected
                    // department.
                    view.showEmployees(null);
                }
            }
        }else if(flag.equals("departmentAction!to_treeList.action")){
            JSONArray result = null;
            try {
                result = data.getJSONObject("dataobj").getJSONArray("obj");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            if (result != null) {
                List<SelectorDepartmentInfo> selectorResult = gson.fromJson(
                        result
                                .toString(), new TypeToken<List<SelectorDepartmentInfo>>() {
                        }.getType());
                if(view!=null){
                    view.showDepartments(new WeakReference<>(selectorResult));
                    view.showEmployees(null);
                }
            }
        }else if(flag.equals("personAction!to_listAll.action")){
            Gson gson = new Gson();
            JSONArray result = null;
            try {
                // Employee lists are read from resultlist rather than obj.
                result = data.getJSONObject("dataobj").getJSONArray("resultlist");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (result != null) {
                List<SelectorEmployeeInfo> selectorEmployees = gson.fromJson(
                        result.toString(), new TypeToken<List<SelectorEmployeeInfo>>(){}.getType());
                if(view!=null){
                    view.showEmployees(new WeakReference<>(selectorEmployees));
                }
            }
        }else if(flag.equals("open-base-rest/sysEmployee/findEmployeesForChildDept")){
            JSONArray result = null;
            try {
                result = data.getJSONArray("childDeptAllEmp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            if (result != null) {
                List<SelectorEmployeeInfo> selectorEmployees = gson.fromJson(
                        result.toString(), new TypeToken<List<SelectorEmployeeInfo>>(){}.getType());
                if(view!=null){
                    view.showCheckedEmployees(new WeakReference<>(selectorEmployees));
                }
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * release clears the view, so replies that arrive later are still parsed but not shown,
     * because of the null checks in onNext.
     */
    public void release(){
        view=null;
        departmentTreeRequester=null;
        employeeRequester=null;
    }

    public void loadDepartmentTree(){
        ApiRequests.requestDepartmentTree(departmentTreeRequester);
    }

    public void loadTreeList(String dptId){
        ApiRequests.requestDepartmentList(treeListRequester,dptId);
    }

    /**
     * The third argument is always null from this presenter, while idArr is passed through
     * unchanged.
     */
    public void loadEmployees(String dptId,String nameCode,String idArr){
        ApiRequests.requestPersonList(employeeRequester,dptId,nameCode,null,idArr);
    }


}
