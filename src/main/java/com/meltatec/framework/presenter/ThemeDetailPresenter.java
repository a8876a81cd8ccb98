/*
 * Loads a theme's details with a single request and passes three parsed parts to the view. These
 * are a map from integer key to lists of prize objects, the theme info, and a map of event
 * standards keyed by string. onError sends three nulls, so the view can tell failure apart from
 * data through the same callback.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.EntityIdQuery;
import com.meltatec.framework.callback.ThemeDetailCallbacks;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.PrizeObjectInfo;
import com.meltatec.framework.models.ThemeInfo;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailPresenter extends HttpStringResultOnNextListener implements ThemeDetailCallbacks.Tag {
    private ThemeDetailCallbacks.Callback view;
    private EntityIdQuery themeRequest;
    private RxAppCompatActivity activity;

    public ThemeDetailPresenter(ThemeDetailCallbacks.Callback view, WeakReference<RxAppCompatActivity> activity) {
        this.view = view;
        this.activity = activity.get();
        this.view.setPresenter(this);
        this.themeRequest = new EntityIdQuery(this, this.activity);
    }

    private boolean loaded = false;

    public boolean isLoaded(){
        return loaded;
    }

    public void requestThemeList(String themeId) {
        ApiRequests.requestQuantifyDetail(this.themeRequest, themeId);
    }

    @Override
    public void onNext(JSONObject jsonObject, String s) throws JSONException {
        // Dispatch compares against ApiRequests.quantifyDetailPath rather than against the request
        // object's getMethod.
        if (s.equals(ApiRequests.quantifyDetailPath)) {
            JSONArray jsonArray = jsonObject.getJSONObject("dataobj").getJSONArray("other");
            JSONObject obj = jsonObject.getJSONObject("dataobj").getJSONObject("obj");
            JSONObject eventListObj = jsonObject.getJSONObject("dataobj").getJSONObject("resultlist");
            GsonBuilder builder = new GsonBuilder();
            // Every Date field in the three payloads is parsed with the pattern "yyyy-MM-dd
            // HH:mm:ss".
            builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = builder.create();
            Map<Integer, List<PrizeObjectInfo>> targetMap = new HashMap<>();
            // Each element of "other" is a JSON object whose keys Gson converts to Integer, and
            // putAll merges them in array order. A later element therefore replaces an earlier one
            // with the same key, so {"1":[a]} followed by {"1":[b]} leaves key 1 mapped to [b].
            for (int i = 0; i < jsonArray.length(); i++) {
                targetMap.putAll(gson.fromJson(jsonArray.get(i).toString(), new TypeToken<Map<Integer, List<PrizeObjectInfo>>>() {
                }.getType()));
            }

            ThemeInfo themeInfo = gson.fromJson(obj.toString(), ThemeInfo.class);

            // In this reply resultlist is an object keyed by string, not an array.
            Map<String, EventStandardInfo> eventsMap = gson.fromJson(eventListObj.toString(), new TypeToken<Map<String, EventStandardInfo>>() {
            }.getType());

            if (view != null) {
                view.showThemeDetail(targetMap, themeInfo, eventsMap);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // After the base handling runs, null in all three arguments tells the view that the
        // request failed.
        super.onError(e);
        if (view != null) {
            view.showThemeDetail(null,null,null);
        }
    }

    public void release(){
        // Once the view is cleared, later replies and errors are dropped by the null checks.
        this.view = null;
        this.themeRequest = null;
    }
}
