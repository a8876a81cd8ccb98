/*
 * Loads the draft box list, fetches one draft's detail and sends a by-type request, all through
 * two API objects that share this listener. onNext routes responses by the path constants in
 * ApiRequests. The list path updates hasMore and passes the drafts with the total row count. The
 * detail path builds a prize map, the theme info and a map of standards. Every other response is
 * read as a bare count from code. Both parsing paths use a Gson with the date format yyyy-MM-dd
 * HH:mm:ss for Date fields.
 */
package com.meltatec.framework.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.EntityIdQuery;
import com.meltatec.framework.api.ModeQueryApi;
import com.meltatec.framework.callback.DraftCallbacks;
import com.meltatec.framework.models.DraftBoxModel;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.Pagination;
import com.meltatec.framework.models.PrizeObjectInfo;
import com.meltatec.framework.models.ThemeInfo;
import com.qunyi.utils.JsonUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeCallback extends HttpStringResultOnNextListener implements DraftCallbacks.Tag {
    /**
     * callback ：页面的ui操作 context :绑定callback的上下文，用于生命周期的绑定
     */

    private DraftCallbacks.Callback view;//返回给界面的数据
    private RxAppCompatActivity activity;
    private EntityIdQuery draftRequest;//草稿箱实体id
    private ModeQueryApi themeRequest;
    private boolean hasMore = false;

    /**
     * @param view    成功回调
     * @param context 创建subcriber的上下文
     */
    public ThemeCallback(DraftCallbacks.Callback view, WeakReference<RxAppCompatActivity> context) {
        this.view = view;
        // The activity is read from the weak reference once and then held strongly.
        this.activity = context.get();
        this.view.setPresenter(this);
        this.themeRequest = new ModeQueryApi(this, activity);
        this.draftRequest = new EntityIdQuery(this, activity);
    }


    /**
     * 获取草稿箱列表
     *
     * @param page
     * @param rows
     */
    public void requestThemes(int page, int rows) {
        ApiRequests.requestIntegralDraftList(themeRequest, page, rows);
    }

    /**
     * 根据主题类型,获取草稿箱列表
     *
     * @param type
     */
    public void requestThemesByType(String type) {
        // Goes through themeRequest, like requestThemes, so in onNext its response is told apart
        // from the list only by method path.
        ApiRequests.requestDeleteBatch(themeRequest, type);
    }

    /**
     * 查看草稿箱详情
     *
     * @param entityId
     */
    public void requestDrafts(String entityId) {
        ApiRequests.requestQuantifyDetail(draftRequest, entityId);
    }


    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void onError(Throwable e) {
        // Adds nothing to the base handler; the view is not told of failures here.
        super.onError(e);
    }


    @Override
    public void onNext(JSONObject resulte, String method) throws JSONException {
        if (method.equals(ApiRequests.integralDraftListPath)) {

            JSONObject json = resulte;
            // A malformed list response is logged and sent to onError, which only runs the base
            // handler, so the view gets no call.
            try {
                JSONObject obj = json.getJSONObject("dataobj");
                JSONArray list = obj.getJSONArray("resultlist");

                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create();

                List<DraftBoxModel> results = gson.fromJson(list.toString(), new TypeToken<List<DraftBoxModel>>() {
                }.getType());
                // pagination is read as text and parsed by JsonUtils into Pagination.
                Pagination pagination = JsonUtils.fromJson(obj.getString("pagination"), Pagination.class);
                int maxPage = pagination.getPageCount();
                int totalRows = pagination.getTotalRows();
                int currentPage = pagination.getPageNo();
                // More pages exist only while pageNo is below pageCount; pageNo 1 of pageCount 1
                // gives false.
                if (currentPage < maxPage) {
                    this.hasMore = true;
                } else {
                    this.hasMore = false;
                }
                if (view != null) {
                    view.showDrafts(results, totalRows);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(e);
            }
        } else if (method.equals(ApiRequests.quantifyDetailPath)) {

            JSONObject json = resulte;
            // The detail packs three parts into dataobj: other is an array of prize maps, obj is
            // the theme, and resultlist is an object whose string keys map to standards.
            JSONArray list_norm = json.getJSONObject("dataobj").getJSONArray("other");
            JSONObject obj = json.getJSONObject("dataobj").getJSONObject("obj");
            JSONObject list_standard = json.getJSONObject("dataobj").getJSONObject("resultlist");

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            Map<Integer, List<PrizeObjectInfo>> prizesMap = new HashMap<>();
            // Each element is a map from integer key to prize list. putAll merges them, and a key
            // seen again replaces the earlier list; for example [{1:[a]},{1:[b],2:[c]}] yields
            // {1:[b],2:[c]}.
            for (int i = 0; i < list_norm.length(); i++) {
                Map<Integer, List<PrizeObjectInfo>> item = gson.fromJson(list_norm.get(i).toString(), new TypeToken<Map<Integer, List<PrizeObjectInfo>>>() {
                }.getType());
                prizesMap.putAll(item);
            }

            ThemeInfo info = gson.fromJson(obj.toString(), ThemeInfo.class);
            // The TypeToken keeps both the key and value types, so each entry value becomes an
            // EventStandardInfo.
            Map<String, EventStandardInfo> standards = gson.fromJson(list_standard.toString(), new TypeToken<Map<String, EventStandardInfo>>() {
            }.getType());
            this.view.showThemeDetail(prizesMap, info, standards);
        } else {
            // Any other method is taken to carry a number in code, and the view receives it as the
            // draft count; a non-integer code throws JSONException.
            int amount = resulte.getInt("code");
            this.view.showDraftCount(amount);
        }
    }


}
