/*
 * Final step of recording prize and deduction entries. It reads the event-to-persons map built
 * earlier in AddEventManager, shows score totals in a header above the event list, and collects
 * the date, theme name, remark, first and last auditors and a push person. initViews loads intent
 * flags and manager state, which initListeners then uses to build the header, start the background
 * tally in loadEventCounts and fill in default auditors. Submitting validates the form and builds
 * a flat request map in verifyPrizeRecords for QuantifyPresenter. The showMessage callback then
 * runs submitTheme, which may ask for break-up confirmation and a reason before the final submit,
 * and showStatus handles the result.
 */
package com.meltatec.enterprise.Activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.ConfirmDialog;
import com.meltatec.enterprise.CustomViews.ApproverPickerPopup;
import com.meltatec.enterprise.CustomViews.ThroughReasonPopup;
import com.meltatec.enterprise.CustomViews.DateTimeSelectPopup;
import com.meltatec.enterprise.adapters.AddEventAdapter.AddEventManager;
import com.meltatec.enterprise.adapters.AddEventAdapter.ThemeExpandableController;
import com.meltatec.enterprise.utils.RangeChecker;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.enterprise.utils.DateUtils2;
import com.meltatec.framework.callback.StatusCallbacks;
import com.meltatec.framework.presenter.QuantifyPresenter;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AssessorInfo;
import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.models.CountInfo;
import com.meltatec.framework.models.NewEventInfo;
import com.meltatec.framework.models.PrizePerson;
import com.qunyi.event.EventBus;
import com.qunyi.event.EventListener;
import com.qunyi.dialog.LoadingDialogFactory;
import com.qunyi.utils.Logger;
import com.qunyi.utils.StringUtils;
import com.qunyi.utils.ToastUtils;

import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 积分记录最后添加页面
 */

public class AddThemeActivity extends BaseActivity implements View.OnTouchListener, StatusCallbacks.Callback
{

    private LinearLayout timeLayout;
    private LinearLayout firstAuditLayout;
    private LinearLayout lastAuditLayout;
    private LinearLayout pushPersonLayout;
    private TextView timeText;
    private TextView firstAuditText;
    private TextView lastAuditText;
    private TextView pushPersonText;
    private EditText themeNameEdit;
    private EditText themeRemarkEdit;
    private Button previousBtn;
    private Button submitBtn;
    /**
     * Request codes sent to SelectAuditorActivity and matched again in onActivityResult to route
     * the picked person to the first auditor, the last auditor or the push person.
     */
    private final int requestFirst = 0;
    private final int requestLast = 1;
    private final int requestPush = 2;
    /**
     * Entries rebuilt from the comma-joined default auditor lists in AppConstants, one per person;
     * the picker popups show them and initAuditors defaults to the first entry.
     */
    private List<AuditorsList> firstAuditorList = new ArrayList<AuditorsList>();
    private List<AuditorsList> lastAuditorList = new ArrayList<AuditorsList>();
    /**
     * Person picked through the push-person row; submitAuditors receives its id, code and name,
     * and the first-auditor and last-auditor selectors receive its id in their "ids" extra.
     */
    private AuditorsList otherAuditor = null;
    /**
     * Theme-level first auditor (attn) and last auditor (audit); they can come from edit state,
     * task info, AppConstants defaults, the picker popups or SelectAuditorActivity.
     */
    private AuditorsList attnAuditor;
    private AuditorsList auditAuditor;
    /**
     * Stays null until setPresenter is called back; every submit path goes through it.
     */
    private QuantifyPresenter presenter;
    private String themeName;
    private String themeRemark;
    private String prizeTime;
    /**
     * Insertion-ordered map from each event to its persons, taken from AddEventManager; iteration
     * order sets the eventLs indexes in the request.
     */
    private LinkedHashMap<NewEventInfo, ArrayList<PrizePerson>> eventPersonMap;
    /**
     * Events by index; its size decides the default theme name shape, the incomplete-name check
     * and whether break-up confirmation is needed.
     */
    private HashMap<Integer, NewEventInfo> eventMap;
    private Dialog loadingDialog;
    private RecyclerView eventRecycler;
    private TextView scoreText;

