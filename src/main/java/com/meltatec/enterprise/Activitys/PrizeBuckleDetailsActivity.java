/*
 * Shows the detail page of one reward/deduction record. It reads a record id and a mode tag from
 * the launching Intent, asks ThemeDetailPresenter for the record, and receives the result in
 * showThemeDetail. That callback stores the record's fields and fills a list header with title,
 * remark, date, person count, score totals and status images. On a background thread it caches the
 * maps in DataCache and feeds events plus three reviewer entries to the list adapter; back on the
 * main thread it refreshes the list and attaches one of two option fragments by mode. An
 * "auditor_success" bus event reloads the map from DataCache, recomputes the totals and redraws
 * the header.
 */
package com.meltatec.enterprise.Activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.Fragments.AuditOptionFragment;
import com.meltatec.enterprise.Fragments.PrizeBuckleOptionFragment;
import com.meltatec.enterprise.MainApplicationLike;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.AddEventAdapter.EventDetailAdapterController;
import com.meltatec.enterprise.utils.DataCache;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.framework.callback.ThemeDetailCallbacks;
import com.meltatec.framework.models.AssessorInfo;
import com.meltatec.framework.models.EventInfo;
import com.meltatec.framework.models.EventJoinPersonInfo;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.PrizeObjectInfo;
import com.meltatec.framework.models.ThemeInfo;
import com.meltatec.framework.presenter.ThemeDetailPresenter;
import com.qunyi.event.EventBus;
import com.qunyi.event.EventListener;
import com.qunyi.dialog.LoadingDialogFactory;
import com.qunyi.sdk.SdkConfig;
import com.qunyi.utils.Logger;
import com.qunyi.utils.RecycleViewLayoutManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 扣奖/奖励/产值的成果明细页面
 */

