package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.DateDeserializer;
import com.meltatec.framework.api.TaskCheckQuery;
import com.meltatec.framework.api.TaskDetailQuery;
import com.meltatec.framework.callback.ReadPersonCallbacks;
import com.meltatec.framework.models.ReadPersonInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务已读/未读人员列表
 */

public class TaskReadPresenter extends HttpStringResultOnNextListener
        implements ReadPersonCallbacks.Tag {
    private ReadPersonCallbacks.Callback view;
    private TaskDetailQuery readListRequester;
    private TaskCheckQuery unreadListRequester;
    private RxAppCompatActivity activity;

    /**
     * The to_taskReadList.action branch sets hasMoreRead. The other branch sets hasMorePage.
     */
    private boolean hasMorePage = false;
    private boolean hasMoreRead = false;

    public TaskReadPresenter(ReadPersonCallbacks.Callback view,
            WeakReference<RxAppCompatActivity> activityWeakReference) {
        this.activity = activityWeakReference.get();
        this.view = view;
        this.view.setPresenter(this);
        readListRequester = new TaskDetailQuery(this, activity);
        unreadListRequester = new TaskCheckQuery(this,activity);
    }

    public void loadReadList(String entityId, int	pageNumber, int pageSize, String readFlg){
        // ApiRequests takes the page arguments before entityId, in a different order from this
        // method's parameters.
        ApiRequests.requestTaskReadList(readListRequester,pageNumber,pageSize,entityId,readFlg);
    }

    public void loadUnreadList(String entityId,int pageNumber, int pageSize, String readFlg){
        ApiRequests.requestTaskReadListSimple(unreadListRequester,pageNumber,pageSize,entityId,readFlg);
    }

    public boolean isHasMorePage() {
        return hasMorePage;
    }

    public boolean isHasMoreRead() {
        return hasMoreRead;
    }

    @Override
    public void onNext(JSONObject data, String flag) throws JSONException {
        if(flag.equals("taskHallEmployeeAction!to_taskReadList.action")){
            int pageCount = data.getJSONObject("dataobj")
                    .getJSONObject("pagination")
                    .getInt("pageCount");
            int pageNum = data.getJSONObject("dataobj")
                    .getJSONObject("pagination")
                    .getInt("pageNo");
            // totalRows is passed through so the view can show the full count, not just this
            // page's size.
            int totalCount = data.getJSONObject("dataobj")
                    .getJSONObject("pagination")
                    .getInt("totalRows");
            // For example, pageCount 4 with pageNo 1 gives true, and pageNo 4 gives false.
            hasMoreRead = pageCount > pageNum;
            JSONArray unreadList = data.getJSONObject("dataobj")
                    .getJSONArray("resultlist");
            //解析未读信息人
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateDeserializer())
                    .create();

            List<ReadPersonInfo> unreadPersons = gson.fromJson(unreadList.toString(),new TypeToken<List<ReadPersonInfo>>(){}.getType());
            if(view!=null){
               // This branch reports its list to showUnreadPersons.
               view.showUnreadPersons(unreadPersons,totalCount);
            }
        }else if(flag.equals("taskHallEmployeeAction!to_taskReadList.actio")){
            int pageCount = data.getJSONObject("dataobj")
                    .getJSONObject("pagination")
                    .getInt("pageCount");
            int pageNum = data.getJSONObject("dataobj")
                    .getJSONObject("pagination")
                    .getInt("pageNo");
            int totalCount = data.getJSONObject("dataobj")
                    .getJSONObject("pagination")
                    .getInt("totalRows");
            hasMorePage = pageCount > pageNum;
            JSONArray readList = data.getJSONObject("dataobj")
                    .getJSONArray("resultlist");
            //解析已读信息人
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateDeserializer())
                    .create();

            List<ReadPersonInfo> readPersons = gson.fromJson(readList.toString(),new TypeToken<List<ReadPersonInfo>>(){}.getType());
            if(view!=null){
               // This branch reports its list to showReadPersons and sets hasMorePage.
               view.showReadPersons(readPersons,totalCount);
            }
        }
    }
}
