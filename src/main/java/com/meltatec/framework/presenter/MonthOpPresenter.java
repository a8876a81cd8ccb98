/*
 * Requests the user's monthly operation figures and passes the parsed object to a view callback.
 * The constructor wires one request helper back to this object, so the response lands in onNext,
 * which acts only on the to_myOp tag and maps dataobj.obj onto MonthValueInfo. detach clears the
 * activity, view and helper references.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.OptionalMonthApi;
import com.meltatec.framework.callback.MonthValueCallbacks;
import com.meltatec.framework.models.MonthValueInfo;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthOpPresenter extends HttpStringResultOnNextListener implements MonthValueCallbacks.Tag {
    private MonthValueCallbacks.Callback view;
    private RxAppCompatActivity activity;
    private OptionalMonthApi requestHelper;

    public MonthOpPresenter(MonthValueCallbacks.Callback view, RxAppCompatActivity activity) {

        this.activity = activity;
        this.requestHelper = new OptionalMonthApi(this, this.activity);
        this.view = view;
        this.view.setPresenter(this);

    }

    /**
     * The string argument is handed to the request unchanged as the page number.
     */
    public void showMessage(String pageNo) {

        ApiRequests.requestMyOperations(requestHelper, pageNo);

    }

    @Override
    public void onNext(JSONObject jor, String REQUEST_TAG) throws JSONException {
        if (REQUEST_TAG.equals("integralQuantifyAction!to_myOp.action")) {


            // dataobj.obj is read as a string and parsed by JsonUtils; a missing key throws
            // JSONException out of onNext.
            MonthValueInfo monthValueInfo = JsonUtils.fromJson(jor.getJSONObject("dataobj").getString("obj"), MonthValueInfo.class);
            if (view != null) {
                view.showMonthValue(monthValueInfo);
            }

        }
    }

    public void detach() {

        this.activity = null;
        this.view = null;
        this.requestHelper = null;
    }

}