    private ApproverPickerPopup firstAuditPopup;
    private DateTimeSelectPopup datePopup;
    private ApproverPickerPopup lastAuditPopup;
    private RelativeLayout rootLayout;
    /**
     * Largest out-of-range A, B and op scores found by loadEventCounts; they go to the
     * last-auditor selector as amax, bmax and opmax when the matching exceeded flag is set.
     */
    private int maxAScore = 0;
    private int maxBScore = 0;
    private int maxOpScore = 0;
    /**
     * Set during the tally when any person's score falls outside its event's range, or when any
     * event's getFlag() is true.
     */
    private boolean hasOverproof = false;
    private ArrayList<Object> selectedItems = new ArrayList<>();
    /**
     * From the "isEdit" extra; switches the date, name and remark to stored manager values and
     * adds entity.id to the request.
     */
    private boolean isEdit = false;
    /**
     * reason is typed in the reason popup and submitReason arrives through showMessage; both are
     * passed to the presenter on final submit.
     */
    private String reason = "";
    private String submitReason = "";
    /**
     * Becomes true once any event has getAudit() true and is never reset; with more than one event
     * it makes submitTheme ask for break-up confirmation.
     */
    private boolean hasAuditEvent = false;
    private boolean isTask = false;
    private ThroughReasonPopup reasonPopup;
    private EditText reasonEdit;
    private TextView determineBtn;
    /**
     * Default theme name built from the date and events; the date listener and the submit check
     * compare the typed name against it.
     */
    String themeTitle = "";
    ThemeExpandableController eventAdapter;
    /**
     * Gates that submitTheme handles in order; each is cleared once the user passes its step, so
     * calling submitTheme again moves to the next stage.
     */
    private boolean needBreakUp = false;
    private boolean needReasonDialog = false;
    private long submitTime = 0;
    /**
     * Replaced in the tally's onNext by the computed totals, which onCompleted then renders.
     */
    CountInfo countInfo = new CountInfo();
    /**
     * Which score kinds went past their limits; the last-auditor selector only reads them when
     * hasOverproof is set.
     */
    boolean aExceeded = false;
    boolean bExceeded = false;
    boolean opExceeded = false;
    /**
     * Header inflated without a parent and attached to the event list adapter, so its views are
     * looked up through headerView rather than the activity.
     */
    View headerView;
    /**
     * Overwritten for each audited event in verifyPrizeRecords, so they hold the ids of the last
     * audited event.
     */
    private String firstAttnId;
    private String lastAuditId;
    /**
     * personIds holds each tallied person's id followed by a comma, for example "11,12,";
     * auditorIds holds the per-event attn and audit ids joined by commas. Both are filled by
     * loadEventCounts and used as "ids" extras for the selectors.
     */
    StringBuilder personIds = new StringBuilder();
    StringBuilder auditorIds = new StringBuilder();
    /**
     * Starts true and is cleared by the tally as soon as any event has getAudit() false; while
     * true, the theme-level auditor rows are hidden, not required on submit and not defaulted.
     */
    boolean noAuditRequired = true;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_add_theme);
    }

    @Override
    protected void initListeners() {
        isTask = getIntent().getBooleanExtra("isTask", false);
         // Header views must be looked up here before any listener below uses them; the list
         // adapter shows the header later.
         headerView = LayoutInflater.from(this).inflate(R.layout.theme_header, null);
        rootLayout = findViewById(R.id.main);
        timeLayout = headerView.findViewById(R.id.selectTime_layout);
        timeText = headerView.findViewById(R.id.time_tv);
        firstAuditLayout = headerView.findViewById(R.id.selectFirstAudit_layout);
        lastAuditLayout = headerView.findViewById(R.id.selectLastAudit_layout);
        pushPersonLayout = headerView.findViewById(R.id.pushPersonLayout);
        pushPersonText = headerView.findViewById(R.id.pushPersonTv);
        firstAuditText = headerView.findViewById(R.id.firstAudit_tv);
        lastAuditText = headerView.findViewById(R.id.lastAudit_tv);
        themeNameEdit = headerView.findViewById(R.id.themeName_et);
        themeRemarkEdit = headerView.findViewById(R.id.themeRemark_et);
        scoreText = headerView.findViewById(R.id.score_tv);
        previousBtn = findViewById(R.id.previousStep_btn);
        submitBtn = findViewById(R.id.submit_btn);
        // Sends remark touches through onTouch so a long remark can scroll inside the surrounding
        // list.
        themeRemarkEdit.setOnTouchListener(this);
        long currentTimeMillis = System.currentTimeMillis();
        // In edit mode the stored event date is shown; otherwise today is shown as yyyy-MM-dd, the
        // same pattern the date listener parses back.
        if (isEdit) {
            String date = DateUtils.formatDate(AddEventManager.getInstance().getEventDate());
            timeText.setText(date);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = simpleDateFormat.format(new Date(currentTimeMillis));
            timeText.setText(date);
        }
        // Returns the current selections and texts to the calling step as RESULT_OK extras so it
        // can restore them; reasonEdit already exists because initReasonPopup runs at the end of
        // initListeners, before any click can happen.
        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (attnAuditor != null) {
                    intent.putExtra("attnEmployeeId", attnAuditor.getId());
                    intent.putExtra("attnEmpNum", attnAuditor.getPersonCode());
                    intent.putExtra("attnFullName", attnAuditor.getName());
                }
                if (auditAuditor != null) {
                    intent.putExtra("auditEmployeeId", auditAuditor.getId());
                    intent.putExtra("auditEmpNum", auditAuditor.getPersonCode());
                    intent.putExtra("auditFullName", auditAuditor.getName());
                }
                intent.putExtra("topicName", themeNameEdit.getText().toString().trim());
                intent.putExtra("topicRemark", themeRemarkEdit.getText().toString().trim());
                intent.putExtra("prizeTime", timeText.getText().toString().trim());
                intent.putExtra("suggestionStr", reasonEdit.getText().toString().trim());
                intent.putExtra("taskId", AddEventManager.getInstance().getEventRemark());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        datePopup = new DateTimeSelectPopup(this);
        // Undoes the background dimming applied when the popup was opened.
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String datetime = timeText.getText().toString();
                datePopup.setBackgroundAlpha(1.0f);
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed first so it does not cover the popup, and the background
                // is dimmed to half while the popup is open.
                hideKeyboard();
                datePopup.toggle(rootLayout,timeText,datePopup.getContentView().getMeasuredHeight());
                datePopup.setBackgroundAlpha(0.5f);
            }
        });
        datePopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen yyyy-MM-dd date is parsed and reformatted as a yyyyMMdd stamp for the
                // theme name.
                String datetime = datePopup.getSelectedDateTime();
                timeText.setText(datetime);
                // 匹配是否为系统默认名称，然后默认刷新
                String oldName = themeNameEdit.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                long prizeTime;
                String prizeTimeStr = null;
                try {
                    prizeTime = com.qunyi.utils.DateUtils.parseDate(datetime,"yyyy-MM-dd");
                    prizeTimeStr = sdf.format(new Date(prizeTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The new default is the stamp plus "-" for several events, and the stamp plus "-"
                // plus the event name for one event; the loop walks the single entry to fetch it.
                // With no events the previous themeTitle is kept.
                NewEventInfo themeEventInfo = null;

                if (eventMap.size() > 1) {
                    themeTitle = prizeTimeStr + "-";
                }else if (eventMap.size() == 1) {
                    for (Map.Entry<Integer, NewEventInfo> indexMapEntry : eventMap.entrySet()) {
                            themeEventInfo = indexMapEntry.getValue();
                    }

                    themeTitle = prizeTimeStr + "-" + themeEventInfo.getEventName();
                }
                // A name longer than 8 characters is treated as an 8-character stamp followed by
                // custom text: only the first 8 characters are replaced, so an old stamp followed
                // by "-Weld" becomes the new stamp followed by "-Weld". Shorter names are replaced
                // by the new default.
                if (oldName.length() > 8) {
                    String customName = oldName.substring(8);
                    themeNameEdit.setText(prizeTimeStr+customName);
                }else {
                    themeNameEdit.setText(themeTitle);
                }
                if (oldName.equals(themeTitle)) {
                    themeNameEdit.setText(themeTitle);
                }

            }
        });
        //点击提交按钮
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with a toast: a date more than
                // one day from today per DateUtils2.daysBetween, missing auditors when audit is
                // required, an empty date or name, and, for several events, a name still equal to
                // the bare "stamp-" default.
                themeName = themeNameEdit.getText().toString().trim();
                themeRemark = themeRemarkEdit.getText().toString().trim();
                prizeTime = timeText.getText().toString().trim();
                if (DateUtils2.daysBetween(DateUtils.formatDate(DateUtils2.toTimestamp(DateUtils2.currentTime())),timeText.getText().toString()) > 1){
                    ToastUtils.show(AddThemeActivity.this, getResources().getString(R.string.not_supplement_bonus_data));
                } else if (!noAuditRequired && attnAuditor == null) {
                    ToastUtils.show(AddThemeActivity.this, getResources().getString(R.string.hint_attn));
                }else if (!noAuditRequired && auditAuditor == null) {
                    ToastUtils.show(AddThemeActivity.this, getResources().getString(R.string.hint_audit));
                } else if (prizeTime.equals("")) {
                    ToastUtils.show(AddThemeActivity.this, getResources().getString(R.string.hint_prize_time));
                } else if (themeName.equals("")) {
                    ToastUtils.show(AddThemeActivity.this, getResources().getString(R.string.hint_theme_name));
                }  else if (themeName.equals(themeTitle) && eventMap.size() > 1) {
                    ToastUtils.show(AddThemeActivity.this, getResources().getString(R.string.hint_theme_incomplete));
                } else {
                    verifyPrizeRecords();
                }
            }
        });
        // The recycler must be found before the adapter is built further down; loadEventCounts
        // starts the background tally, which later shows the auditor rows and fills in defaults.
        findEventRecycler();
        loadEventCounts();

        firstAuditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFirstAuditor packs parallel comma-joined names, ids and codes; position i in
                // each split array is the same person, so names "A,B" with ids "1,2" give two
                // entries.
                if (AppConstants.getFirstAuditor() != null) {
                    // The popup and its listeners are built only on the first open; later opens
                    // reuse the same list and selection.
                    if (firstAuditPopup == null) {
                        firstAuditPopup = new ApproverPickerPopup(AddThemeActivity.this);

                        String[] Names = AppConstants.getFirstAuditor().getName().split(",");
                        String[] Ids = AppConstants.getFirstAuditor().getId().split(",");
                        String[] personCodes = AppConstants.getFirstAuditor().getPersonCode().split(",");

                        int checkedIndex = -1;
                        firstAuditorList.clear();
                        for (int i = 0; i < Names.length; i++) {
                            AuditorsList auditorsList = new AuditorsList();
                            auditorsList.setId(Ids[i]);
                            auditorsList.setName(Names[i]);
                            auditorsList.setPersonCode(personCodes[i]);
                            firstAuditorList.add(auditorsList);

                            // Preselects the entry whose name matches the text already shown;
                            // checkedIndex stays -1 when none matches.
                            if (firstAuditText.getText().toString().trim().equals(auditorsList.getName())) {
                                checkedIndex = i;
                            }
                        }

                        firstAuditPopup.setAuditors(firstAuditorList);
                        firstAuditPopup.setCheckedIndex(checkedIndex);

                        firstAuditPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                firstAuditPopup.setBackgroundAlpha(1.0f);
                            }
                        });
                        firstAuditPopup.setListItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                firstAuditPopup.setCheckedIndex(position);
                            }
                        });
                        firstAuditPopup.setConfirmBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm takes the checked entry, or clears both the field and
                                // the text when nothing is checked.
                                attnAuditor = firstAuditPopup.getCheckedAuditor();
                                if (attnAuditor != null) {
                                    firstAuditText.setText(attnAuditor.getName());
                                } else {
                                    firstAuditText.setText("");
                                }
                            }
                        });
                        // Opens the full selector with flag "0" and an "ids" extra holding the
                        // last auditor and push person ids joined by a comma, for example "7,9";
                        // the pick comes back to onActivityResult under requestFirst.
                        firstAuditPopup.setAddOtherBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AddThemeActivity.this, SelectAuditorActivity.class);
                                    if (auditAuditor != null || otherAuditor != null) {
                                        StringBuilder id = new StringBuilder();
                                        if (auditAuditor != null) {
                                            id.append(auditAuditor.getId());
                                        }
                                        if (otherAuditor != null) {
                                            if (auditAuditor != null) {
                                                id.append(",");
                                            }
                                            id.append(otherAuditor.getId());
                                        }
                                        intent.putExtra("ids", id.toString());
                                }
                                intent.putExtra("flag", "0");
                                startActivityForResult(intent, requestFirst);
                                firstAuditPopup.dismiss();
                            }
                        });
                    }
                    firstAuditPopup.show(new WeakReference<Activity>(AddThemeActivity.this));
                    firstAuditPopup.setBackgroundAlpha(0.3f);
                } else {
                    // Without a default list, the selector opens directly with the same ids and
                    // flag.
                    Intent intent = new Intent(AddThemeActivity.this, SelectAuditorActivity.class);
                        if (auditAuditor != null || otherAuditor != null) {
                            StringBuilder id = new StringBuilder();
                            if (auditAuditor != null) {
                                id.append(auditAuditor.getId());
                            }
                            if (otherAuditor != null) {
                                if (auditAuditor != null) {
                                    id.append(",");
                                }
                                id.append(otherAuditor.getId());
                        }
                        intent.putExtra("ids", id.toString());
                    }
                    intent.putExtra("flag", "0");
                    startActivityForResult(intent, requestFirst);
                }
            }
        });
        lastAuditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first-auditor row, built from getLastAuditor and writing into
                // auditAuditor.
                if (AppConstants.getLastAuditor() != null) {
                    if (lastAuditPopup == null) {
                        lastAuditPopup = new ApproverPickerPopup(AddThemeActivity.this);

                        String[] Names = AppConstants.getLastAuditor().getName().split(",");
                        String[] Ids = AppConstants.getLastAuditor().getId().split(",");
                        String[] personCodes = AppConstants.getLastAuditor().getPersonCode().split(",");

                        int checkedIndex = -1;
                        lastAuditorList.clear();
                        for (int i = 0; i < Names.length; i++) {
                            AuditorsList auditorsList = new AuditorsList();
                            auditorsList.setId(Ids[i]);
                            auditorsList.setName(Names[i]);
                            auditorsList.setPersonCode(personCodes[i]);
                            lastAuditorList.add(auditorsList);

                            if (lastAuditText.getText().toString().trim().equals(auditorsList.getName())) {
                                checkedIndex = i;
                            }
                        }
                        lastAuditPopup.setAuditors(lastAuditorList);
                        lastAuditPopup.setCheckedIndex(checkedIndex);
                        lastAuditPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                lastAuditPopup.setBackgroundAlpha(1.0f);
                            }
                        });
                        lastAuditPopup.setListItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                lastAuditPopup.setCheckedIndex(position);
                            }
                        });
                        lastAuditPopup.setConfirmBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                auditAuditor = lastAuditPopup.getCheckedAuditor();
                                if (auditAuditor != null) {
                                    lastAuditText.setText(auditAuditor.getName());
                                } else {
                                    lastAuditText.setText("");
                                }
                            }
                        });
                        lastAuditPopup.setAddOtherBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ids are personIds (already comma-terminated), then the current
                                // user's id, then the first auditor and push person, so "11,12,"
                                // plus user "5" plus first auditor "7" gives "11,12,5,7". Max
                                // scores are added only for kinds flagged as exceeded.
                                Intent intent = new Intent(AddThemeActivity.this, SelectAuditorActivity.class);
                                StringBuilder id = new StringBuilder();
                                id.setLength(0);
                                id.append(personIds.toString());
                                if (AppConstants.USERINFO != null){
                                    id.append(AppConstants.USERINFO.getEmployeeId());
                                }
                                if (attnAuditor != null) {
                                    id.append(",");
                                    id.append(attnAuditor.getId());
                                }
                                if (otherAuditor != null) {
                                    id.append(",");
                                    id.append(otherAuditor.getId());
                                }
                                final String idStr = id.toString();
                                if (hasOverproof) {
                                    if (aExceeded) {
                                        intent.putExtra("amax", maxAScore);
                                    }
                                    if (bExceeded) {
                                        intent.putExtra("bmax", maxBScore);
                                    }
                                    if (opExceeded) {
                                        intent.putExtra("opmax", maxOpScore);
                                    }
                                }
                                intent.putExtra("ids", idStr);
                                intent.putExtra("flag", "1");
                                startActivityForResult(intent, requestLast);
                                lastAuditPopup.dismiss();
                            }
                        });
                    }
                    lastAuditPopup.show(new WeakReference<Activity>(AddThemeActivity.this));
                    lastAuditPopup.setBackgroundAlpha(0.3f);
                } else {
                    // Without a default list, the selector opens directly with the same ids, max
                    // scores and flag "1".
                    Intent intent = new Intent(AddThemeActivity.this, SelectAuditorActivity.class);
                    StringBuilder id = new StringBuilder();
                    id.setLength(0);
                    id.append(personIds.toString());
                    if (AppConstants.USERINFO != null){
                        id.append(AppConstants.USERINFO.getEmployeeId());
                    }
                    if (attnAuditor != null) {
                        id.append(",");
                        id.append(attnAuditor.getId());
                    }
                    if (otherAuditor != null) {
                        id.append(",");
                        id.append(otherAuditor.getId());
                    }
                    final String idStr = id.toString();
                    if (hasOverproof) {
                        if (aExceeded) {
                            intent.putExtra("amax", maxAScore);
                        }
                        if (bExceeded) {
                            intent.putExtra("bmax", maxBScore);
                        }
                        if (opExceeded) {
                            intent.putExtra("opmax", maxOpScore);
                        }
                    }
                    intent.putExtra("ids", idStr);
                    intent.putExtra("flag", "1");
                    startActivityForResult(intent, requestLast);
                }
            }
        });

        // Registers this activity under the "single_person" key through a weak reference, so the
        // bus does not keep it alive by itself.
        EventBus.getInstance().register("single_person", new WeakReference<EventListener>(this));
        pushPersonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddThemeActivity.this, SelectAuditorActivity.class);
                // 推送人员不能包括登录人、相关考核人、事件相关人员、考核事件的考核人
                StringBuffer stringBuffer = new StringBuffer();
                // Every piece after personIds ends with a comma and auditorIds is appended last,
                // so "11," plus user "5," plus attn "7," plus audit "8," plus auditorIds "3,4"
                // gives "11,5,7,8,3,4".
                stringBuffer.append(personIds.toString());
                stringBuffer.append(AppConstants.USERINFO.getEmployeeId() + ",");
                if (attnAuditor != null) {
                    stringBuffer.append(attnAuditor.getId() + ",");
                }
                if (auditAuditor != null) {
                    stringBuffer.append(auditAuditor.getId() + ",");
                }
                if (auditorIds.length() > 0) {
                    stringBuffer.append(auditorIds.toString());
                }
                intent.putExtra("ids",stringBuffer.toString());
                intent.putExtra("flag","2");
                startActivityForResult(intent, requestPush);
            }
        });
        // the presenter hands itself back through setPresenter
        new QuantifyPresenter(this, new WeakReference<>(this));
        // initAuditors runs here while the tally may still be running, and runs again in the
        // tally's onCompleted once noAuditRequired is known.
        initAuditors();
        // Edit mode restores the stored name and remark; otherwise the default name is both shown
        // and kept in themeTitle for later comparisons.
        if (isEdit) {
            themeNameEdit.setText(AddEventManager.getInstance().getEventName());
            themeRemarkEdit.setText(AddEventManager.getInstance().getEventTypeName());
        }else{
            themeTitle = buildDefaultThemeName();
            themeNameEdit.setText(themeTitle);
        }

        // Event list adapter in mode 1 with the header on top, fed both the event-to-persons map
        // and the index map.
        eventAdapter = new ThemeExpandableController(this,eventRecycler,1);
        eventAdapter.attachHeaderView(headerView);
        eventAdapter.setData(eventPersonMap,eventMap);
        initReasonPopup();
        // The rows stay hidden until the tally's onCompleted finds an event without its own audit
        // and shows them.
        if (noAuditRequired){
            firstAuditLayout.setVisibility(View.GONE);
            lastAuditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In task mode the first auditor comes from taskAttnInfo and the last auditor is left as it
     * is. Otherwise, when audit is required and no auditor is chosen yet, the first entry of the
     * AppConstants default list is used, and an auditor already chosen is only displayed. Defaults
     * are applied only while a field is null, so the second call after the tally does not override
     * an earlier choice.
     */
    private void initAuditors() {
        if (isTask){
            if (AppConstants.taskAttnInfo != null){
                firstAuditText.setText(AppConstants.taskAttnInfo.getFullName());
                attnAuditor = new AuditorsList();
                attnAuditor.setId(AppConstants.taskAttnInfo.getId());
                attnAuditor.setName(AppConstants.taskAttnInfo.getFullName());
                attnAuditor.setPersonCode(AppConstants.taskAttnInfo.getEmpNum());
            }
        }else {
            if ((attnAuditor == null) && !noAuditRequired) {
                attnAuditor = AppConstants.getFirstAuditor();
                if (attnAuditor != null) {
                    // Names, ids and codes are parallel comma-joined lists split by position, as
                    // in the popup.
                    String[] Names = attnAuditor.getName().split(",");
                    String[] Ids = attnAuditor.getId().split(",");
                    String[] employeeNames = attnAuditor.getPersonCode().split(",");

                    for (int i = 0; i < Names.length; i++) {
                        AuditorsList auditorsList = new AuditorsList();
                        auditorsList.setId(Ids[i]);
                        auditorsList.setName(Names[i]);
                        auditorsList.setPersonCode(employeeNames[i]);
                        firstAuditorList.add(auditorsList);
                    }

                    attnAuditor = firstAuditorList.get(0);
                    firstAuditText.setText(attnAuditor.getName());

                }
            }else if (attnAuditor!=null){
                firstAuditText.setText(attnAuditor.getName());
            }

            if ((auditAuditor == null) && !noAuditRequired) {
                auditAuditor = AppConstants.getLastAuditor();
                if (auditAuditor != null) {
                    String[] Names = auditAuditor.getName().split(",");
                    String[] Ids = auditAuditor.getId().split(",");
                    String[] employeeNames = auditAuditor.getPersonCode().split(",");

                    for (int i = 0; i < Names.length; i++) {
                        AuditorsList auditorsList = new AuditorsList();
                        auditorsList.setId(Ids[i]);
                        auditorsList.setName(Names[i]);
                        auditorsList.setPersonCode(employeeNames[i]);
                        lastAuditorList.add(auditorsList);
                    }

                    auditAuditor = lastAuditorList.get(0);
                    lastAuditText.setText(auditAuditor.getName());
                }
            }else if (auditAuditor!=null){
                lastAuditText.setText(auditAuditor.getName());
            }
        }
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Reads the flags and takes the manager's maps directly. In edit mode it pre-fills the first
     * auditor from the selected assessor and the last auditor from otherAssessor, before
     * initListeners uses them.
     */
    @Override
    protected void initViews() {
        super.initViews();

        isEdit = getIntent().getBooleanExtra("isEdit",false);
        isTask = getIntent().getBooleanExtra("isTask",false);
        eventPersonMap = AddEventManager.getInstance().getEventPersonMap();
        eventMap = AddEventManager.getInstance().getEventIndexMap();
        if (isEdit) {
            //已设置的相关人员、领导
            if (AddEventManager.getInstance().getSelectedAssessor()!=null){
                AssessorInfo assessorInfo = AddEventManager.getInstance().getSelectedAssessor();
                attnAuditor = new AuditorsList();
                attnAuditor.setId(assessorInfo.getId());
                attnAuditor.setName(assessorInfo.getFullName());
                attnAuditor.setPersonCode(assessorInfo.getEmpNum());
            }
            if (AddEventManager.getInstance().otherAssessor!=null){
                AssessorInfo assessorInfo = AddEventManager.getInstance().otherAssessor;
                auditAuditor = new AuditorsList();
                auditAuditor.setId(assessorInfo.getId());
                auditAuditor.setName(assessorInfo.getFullName());
                auditAuditor.setPersonCode(assessorInfo.getEmpNum());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.themeRemark_et && isScrollable(themeRemarkEdit)) {

            v.getParent().requestDisallowInterceptTouchEvent(true);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * The scroll range is the text layout height minus the visible content height. A 300 px layout
     * in a 200 px view with 10 px top and bottom padding gives 300 - 180 = 120, and scrollY 0 <
     * 119 returns true. Short text such as a 100 px layout gives -80, and scrollY 0 returns false.
     */
    private boolean isScrollable(EditText etRemark) {
        int scrollY = etRemark.getScrollY();
        int scrollRange = etRemark.getLayout().getHeight() -
                (etRemark.getHeight() - etRemark.getCompoundPaddingTop() - etRemark.getCompoundPaddingBottom());

        if (scrollRange == 0) {
            return false;
        }
        final int range = scrollRange - 1;
        return (scrollY > 0) || (scrollY < range);
    }

    /**
     * Same shape as the date listener's default but uses DateUtils.getToday(): "today-" for
     * several events, "today-eventName" for one, and an empty string with no events.
     */
    private String buildDefaultThemeName() {
        String themeTitle = "";
        if (eventMap.size() > 1) {
            themeTitle = com.qunyi.utils.DateUtils.getToday() + "-";
        } else if (eventMap.size() == 1) {
            NewEventInfo themeEventInfo = null;
            for (Map.Entry<Integer, NewEventInfo> indexMapEntry : eventMap.entrySet()) {
                themeEventInfo = indexMapEntry.getValue();
            }
            themeTitle = com.qunyi.utils.DateUtils.getToday() + "-" + themeEventInfo.getEventName();
        }
        return themeTitle;
    }
    private void findEventRecycler() {
        eventRecycler = findViewById(R.id.event_detail_rv);
    }

    /**
     * Runs in stages, each ending by calling itself again: break-up confirmation while needBreakUp
     * is set, then the reason popup while needReasonDialog is set, and finally the presenter
     * submit. Cancelling the confirm dialog just closes it and leaves the gate set.
     */
    private void submitTheme() {
        if (needBreakUp) {
            new ConfirmDialog(this
                    , R.style.dialog
                    , getResources().getString(R.string.event_break_up)
                    , new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, boolean confirmed) {
                    if (confirmed) {
                        needBreakUp = false;
                        dialog.dismiss();
                        submitTheme();
                    } else {
                        dialog.dismiss();
                    }
                }
            }
            ).show();
        } else if (needReasonDialog) {
                // The popup's determine button is rebound on every show; it stores the typed
                // reason, clears the gate and resubmits.
                reasonPopup.toggle(rootLayout);
                reasonPopup.setBackgroundAlpha(0.5f);
                determineBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        needReasonDialog = false;
                        reason = reasonEdit.getText().toString().trim();
                        submitTheme();
                        reasonPopup.dismiss();
                    }
                });

        } else {
            // Task mode updates using the task id from getEventRemark; both paths replace "$" in
            // the name with the full-width "＄".
            if (isTask){
                presenter.submitQuantifyUpdate(attnAuditor, auditAuditor, themeName.replace("$", "＄"), submitReason, themeRemark, prizeTime, reason,
                        AddEventManager.getInstance().getEventRemark());
            }else {
                // Push person fields stay null when none was picked.
                String otherId = null;
                String otherCode = null;
                String otherName = null;
                if (otherAuditor != null) {
                    otherId = otherAuditor.getId();
                    otherCode = otherAuditor.getPersonCode();
                    otherName = otherAuditor.getName();
                }
                presenter.submitAuditors(attnAuditor, auditAuditor, themeName.replace("$","＄"), submitReason, themeRemark, prizeTime, reason,noAuditRequired,otherId,otherCode,otherName);
            }
        }
    }

    /**
     * Creates the reason popup once and keeps its input and button for submitTheme and the
     * previous-step result.
     */
    @SuppressLint("WrongConstant")
    private void initReasonPopup() {
        reasonPopup = new ThroughReasonPopup(AddThemeActivity.this);
        reasonEdit = (EditText) reasonPopup.getRootView().findViewById(R.id.through_reason);
        determineBtn = (TextView) reasonPopup.getRootView().findViewById(R.id.determine);
        // The second setSoftInputMode call replaces the first, leaving 16, the value of
        // WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE; raw ints are why WrongConstant is
        // suppressed.
        reasonPopup.setSoftInputMode(1);
        reasonPopup.setSoftInputMode(16);
        reasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                reasonPopup.setBackgroundAlpha(1);
            }
        });
    }

    /**
     * Shows loading, then on an io thread builds the request map with keys like
     * "eventLs[0].normId" and "eventLs[0].record[1].ascore". The emitted Boolean is false when an
     * event person has the same name as the shown last auditor. On the main thread, a true result
     * is sent with requestInsertQuantify unless the current user is the last auditor.
     */
    private void verifyPrizeRecords() {

        onStart2();

        final HashMap<String,Object> params = new HashMap<>();
        Observable.just("").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                if (isEdit) {
                    // Edit mode adds the stored event code as entity.id.
                    params.put("entity.id", AddEventManager.getInstance().getEventCode());
                }

                int index = 0;

                for (Map.Entry<NewEventInfo, ArrayList<PrizePerson>> eventPersonEntry : eventPersonMap.entrySet()) {
                    NewEventInfo eventInfo = eventPersonEntry.getKey();
                    List<PrizePerson> personsL = eventPersonEntry.getValue();
                    if (!hasAuditEvent){
                        hasAuditEvent = eventInfo.getAudit();
                    }

                    // With more than two persons, the entry at position 0 is skipped, the same
                    // rule the tally uses. Record indexes keep the list position, so three persons
                    // are sent as record[1] and record[2], while two persons are sent as record[0]
                    // and record[1].
                    boolean hasPeople = personsL.size() > 2;

                    final String prefix = "eventLs[" + index + "]";
                    params.put(prefix + ".normId", eventInfo.getNormId());
                    // sort is one-based, so the first event gets sort 1 at eventLs[0].
                    params.put(prefix + ".sort", index + 1);
                    params.put(prefix + ".normName", eventInfo.getNormName());
                    params.put(prefix + ".typeId", eventInfo.getTypeId());
                    params.put(prefix + ".typeName", eventInfo.getTypeName());
                    params.put(prefix + ".eventId", eventInfo.getEventId());
                    params.put(prefix + ".eventName", eventInfo.getEventName().replace("$", "＄"));
                    // 是否统计
                    params.put(prefix + ".isEventCount", eventInfo.getIscount() ? 1 : 0);
                    // 是否奖罚
                    params.put(prefix + ".isEventPrize", eventInfo.getIsPrize());
                    // 考核人
                    if (eventInfo.getAudit()) {
                        // Audited events carry their own first and last auditors, which are sent
                        // per event.
                        firstAttnId = eventInfo.getSelectedAttenor().getId();
                        lastAuditId = eventInfo.getSelectedAuditor().getId();
                        params.put(prefix + ".attnIds", eventInfo.getSelectedAttenor().getId());
                        params.put(prefix + ".attnNames", eventInfo.getSelectedAttenor().getName());
                        params.put(prefix + ".attnCodes", eventInfo.getSelectedAttenor().getPersonCode());
                        params.put(prefix + ".auditIds", eventInfo.getSelectedAuditor().getId());
                        params.put(prefix + ".auditNames", eventInfo.getSelectedAuditor().getName());
                        params.put(prefix + ".auditCodes", eventInfo.getSelectedAuditor().getPersonCode());
                    }
                    params.put(prefix + ".des", eventInfo.getDescr());




                    int personIndex = 0;
                    if (hasPeople) {
                        personIndex = 1;
                    }

                    for (int i = personIndex; i < personsL.size(); i++) {
                        // Building stops with false as soon as a person's name equals the shown
                        // last auditor; the entries already added stay in the map but are not
                        // sent.
                        if (lastAuditText.getText().toString().trim().equals(personsL.get(i).getEmployeeName())) {
                            return false;
                        }

                        final PrizePerson person = personsL.get(i);
                        final String personIndexS = prefix + ".record[" + i + "]";
                        params.put(personIndexS + ".employeeId", person.getId());
                        if (!StringUtils.isEmpty(person.getRecordId())) {
                            params.put(personIndexS + ".id", person.getRecordId());
                        }
                        params.put(personIndexS + ".empNum", person.getEmpNum());
                        params.put(personIndexS + ".name", person.getEmployeeName());
                        // 数量
                        if (person.isEventCount()) {
                            params.put(personIndexS + ".num", person.getNum());
                        } else {
                            params.put(personIndexS + ".num", 1);
                        }

                        // Scores go out as absolute values, with the prize or deduct direction
                        // carried separately as 1 or 0 in the type fields.
                        params.put(personIndexS + ".ascoreType", person.isaScoreType() ? 1 : 0);
                        params.put(personIndexS + ".ascore", Math.abs(person.getAscore()));
                        params.put(personIndexS + ".bscoreType", person.isbScoreType() ? 1 : 0);
                        params.put(personIndexS + ".bscore", Math.abs(person.getBscore()));
                        params.put(personIndexS + ".opType", person.getOptype());
                        params.put(personIndexS + ".opScore", person.getOpscore());
                        // In task mode every record is marked as a prize with "1"; otherwise the
                        // event's own isPrize value is used.
                        if (isTask) {
                            params.put(personIndexS + ".isPrize", "1");
                        } else {
                            params.put(personIndexS + ".isPrize", eventInfo.getIsPrize());
                        }
                    }
                    index++;
                }
                return true;
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    public void handleVerified(Boolean passed) {
                        if (passed) {
                            if (AppConstants.USERINFO.getUserName().equals(lastAuditText.getText().toString().trim())) {
                                ToastUtils.show(AddThemeActivity.this, getResources().getString(R.string.record_audit_not));
                            } else {
                                presenter.requestInsertQuantify(params);
                            }
                        } else {
                            ToastUtils.show(AddThemeActivity.this, getResources().getString(R.string.record_audit_not1));
                        }
                    }

                    // Runs after onNext: it hides loading and sets the submitTheme gates.
                    // needBreakUp is set for several events with any audited event.
                    // needReasonDialog is set when audit is required and the first auditor is the
                    // current user; attnAuditor is non-null here because validation rejects a
                    // missing first auditor in that case.
                    @Override
                    public void onCompleted() {
                        onError2();
                        if (hasAuditEvent && eventMap.size() > 1) {
                            needBreakUp = true;
                        }
                        if (!noAuditRequired && attnAuditor.getId().equals(AppConstants.USERINFO.getEmployeeId())){
                            needReasonDialog = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("onerror :"+e.toString());
                        onError2();
                        ToastUtils.show(AddThemeActivity.this, getResources().getString(R.string.prize_submit_fail));
                    }


                    @Override
                    public void onNext(Boolean passed) {
                        handleVerified(passed);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Releases the presenter, if it was handed back, before the activity is torn down.
        if (presenter != null) {
            presenter.release();
        }
        AppConstants.initCache();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //resultCode -1 约定意味着带数据返回，其他情况下都不做处理
        if (resultCode == RESULT_OK) {
            String key = data.getStringExtra("key");
            AuditorsList result = new Gson().fromJson(key, AuditorsList.class);
            if (requestCode == requestFirst) {
                firstAuditText.setText(result.getName());
                attnAuditor = result;
            }
            if (requestCode == requestLast ) {
                lastAuditText.setText(result.getName());
                auditAuditor = result;
            }
            if (requestCode == requestPush) {
                pushPersonText.setText(result.getName());
                otherAuditor = result;
            }
        }
    }

    // 把所有规则以分录的形式解析 prize record 来做统计计算
    private void loadEventCounts() {

        // Shows loading while the tally runs on an io thread; the result is rendered on the main
        // thread.
        onStart2();
        Observable.just("").map(new Func1<String, CountInfo>() {
            // Walks every event's persons to total A, B and op scores, count people, collect ids
            // for the selector exclusion lists, decide noAuditRequired and flag scores outside
            // each event's ranges. It also updates activity fields directly from the io thread,
            // and onCompleted reads them afterwards.
            public CountInfo countPrizes(String s) {
                CountInfo countInfo = new CountInfo();

                int aScorePrize = 0, aScoreDeduct = 0;
                int bScorePrize = 0, bScoreDeduct = 0;
                int rOpValue = 0, vOpValue = 0, cOpValue = 0;

                for (Map.Entry<NewEventInfo, ArrayList<PrizePerson>> event : eventPersonMap.entrySet()) {
                    NewEventInfo eventInfo = event.getKey();
                    List<PrizePerson> persons = event.getValue();
                    // A single event without its own audit is enough to require the theme-level
                    // auditors.
                    if (noAuditRequired && !eventInfo.getAudit()){
                        noAuditRequired = false;
                    }
                    if (eventInfo.getAudit()){
                        // Events with their own auditors add "attnId,auditId", and later events
                        // are separated by a comma, for example "3,4,5,6".
                        if (auditorIds.length() > 0){
                            auditorIds.append(",");
                        }
                        if (eventInfo.getSelectedAttenor() != null){
                            auditorIds.append(eventInfo.getSelectedAttenor().getId());
                        }
                        if (eventInfo.getSelectedAuditor() != null){
                            auditorIds.append(",");
                            auditorIds.append(eventInfo.getSelectedAuditor().getId());
                        }
                    }
                    // More than one person counts as size minus one, so 3 persons count 2, 2 count
                    // 1 and 1 counts 1.
                    int personSize = persons.size() > 1 ? persons.size() - 1 : persons.size();
                    countInfo.setPersonCoun(personSize + countInfo.getPersonCoun());
                    selectedItems.add(eventInfo);
                    selectedItems.addAll(persons);

                    int startIndex = 0;

                    boolean needSplit = persons.size() > 2;
                    if (needSplit) {
                        startIndex = 1;
                    }

                    boolean fitInRange = true;
                    for (int i = startIndex; i < persons.size(); i++) {
                        // delta multiplies each score by the person's count for counted events, so
                        // ascore 5 with num 3 adds 15.
                        int delta = 1;
                        if (persons.get(i).isEventCount()) {
                            delta = persons.get(i).getNum();
                        }
                        final int ascore = persons.get(i).getAscore();
                        final int bscore = persons.get(i).getBscore();
                        final int opscore = persons.get(i).getOpscore();


                        // Signed scores are used for the range check: deductions become negative,
                        // so a deduct of 5 is checked as -5 against the event's min and max.
                        int aScoreType = !persons.get(i).isaScoreType() ? -ascore : ascore;
                        int bScoreType = !persons.get(i).isbScoreType() ? -bscore : bscore;


                        personIds.append(persons.get(i).getId());
                        personIds.append(",");
                        if (persons.get(i).isaScoreType()) {
                            aScorePrize += persons.get(i).getAscore() * delta;
                        } else {
                            aScoreDeduct += persons.get(i).getAscore() * delta;
                        }
                        if (persons.get(i).isbScoreType()) {
                            bScorePrize += persons.get(i).getBscore() * delta;
                        } else {
                            bScoreDeduct += persons.get(i).getBscore() * delta;
                        }
                        // Op type 1 goes to r, types 0 and 2 to v, and type 3 to c; any other type
                        // is not totalled.
                        if (persons.get(i).getOptype() == 1) {
                            rOpValue += persons.get(i).getOpscore() * delta;
                        }
                        if (persons.get(i).getOptype() == 2 || persons.get(i).getOptype() == 0) {
                            vOpValue += persons.get(i).getOpscore() * delta;
                        }
                        if (persons.get(i).getOptype() == 3) {
                            cOpValue += persons.get(i).getOpscore() * delta;
                        }
                        // Events with getFlag() false are range-checked person by person until the
                        // first out-of-range person marks the event overproof. Events with
                        // getFlag() true mark every kind as exceeded.
                        if (!eventInfo.getFlag()) {
                            if (fitInRange) {
                                boolean aOutOfRange = RangeChecker.isOutOfRange(aScoreType, eventInfo.getAscoreMin(), eventInfo.getAscoreMax());
                                boolean bOutOfRange = RangeChecker.isOutOfRange(bScoreType, eventInfo.getBscoreMin(), eventInfo.getBscoreMax());
                                boolean opOutOfRange = RangeChecker.isOutOfRange(opscore, eventInfo.getOpscoreMin(), eventInfo.getOpscoreMax());
                                if (aOutOfRange || bOutOfRange || opOutOfRange) {
                                    eventInfo.setOverproof(true);
                                    hasOverproof = true;
                                    fitInRange = false;
                                } else {
                                    eventInfo.setOverproof(false);
                                }
                            }
                        } else {
                            hasOverproof = true;
                            aExceeded = true;
                            bExceeded = true;
                            opExceeded = true;
                        }
                        // Once anything is overproof, each out-of-range raw score can raise the
                        // stored maximum. For example, an A range of 0 to 10 with a prize of 15
                        // sets maxAScore to 15, and since 10 < 15, aExceeded is set.
                        if (hasOverproof) {
                            if (aScoreType > eventInfo.getAscoreMax() || aScoreType < eventInfo.getAscoreMin()) {
                                if (maxAScore < ascore) {
                                    maxAScore = ascore;
                                }
                            }
                            if (bScoreType > eventInfo.getBscoreMax() || bScoreType < eventInfo.getBscoreMin()) {
                                if (maxBScore < bscore) {
                                    maxBScore = bscore;
                                }
                            }
                            if (opscore > eventInfo.getOpscoreMax() ||opscore < eventInfo.getOpscoreMin()) {
                                if (maxOpScore < opscore) {
                                    maxOpScore = opscore;
                                }
                            }
                            if (Math.abs(eventInfo.getAscoreMax()) < maxAScore || maxAScore < Math.abs(eventInfo.getAscoreMin())) {
                                aExceeded = true;
                            }
                            if (eventInfo.getBscoreMax() < maxBScore || maxBScore < Math.abs(eventInfo.getBscoreMin())) {
                                bExceeded = true;
                            }
                            if (eventInfo.getOpscoreMax() < maxOpScore) {
                                opExceeded = true;
                            }
                        }
                    }

                    // The totals are declared outside the event loop, so each event overwrites
                    // countInfo with running sums and the last write holds the totals across all
                    // events.
                    countInfo.setAScroePrize(aScorePrize);
                    countInfo.setAScroeDeduct(aScoreDeduct);
                    countInfo.setBScorePrize(bScorePrize);
                    countInfo.setBScoreDeduct(bScoreDeduct);
                    countInfo.setROpValue(rOpValue);
                    countInfo.setVOpValue(vOpValue);
                    countInfo.setCOpValue(cOpValue);
                }
                return countInfo;
            }

            @Override
            public CountInfo call(String s) {
                return countPrizes(s);
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CountInfo>() {
                    @Override
                    public void onCompleted() {
                        onError2();
                        // Builds an HTML summary of event count/person count, B prize/deduct, A
                        // prize/deduct and op r/v/c. A non-zero deduction is shown in red with a
                        // minus sign, so B prize 10 with deduct 4 reads "10/-4".
                        StringBuilder mainStr = new StringBuilder();
                        mainStr.append(getResources().getText(R.string.event_person_num))
                                .append(eventMap.size()).append("/")
                                .append(countInfo.getPersonCoun())
                                .append("<br/>")
                                .append(getResources().getString(R.string.b_score))
                                .append(countInfo.getBScorePrize() + "/");
                        if (countInfo.getBScoreDeduct() == 0) {
                            mainStr.append("0");
                        } else {
                            mainStr.append("<font color='#ff4141'>").append("-" + countInfo.getBScoreDeduct()).append("</font>");
                        }
                        mainStr.append("<br/>")
                                .append(getResources().getString(R.string.a_score))
                                .append(countInfo.getAScroePrize() + "/");
                        if (countInfo.getAScroeDeduct() == 0) {
                            mainStr.append("0");
                        } else {
                            mainStr.append("<font color='#ff4141'>").append("-" + countInfo.getAScroeDeduct()).append("</font>");
                        }
                        mainStr.append("<br/>")
                                .append(getResources().getString(R.string.out_value_real))
                                .append(countInfo.getROpValue() + "/")
                                .append(countInfo.getVOpValue() + "/")
                                .append(countInfo.getCOpValue());
                        scoreText.setText(Html.fromHtml(mainStr.toString()));
                        // Now that noAuditRequired is final, the auditor rows are shown when
                        // needed and the defaults are filled in.
                        if (!noAuditRequired) {
                            firstAuditLayout.setVisibility(View.VISIBLE);
                            lastAuditLayout.setVisibility(View.VISIBLE);
                        }
                        initAuditors();

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("updateTextContent data error:::" + e.toString());
                    }

                    @Override
                    public void onNext(CountInfo result) {
                        setCountInfo(result);
                    }

                    private void setCountInfo(CountInfo countInfo) {
                        AddThemeActivity.this.countInfo = countInfo;
                    }
                });
    }

    @Override
    public void setPresenter(StatusCallbacks.Tag param) {
        presenter = (QuantifyPresenter) param;
    }

    @Override
    public void onStart2() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.getInstance().create(new WeakReference<Context>(this), "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onError2() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showStatus(int status) {
        if (status == 1000) {
            Intent success = new Intent(this, SubmitSuccessActivity.class);
            startActivity(success);
            finish();
            EventBus.getInstance().post("clear_add_prize");
        } else {
            ToastUtils.show(AddThemeActivity.this, getResources().getString(R.string.prize_submit_fail));
        }
    }

    @Override
    public void showMessage(String message, String submitReason) {
        this.submitReason = submitReason;
        submitTheme();
    }
}