public class PrizeBuckleDetailsActivity extends BaseActivity
      implements ThemeDetailCallbacks.Callback, EventListener {

    /**
     * These header views live inside headerView, not the activity layout; initListeners finds
     * them, and showThemeDetail and refreshScoreViews write to them.
     */
    private TextView titleTv;
    private TextView remarkTv;
    private TextView prizeTimeTv;
    private TextView personNumTv;
    private TextView prizeBTv;
    private TextView prizeATv;
    private TextView outputValueTv;

    /**
     * Each score row is set to GONE by refreshScoreViews when all of its totals are zero.
     */
    private LinearLayout bfenLayout;
    private LinearLayout afenLayout;
    private LinearLayout chanzhiLayout;

    private TextView copyPushTv;
    private View headerView;

    private int tagType = 0;//0 奖扣明细；1 审核/审批明细

    /**
     * Both fragments are built in initListeners, but only the one matching tagType is attached,
     * once data has arrived.
     */
    private PrizeBuckleOptionFragment prizeOptionFragment;
    private AuditOptionFragment auditOptionFragment;

    private String eventId;
    private ThemeDetailPresenter presenter;
    private ThemeInfo themeInfo;

    /**
     * Set from the presenter result and replaced from DataCache on "auditor_success"; its key
     * count is the first number of the person counter.
     */
    private Map<Integer, List<PrizeObjectInfo>> prizeObjectMap;
    private Map<String, EventStandardInfo> standardMap;

    private FragmentManager fragmentManager;
    /**
     * Begun once in initListeners and committed only when the record arrives, so no transaction is
     * begun per load.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Created on the first onStart2 and reused for later loads.
     */
    private Dialog loadingDialog;

    private EventDetailAdapterController eventAdapter;
    private com.meltatec.enterprise.adapters.RecycleViewAdapter
          .RecycleViewListeners.ItemClickListener itemClickListener;

    private RecyclerView eventDetailList;
    private List<EventInfo> eventInfos = new ArrayList<>();
    private ImageView statusImg;
    private ImageView typeImg;
    /**
     * Stays -1 until showThemeDetail parses the record status; it chooses the type image and is
     * passed to the adapter.
     */
    private int statusType = -1;

    /**
     * Raw status text from the record; getStatus turns it into a number.
     */
    private String statusCode;
    private String createPersonId;
    private String attnEmployeeId;
    private String auditEmployeeId;
    /**
     * Reused list: each fillAssessors call clears it and adds three entries.
     */
    private List<AssessorInfo> assessorInfos = new ArrayList<>();
    private int operate;
    /**
     * Set to true on the first "auditor_success" event and never set back to false in this
     * activity.
     */
    private boolean auditSucceeded = false;

    @Override protected void initData() {
        // The findViewById for the list in initListeners depends on this layout already being set.
        setContentView(R.layout.activity_prize_buckle_details);
    }

    @Override protected void initListeners() {
        // A missing "tag" extra gives mode 0; a missing "id" extra leaves eventId null, and that
        // null is what goes to the presenter.
        tagType = this.getIntent().getIntExtra("tag", 0);
        eventId = this.getIntent().getStringExtra("id");
        // Inflated with no parent because it becomes the RecyclerView header through
        // attachHeaderView below, not part of the activity layout.
        headerView =
              LayoutInflater.from(PrizeBuckleDetailsActivity.this)
                    .inflate(R.layout.prize_details_header, null);
        titleTv = (TextView) headerView.findViewById(R.id.title_tv);
        remarkTv = (TextView) headerView.findViewById(R.id.beizhu_tv);
        prizeTimeTv = (TextView) headerView.findViewById(R.id.prize_time);
        personNumTv = (TextView) headerView.findViewById(R.id.prize_person_num);
        prizeBTv = (TextView) headerView.findViewById(R.id.prizeB_tv);
        prizeATv = (TextView) headerView.findViewById(R.id.prizeA_tv);
        outputValueTv = (TextView) headerView.findViewById(R.id.output_value_tv);

        bfenLayout = (LinearLayout) headerView.findViewById(R.id.Bfen_ll);
        afenLayout = (LinearLayout) headerView.findViewById(R.id.Afen_ll);
        chanzhiLayout = (LinearLayout) headerView.findViewById(R.id.chanzhi_ll);
        copyPushTv = (TextView) headerView.findViewById(R.id.copyPush_tv);
        statusImg = (ImageView) headerView.findViewById(R.id.status_img);
        typeImg = (ImageView) headerView.findViewById(R.id.type_img);

        eventDetailList = (RecyclerView) findViewById(R.id.event_detail_lv);

        // the presenter hands itself back through setPresenter
        new ThemeDetailPresenter(this, new WeakReference<>(this));
        // The result comes back through showThemeDetail, which uses eventAdapter and
        // fragmentTransaction built below, so those must exist by the time the presenter answers.
        presenter.requestThemeList(eventId);
        RecycleViewLayoutManager layoutManager = new RecycleViewLayoutManager(this);
        eventDetailList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemClickListener = new com.meltatec.enterprise.adapters.RecycleViewAdapter
              .RecycleViewListeners.ItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // The row position is turned into an event key for the editor; the log line only
                // records the matching event index.
                int key = eventAdapter.getEventKeyAt(position);
                Logger.log("mpeng index is " + eventAdapter.findEventIndex(position));
                Intent intent = new Intent(PrizeBuckleDetailsActivity.this, ActivityAuditorEdit.class);
                intent.putExtra("key", key);
                // A null or empty remark is sent as "", so the editor always receives a non-null
                // string; this reads themeInfo, which showThemeDetail stores.
                if (themeInfo.getRemark() == null || themeInfo.getRemark().equals("")) {
                    intent.putExtra("remark", "");
                } else {
                    intent.putExtra("remark", themeInfo.getRemark());
                }
                intent.putExtra("title", themeInfo.getQuantifyName());
                startActivity(intent);
            }
        };
        // The controller owns the list binding and the header view, and routes row taps to the
        // listener above.
        eventAdapter =
              new EventDetailAdapterController(this, eventDetailList, 1, itemClickListener);
        eventAdapter.attachHeaderView(headerView);
        eventDetailList.setHasFixedSize(true);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        prizeOptionFragment = new PrizeBuckleOptionFragment();
        auditOptionFragment = new AuditOptionFragment();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration and the unregister in onDestroy use the same "auditor_success" name; the
        // listener is passed wrapped in a WeakReference.
        EventBus.getInstance().register("auditor_success", new WeakReference<EventListener>(this));
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Falls back to 0 when the text is not a number: "3" gives 3, while null or "abc" throws
     * NumberFormatException, which is caught, so 0 is returned.
     */
    public int getStatus() {
        int status = 0;
        try {
            status = Integer.parseInt(statusCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return status;
    }

    public String getAuditEmployeeId() {
        return auditEmployeeId;
    }

    public boolean isAuditSucceeded() {
        return auditSucceeded;
    }

    public int getOperate() {
        return operate;
    }

    public String getAttnEmployeeId() {
        return attnEmployeeId;
    }

    public String getCreatePersonId() {
        return createPersonId;
    }

    public Map<Integer, List<PrizeObjectInfo>> getPrizeObjectMap() {
        return prizeObjectMap;
    }

    public ThemeInfo getThemeInfo() {
        return themeInfo;
    }

    public Map<String, EventStandardInfo> getStandardMap() {
        return standardMap;
    }

    @Override public void setPresenter(ThemeDetailCallbacks.Tag t) {
        // The cast expects the Tag to be a ThemeDetailPresenter; any other Tag throws
        // ClassCastException.
        presenter = (ThemeDetailPresenter) t;
    }

    /**
     * Called when a load starts; the dialog can be dismissed by the user because it is cancelable.
     */
    @Override public void onStart2() {
        if (loadingDialog == null) {
            loadingDialog =
                  LoadingDialogFactory.getInstance().createLoadingDialog(
                        new WeakReference<Context>(PrizeBuckleDetailsActivity.this),
                        getResources().getString(R.string.data_download_wait));
        }
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override public void onError2() {
        // Also used as the normal dismiss after a successful load, not only on failure.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before the presenter reported itself, and it stops
        // release from running twice.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (SdkConfig.DEBUG) MainApplicationLike.instance.mustDie(this);

        EventBus.getInstance().unregister("auditor_success", new WeakReference<EventListener>(this));
    }

    @Override
    @SuppressLint("CheckResult")
    public void showThemeDetail(final Map<Integer, List<PrizeObjectInfo>> m,
          final ThemeInfo theme, final Map<String, EventStandardInfo> standardMapHo) {
        // Both the map and the record must be present; otherwise only the dialog is dismissed.
        // standardMapHo may be null and is stored as it is.
        if (m != null && theme != null) {
            onStart2();
            themeInfo = theme;
            prizeObjectMap = m;
            standardMap = standardMapHo;
            statusCode = theme.getStatus();
            operate = theme.getOperate();
            createPersonId = theme.getCreatePersonID();
            attnEmployeeId = theme.getAttnEmployeeId();
            auditEmployeeId = theme.getAuditEmployeeId();
            // Parsed directly, unlike getStatus, which falls back to 0 on text that is not a
            // number.
            statusType = Integer.parseInt(theme.getStatus());
            // Caching and fillAssessors run on an io thread. The adapter refresh, dialog dismiss
            // and fragment attach run on the main thread only after fillAssessors returns, while
            // the header text below is set at once.
            io.reactivex.Observable.just("").observeOn(io.reactivex.schedulers.Schedulers.io())
                  .map(s1 -> {
                      DataCache.getInstance().setPrizeObjectMap(m);
                      DataCache.getInstance().setStandardMap(standardMapHo);
                      fillAssessors(m, theme);
                      return 1;
                  })
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(integer -> {
                      eventAdapter.refresh();
                      onError2();
                      // the option parts read the status and reviewers set above when they attach
                      if (tagType == 0) {
                          fragmentTransaction.replace(R.id.option_layout, prizeOptionFragment);
                          fragmentTransaction.commit();
                      } else if (tagType == 1) {
                          fragmentTransaction.replace(R.id.option_layout, auditOptionFragment);
                          fragmentTransaction.commit();
                      }
                  });

            titleTv.setText(theme.getQuantifyName());

            // The remark line is hidden when the remark is null or empty.
            if (theme.getRemark() == null || theme.getRemark().equals("")) {
                remarkTv.setVisibility(View.GONE);
            } else {
                remarkTv.setText(getResources().getString(R.string.remark) + "：" + theme.getRemark());
            }
            // Formats the date as year-month-day; a null date is replaced by 0 so format gets a
            // value instead of null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            prizeTimeTv.setText(getResources().getString(R.string.prize_time)
                  + "："
                  + sdf.format(theme.getQuantifyDate() == null ? 0 : theme.getQuantifyDate()));

            if (theme.getIntegralQuantifyInfo() != null) {
                int empCount = theme.getIntegralQuantifyInfo().getEmpCount();
                // Number of map keys over the employee count, e.g. 3 keys and 10 employees give
                // "3/10".
                String k = m.size() + "/" + empCount;
                personNumTv.setText(getResources().getString(R.string.event_person_num) + k);
                refreshScoreViews();
                personNumTv.setText(getResources().getString(R.string.event_person_num) + k);
            }

            // Cleared first so only the rejected and recalled cases leave a status image.
            statusImg.setImageResource(0);
            // With operate 0, statuses 0, 1 and 2 share one type image, status 3 gets another, and
            // any other status leaves typeImg as it was. Operates 1 and 2 set both images. Any
            // other operate leaves only the cleared statusImg.
            switch (operate) {
                case 0:
                    switch (statusType) {
                        case 0:
                            typeImg.setImageResource(R.mipmap.jiangkou_shalou);
                            break;
                        case 1:
                            typeImg.setImageResource(R.mipmap.jiangkou_shalou);
                            break;
                        case 2:
                            typeImg.setImageResource(R.mipmap.jiangkou_shalou);
                            break;
                        case 3://审核通过
                            typeImg.setImageResource(R.mipmap.jiangkou_tongguo);
                            break;
                    }
                    break;
                case 1://驳回
                    typeImg.setImageResource(R.mipmap.jiangkou_bohui);
                    statusImg.setImageResource(R.mipmap.ic_refused);
                    break;
                case 2://撤回
                    typeImg.setImageResource(R.mipmap.jiangkou_chehui);
                    statusImg.setImageResource(R.mipmap.ic_recall);
                    break;
            }
        } else {
            onError2();
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * Builds reviewer entries in a fixed order, auditor, attn person, then creator, and hands them
     * to the adapter with the events.
     */
    private void fillAssessors(Map<Integer, List<PrizeObjectInfo>> m, ThemeInfo theme) {
        if (assessorInfos.size() > 0) {
            assessorInfos.clear();
        }
        AssessorInfo ai1 = new AssessorInfo();
        ai1.setEmpNum(theme.getAuditEmpNum());
        ai1.setFullName(theme.getAuditFullName());
        ai1.setOpinion(theme.getAuditOpinion());
        ai1.setId(theme.getAuditEmployeeId());
        ai1.setOperateTime(theme.getAuditTime());
        ai1.setOperate(theme.getOperate());
        // Only the auditor entry gets the check opinion and last edit date; each is skipped when
        // empty, and the date passes through DateUtils.convertDate.
        if (!TextUtils.isEmpty(theme.getCheckOpinion())) {
            ai1.setCheckOpinion(theme.getCheckOpinion());
        }

        if (!TextUtils.isEmpty(theme.getLastEditDate())) {
            ai1.setLastEditDate(DateUtils.convertDate(theme.getLastEditDate()));
        }
        assessorInfos.add(ai1);

        // The attn entry copies the record-wide operate value, as the auditor entry does.
        AssessorInfo ai2 = new AssessorInfo();
        ai2.setEmpNum(theme.getAttnEmpNum());
        ai2.setFullName(theme.getAttnFullName());
        ai2.setOpinion(theme.getAttnOpinion());
        ai2.setId(theme.getAttnEmployeeId());
        ai2.setOperateTime(theme.getAttnTime());
        ai2.setOperate(theme.getOperate());
        assessorInfos.add(ai2);

        // The creator entry has a B score of 0 and the creation time in milliseconds, or 0 when
        // there is no creation date.
        AssessorInfo ai3 = new AssessorInfo();
        ai3.setAuditBscore(0);
        ai3.setEmpNum(theme.getCreateEmpNum());
        ai3.setFullName(theme.getCreateFullName());
        ai3.setOperateTime(
              theme.getCreateDate() != null ? theme.getCreateDate().getTime() : 0
        );
        ai3.setId(theme.getCreatePersonID());
        assessorInfos.add(ai3);

        // The ids pass through these setters exactly as named. appendEventsWithAssessors reads the
        // prizeObjectMap field, which showThemeDetail set to m before starting this step.
        eventAdapter.setEventType(statusType);
        eventAdapter.setSearchText(theme.getAttnEmployeeId());
        eventAdapter.setDateText(theme.getCreatePersonID());
        eventAdapter.setEmployeeIdFilter(theme.getAuditEmployeeId());
        eventAdapter.appendEventsWithAssessors(prizeObjectMap, assessorInfos, standardMap);
    }

    @SuppressLint("CheckResult") @Override public void onEvent(String name, Intent data) {
        super.onEvent(name, data);
        if (name.equals("auditor_success")) {
            auditSucceeded = true;
            // With no subscribeOn, this map step runs on the thread that delivers the event; only
            // the refresh below runs on the main thread.
            io.reactivex.Observable.just("").map(s1 -> {
                // Takes the map from DataCache rather than keeping the current one, then rebuilds
                // the adapter's events from it with the stored standardMap.
                prizeObjectMap = DataCache.getInstance().getPrizeObjectMap();
                eventAdapter.replaceEvents(prizeObjectMap, standardMap);
                calculateScores();
                return 1;
            }).observeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(integer -> {
                      eventAdapter.refresh();
                      // Redraws only when integral info exists, the same guard calculateScores
                      // uses before storing totals.
                      if (themeInfo.getIntegralQuantifyInfo() != null) refreshScoreViews();
                  });
        }
    }

    /**
     * Adds each person's scores times num over every adapter event. For example, B score 5 with
     * num 2 adds 10 to the reward total, and B score -3 with num 4 adds -12 to the deduct total.
     */
    private void calculateScores() {
        int bscoreReward_ = 0;
        int bscoreDeduct_ = 0;
        int ascoreReward_ = 0;
        int ascoreDeduct_ = 0;
        int opscoreReal_ = 0;
        int opscoreVirtual_ = 0;
        int opscoreGen_ = 0;
        ArrayList<EventInfo> events = eventAdapter.events;
        for (int i = 0; i < events.size(); i++) {
            EventInfo eventInfo = events.get(i);
            ArrayList<EventJoinPersonInfo> personInfos = eventInfo.getEmpScore();
            for (int j = 0; j < personInfos.size(); j++) {
                EventJoinPersonInfo epi = personInfos.get(j);
                int bscoreReward = epi.getBscore();
                int ascoreReward = epi.getAscore();
                int opscore = epi.getOpscore();
                int num = epi.getNum();
                // A zero score takes the deduct branch but adds nothing, so deduct totals hold
                // zero or negative sums.
                if (bscoreReward > 0) {
                    bscoreReward_ += bscoreReward * num;
                } else {
                    bscoreDeduct_ += bscoreReward * num;
                }
                if (ascoreReward > 0) {
                    ascoreReward_ += ascoreReward * num;
                } else {
                    ascoreDeduct_ += ascoreReward * num;
                }
                // opType 1 adds to real, 2 to virtual, and any other value to gen.
                if (epi.getOpType() == 1) {
                    opscoreReal_ += opscore * num;
                } else if (epi.getOpType() == 2) {
                    opscoreVirtual_ += opscore * num;
                } else {
                    opscoreGen_ += opscore * num;
                }
            }
        }
        // Without integral info the totals are computed but not stored.
        if (themeInfo.getIntegralQuantifyInfo() == null) return;
        themeInfo.getIntegralQuantifyInfo().setBscoreReward(bscoreReward_);
        themeInfo.getIntegralQuantifyInfo().setBscoreDeduct(bscoreDeduct_);
        themeInfo.getIntegralQuantifyInfo().setAscoreReward(ascoreReward_);
        themeInfo.getIntegralQuantifyInfo().setAscoreDeduct(ascoreDeduct_);
        themeInfo.getIntegralQuantifyInfo().setOpscoreReal(opscoreReal_);
        themeInfo.getIntegralQuantifyInfo().setOpscoreVirtual(opscoreVirtual_);
        themeInfo.getIntegralQuantifyInfo().setOpscoreGen(opscoreGen_);
    }

    /**
     * Needs non-null integral info, which both callers check first. Reward and deduct each pick
     * one of four layouts: reward only, deduct only, neither (row hidden), or both.
     */
    private void refreshScoreViews() {
        int bscoreReward = themeInfo.getIntegralQuantifyInfo().getBscoreReward();
        int bscoreDeduct = themeInfo.getIntegralQuantifyInfo().getBscoreDeduct();
        // A deduct total is shown as a literal "-" plus its absolute value, so -12 becomes "-12"
        // in the second colour.
        if (bscoreReward != 0 && bscoreDeduct == 0) {
            bfenLayout.setVisibility(View.VISIBLE);
            prizeBTv.setText(Html.fromHtml("<font color='#282828'>"
                  + getResources().getString(R.string.b_score)
                  + bscoreReward
                  + "</font>"));
        } else if (bscoreReward == 0 && bscoreDeduct != 0) {
            bfenLayout.setVisibility(View.VISIBLE);
            prizeBTv.setText(Html.fromHtml("<font color='#282828'>"
                  + getResources().getString(R.string.b_score)
                  + "</font><font color='#ff4141'>"
                  + "-"
                  + Math.abs(bscoreDeduct)
                  + "</font>"));
        } else if (bscoreReward == 0 && bscoreDeduct == 0) {
            bfenLayout.setVisibility(View.GONE);
        } else {
            // When both are non-zero, e.g. reward 10 and deduct -12, the row reads label plus
            // "10/" in the first colour, then "-12" in the second.
            bfenLayout.setVisibility(View.VISIBLE);
            prizeBTv.setText(Html.fromHtml("<font color='#282828'>"
                  + getResources().getString(R.string.b_score)
                  + bscoreReward
                  + "/</font><font color='#ff4141'>"
                  + "-"
                  + Math.abs(bscoreDeduct)
                  + "</font>"));
        }

        int ascoreReward = themeInfo.getIntegralQuantifyInfo().getAscoreReward();
        int ascoreDeduct = themeInfo.getIntegralQuantifyInfo().getAscoreDeduct();
        if (ascoreReward != 0 && ascoreDeduct == 0) {
            afenLayout.setVisibility(View.VISIBLE);
            prizeATv.setText(Html.fromHtml("<font color='#282828'>"
                  + getResources().getString(R.string.a_score)
                  + ascoreReward
                  + "</font>"));
        } else if (ascoreReward == 0 && ascoreDeduct != 0) {
            afenLayout.setVisibility(View.VISIBLE);
            prizeATv.setText(Html.fromHtml("<font color='#282828'>"
                  + getResources().getString(R.string.a_score)
                  + "</font><font color='#ff4141'>"
                  + "-"
                  + Math.abs(ascoreDeduct)
                  + "</font>"));
        } else if (ascoreReward == 0 && ascoreDeduct == 0) {
            afenLayout.setVisibility(View.GONE);
        } else {
            afenLayout.setVisibility(View.VISIBLE);
            prizeATv.setText(Html.fromHtml("<font color='#282828'>"
                  + getResources().getString(R.string.a_score)
                  + ascoreReward
                  + "/</font><font color='#ff4141'>"
                  + "-"
                  + Math.abs(ascoreDeduct)
                  + "</font>"));
        }

        // Hidden only when all three output values are zero; otherwise it shows labels and then
        // real/virtual/gen, with gen in the second colour.
        int opscoreReal = themeInfo.getIntegralQuantifyInfo().getOpscoreReal();
        int opscoreVirtual = themeInfo.getIntegralQuantifyInfo().getOpscoreVirtual();
        int opscoreGen = themeInfo.getIntegralQuantifyInfo().getOpscoreGen();
        if (opscoreReal == 0 && opscoreVirtual == 0 && opscoreGen == 0) {
            chanzhiLayout.setVisibility(View.GONE);
        } else {
            chanzhiLayout.setVisibility(View.VISIBLE);
            outputValueTv.setText(Html.fromHtml("<font color='#282828'>"
                  + getResources().getString(R.string.real)
                  + "/"
                  + getResources().getString(R.string.virtual)
                  + "/</font><font color='#ff4141'>"
                  + getResources().getString(R.string.gen)
                  + "</font>"
                  + "<font color='#282828'>"
                  + "："
                  + "</font>"
                  + "<font color='#282828'>"
                  + opscoreReal
                  + "/"
                  + opscoreVirtual
                  + "/</font>"
                  + "<font color='#ff4141'>"
                  + opscoreGen
                  + "</font>"));
        }

        // The copy person line is hidden when there is no copy name; otherwise it shows the label
        // followed by the name.
        if (themeInfo.getCopySomeoneEmpName() == null) {
            copyPushTv.setVisibility(View.GONE);
        } else {
            copyPushTv.setText(getResources().getString(R.string.copy_person)
                  + themeInfo.getCopySomeoneEmpName());
        }
    }
}
