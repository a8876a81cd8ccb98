/*
 * Fetches three badge counts in a fixed chain of requests, stores them in global AppConstants
 * fields, and then tells the view to refresh. loadRemindNums starts the chain. Each response
 * handled in onNext sends the next request, so the bubble count, the unread bulletin count and the
 * my-task count arrive strictly in that order. One listener serves all three API objects, and
 * onNext tells the responses apart by the method string. The view is called only after the last
 * step.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DefaultFetchApi;
import com.meltatec.framework.api.LocaleOnlyApi;
import com.meltatec.framework.api.SimpleGetApi;
import com.meltatec.framework.callback.AuditNumCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AuditNumMode;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditBadgeCallback extends HttpStringResultOnNextListener implements AuditNumCallbacks.Tag {

    RxAppCompatActivity activity;
    AuditNumCallbacks.Callback view;

    private LocaleOnlyApi bubbleRequest;
    private DefaultFetchApi noticeRequest;
    private SimpleGetApi bulletinRequest;

    /**
     * @param context 创建subcriber的上下文
     * @param view    成功回调
     */
    public AuditBadgeCallback(WeakReference<RxAppCompatActivity> context, AuditNumCallbacks.Callback view) {
        this.view = view;
        // The activity is read from the weak reference once; from here on this object holds it
        // strongly, and a reference that was already cleared yields null.
        this.activity = context.get();
        this.view.setPresenter(this);
        //初始化api


        this.bubbleRequest = new LocaleOnlyApi(this, activity);
        this.noticeRequest = new DefaultFetchApi(this, activity);
        this.bulletinRequest = new SimpleGetApi(this, activity);
    }

    /**
     * 请求气泡数量
     */
    public void loadRemindNums() {
        ApiRequests.requestBubbleNum(bubbleRequest);
    }


    @Override
    public void onNext(JSONObject resulte, String method) throws JSONException {
        // Every response is expected to carry a dataobj object; if it is missing, JSONException
        // leaves onNext and the chain stops at this step.
        JSONObject dataobj = resulte.getJSONObject("dataobj");
        if (method.equals("taskHall/bubblesRemindNum.do")) {

            String info = dataobj.getString("other");
            int obj = dataobj.getInt("obj");
            AuditNumMode result = JsonUtils.fromJson(info, AuditNumMode.class);
            // The top-level obj count replaces the check count parsed from other, and the three
            // counts are summed into AuditNum; for example obj 3, noticeCheckNum 2 and
            // taskCheckNum 1 give 6.
            result.setCheckNum(obj);
            AppConstants.AuditNum = result.getCheckNum() + result.getNoticeCheckNum() + result.getTaskCheckNum();
            // Starts the second step; its response comes back into this same method.
            ApiRequests.requestBubbleNoRead(noticeRequest);
        } else if (method.equals("taskHall/bubblesRemindTHNoRead.do")) {

            AppConstants.bulletinAuditNum = dataobj.getInt("other");
            // Starts the third and last step.
            ApiRequests.requestBubbleMyTask(bulletinRequest);
        } else {
            // Any method other than the two paths above is treated as the my-task response.
            JSONObject obj = dataobj.getJSONObject("other");
            int taskCheckNum = obj.getInt("myTaskConscientiousNum") + obj.getInt("myTaskParticipatesNum");
            AppConstants.taskAuditNum = taskCheckNum;
            if (view != null) {
                // Passes null rather than a model; the new counts exist only in the AppConstants
                // fields set above.
                view.showAuditNum(null);
            }
        }


    }

    /**
     * Drops the view and the request objects; the final branch then skips the view update through
     * its null check.
     */
    public void clear() {
        view = null;
        bubbleRequest = null;
        noticeRequest = null;
        bulletinRequest = null;
    }
}
