/*
 * Handles the month's sign-in dates, the sign-in action and the sign-in status check for the
 * current employee. Each request goes out through its own API object. onNext matches the response
 * method against each object's getMethod(), in the order dates, sign-in, status. Company and
 * employee ids come from AppConstants.USERINFO, which must be set before any request.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.EmployeeCompanyApi;
import com.meltatec.framework.api.ListApi;
import com.meltatec.framework.api.SignRecordApi;
import com.meltatec.framework.callback.SignCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.SignDate;
import com.meltatec.framework.models.signStatusInfo;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignCallback extends HttpOnNextListener implements SignCallbacks.Tag {
    /**
     * callback ：页面的ui操作 context :绑定callback的上下文，用于生命周期的绑定
     */

    private SignCallbacks.Callback view;//返回给界面的数据
    RxAppCompatActivity activity;//上下文
    SignRecordApi signDateRequest;

    private ListApi signSummaryRequest;
    private EmployeeCompanyApi signStatusRequest;

    /**
     * 构造函数
     *
     * @param view    成功回调
     * @param weakReference 创建subcriber的上下文
     */
    public SignCallback(SignCallbacks.Callback view, WeakReference<RxAppCompatActivity> weakReference) {
        //参数设置
        this.view = view;
        // The activity is read from the weak reference once and then held strongly.
        this.activity = weakReference.get();
        this.view.setPresenter(this);
        //初始化全局参数
        this.signDateRequest = new SignRecordApi(this, this.activity);
        this.signSummaryRequest = new ListApi(this, this.activity);
        this.signStatusRequest = new EmployeeCompanyApi(this, this.activity);
    }

    /**
     * 获取当前用户月签到dates
     */
    public void requestSignDates(String date) {
        ApiRequests.requestSignInfoList(signDateRequest, AppConstants.USERINFO.getCompanyId(), AppConstants.USERINFO.getEmployeeId(), date);
    }

    /**
     * 签到
     */
    public void requestSignSummary() {
        ApiRequests.requestSaveSignInfo(signSummaryRequest);
    }

    /**
     * 检测签到状态
     */
    public void requestSignStatus() {
        ApiRequests.requestCheckSignInfo(signStatusRequest, AppConstants.USERINFO.getCompanyId(), AppConstants.USERINFO.getEmployeeId());
    }


    /**
     * 辅助函数
     */
    public void clear() {
        // After this, the view calls in onNext are skipped by their null checks.
        view = null;
        signDateRequest = null;
        signSummaryRequest = null;
    }

    /**
     * 请求数据完成后，数据做返回执行
     *
     * @param result
     * @param method
     * @throws JSONException
     */
    @Override
    public void onNext(Object result, String method) throws JSONException {
        // The cast assumes the listener delivers a String; any other type throws
        // ClassCastException.
        JSONObject json = JsonUtils.toJsonObject((String) result);
        // The method strings come from the request objects, so these fields must still be set when
        // a response arrives.
        if (method.equals(this.signDateRequest.getMethod())) {
            int signCountNum, signCountScore;
            // A missing field inside this try is only logged, and the view then gets no call at
            // all for this response.
            try {

                signCountNum = json.getJSONObject("dataobj").getJSONObject("obj").getInt("signCountNum");
                // The score is read as a double and cast to int, which truncates toward zero, so
                // 4.8 becomes 4.
                signCountScore = (int) json.getJSONObject("dataobj").getJSONObject("obj").getDouble("signCountScore");
                JSONArray list = json.getJSONObject("dataobj").getJSONArray("resultlist");
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Date.class, new DateDeserializer())
                        .create();
                List<SignDate> results = gson.fromJson(list.toString(), new TypeToken<List<SignDate>>() {
                }.getType());
                if (view != null) {
                    view.showSignDates(results, signCountNum, signCountScore);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (method.equals(this.signSummaryRequest.getMethod())) {
            // code and msg are passed to the view as strings; if either is missing, JSONException
            // leaves onNext.
            String code = json.getString("code");
            String msg = json.getString("msg");
            if (view != null) {
                view.showSignResult(code, msg);
            }
        } else if (method.equals(this.signStatusRequest.getMethod())) {
            int code = json.getInt("code");
            signStatusInfo status = null;
            // Only code 200 leads to a parsed status; for any other code the view gets null
            // together with that code.
            if (code == 200) {
                // obj is taken as text and parsed into signStatusInfo with JsonUtils.
                String info = json.getJSONObject("dataobj").getString("obj");
                status = JsonUtils.fromJson(info, signStatusInfo.class);
            }

            if (view != null) {
                view.showSignStatus(status, code);
            }
        }
    }


}
