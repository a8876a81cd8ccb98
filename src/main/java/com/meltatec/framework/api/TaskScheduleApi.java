/*
 * Requests task graph data through ApiService.taskRecordGraphical for the employee taken from
 * AppConstants.USERINFO, together with the graph type, the task time and, for type 1 only, a week
 * number.
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AppConstants;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.StringDataApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;

import rx.Observable;
import retrofit2.Retrofit;

/**
 * 获取任务图形
 */
public class TaskScheduleApi extends StringDataApi {

    private String taskName;

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    private String taskTime;

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    private int taskWeek;

    public void setTaskWeek(int taskWeek) {
        this.taskWeek = taskWeek;
    }

    private int graphical;

    public void setGraphical(int graphical) {
        this.graphical = graphical;
    }

    public TaskScheduleApi(HttpOnNextListener httpOnNextListener, RxAppCompatActivity context) {
        super(httpOnNextListener, context);
        setShowProgress(true);
        setCancel(false);
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);

        HashMap<String, Object> params = new HashMap<>();
        // The employee id comes from the global AppConstants.USERINFO when the request is built,
        // not from a field, so USERINFO must be non-null by then or this line throws a
        // NullPointerException.
        params.put("entity.employeeId", AppConstants.USERINFO.getEmployeeId());
        params.put("actionType", "json");
        params.put("locale", AppConstants.curLangue);
        params.put("entity.graphical", graphical);
        params.put("entity.taskTime", taskTime);
        // taskWeek is sent only when graphical is 1; with graphical at its default of 0, or any
        // other value, the week is left out even if it was set.
        if (graphical == 1) params.put("entity.taskWeek", taskWeek);
        return service.taskRecordGraphical(params);
    }
}
