/*
 * Lets an auditor edit the per-person entries of one event, identified by the integer "key" extra.
 * It deep-copies that event's list from DataCache and looks up the event's standard under "event_"
 * + key. It hands both to AuditorScoreCalculator, which drives the RecyclerView. Saving runs the
 * calculator's checks, writes the copy back into the cached map, posts "auditor_success" with the
 * calculator's intent on EventBus and closes the page. Until save the cache is untouched, so
 * leaving with back discards the edits.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.AuditorEditAdapter.AuditorScoreCalculator;
import com.meltatec.enterprise.utils.DataCache;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.PrizeObjectInfo;
import com.qunyi.event.EventBus;
import com.qunyi.utils.ToastUtils;
import com.tencent.qcloud.ui.TemplateTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 审核修改页面：审核人修改一个事件下每个人的 B分/A分/产值，保存后通知详情页 (auditor_success)
 */
public class ActivityAuditorEdit extends BaseActivity {

    private TemplateTitle titleBar;
    private TextView titleTv;
    private TextView remarkTv;
    private RecyclerView personRecycler;

    /**
     * Created in initListeners and released and cleared in onDestroy; save relies on it being set.
     */
    private AuditorScoreCalculator calculator;
    private Map<Integer, List<PrizeObjectInfo>> prizeObjectMap;
    private List<PrizeObjectInfo> persons = new ArrayList<>();
    /**
     * Event id from the intent, -1 when absent; it is both the prizeObjectMap key and part of the
     * standard-map key.
     */
    private int key;

    @Override
    protected void initData() {
        // BaseActivity.onCreate calls initData before initListeners, so the layout already exists
        // when the views are looked up there.
        setContentView(R.layout.activity_auditor_edit);
    }

    @Override
    protected void initListeners() {
        key = getIntent().getIntExtra("key", -1);
        String title = getIntent().getStringExtra("title");
        String remark = getIntent().getStringExtra("remark");

        titleBar = (TemplateTitle) findViewById(R.id.title_bar);
        titleTv = (TextView) findViewById(R.id.title_tv);
        remarkTv = (TextView) findViewById(R.id.remark_tv);
        personRecycler = (RecyclerView) findViewById(R.id.person_recycler);

        titleTv.setText(title);
        if (TextUtils.isEmpty(remark)) {
            remarkTv.setVisibility(View.GONE);
        } else {
            remarkTv.setText(getResources().getString(R.string.remark) + "：" + remark);
        }

        // 在副本上修改，保存时才写回缓存
        prizeObjectMap = DataCache.getInstance().getPrizeObjectMap();
        // With no cached map or no entry for key, persons stays the empty list from its
        // initializer, so the calculator gets zero rows and countable is false.
        if (prizeObjectMap != null && prizeObjectMap.get(key) != null) {
            // The Gson round trip makes a deep copy. The same date pattern is used to write and to
            // read, so date fields come back unchanged.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            persons = gson.fromJson(gson.toJson(prizeObjectMap.get(key)),
                    new TypeToken<List<PrizeObjectInfo>>() {
                    }.getType());
        }
        Map<String, EventStandardInfo> standardMap = DataCache.getInstance().getStandardMap();
        EventStandardInfo standardInfo = standardMap == null ? null : standardMap.get("event_" + key);
        // Countable is decided from the first person only; an empty list counts as not countable.
        boolean countable = persons.size() > 0 && persons.get(0).isEventCount() == 1;

        calculator = new AuditorScoreCalculator(this, personRecycler, persons, countable, standardInfo);

        titleBar.setMoreTextContext(getResources().getString(R.string.save));
        // The save text in the title bar is the only way into save().
        titleBar.setMoreTextAction(view -> save());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 校验后写回缓存并通知详情页刷新
     */
    private void save() {
        // reset runs before the checks. Each failed check shows a toast and returns, which leaves
        // the cache as it was and the page open.
        calculator.reset();
        if (calculator.hasEmptyRow()) {
            ToastUtils.show(this, getResources().getString(R.string.spe_scale_error));
            return;
        }
        if (calculator.checkOverLimit()) {
            ToastUtils.show(this, getResources().getString(R.string.hint_permissions));
            return;
        }
        // Without a cached map the copy is not stored, but the success event below is still
        // posted.
        if (prizeObjectMap != null) {
            prizeObjectMap.put(key, persons);
            DataCache.getInstance().setPrizeObjectMap(prizeObjectMap);
        }
        EventBus.getInstance().post("auditor_success", calculator.toIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after release so this finished activity no longer holds the calculator.
        if (calculator != null) {
            calculator.release();
            calculator = null;
        }
    }
}
