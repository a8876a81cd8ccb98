/*
 * Lets the user build a list of reward-and-penalty events, pick the employees each event applies
 * to, and then either save the result as a draft or go on to a theme screen. Setup reads intent
 * extras (edit data, task data, draft type), builds an AddEventPresenter that drives the
 * RecyclerView, and subscribes to EventBus topics through which picker screens hand back chosen
 * events, persons and auditors. Validation, person conversion and draft assembly run on an RxJava
 * io thread and report back on the main thread, with a loading dialog shown around them. Theme
 * values returned by the next screen are kept in fields and merged with the event-to-person map
 * held by the AddEventManager singleton into indexed form parameters, which are sent through the
 * CodeResultPresenter.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.ConfirmDialog;
import com.meltatec.enterprise.CustomViews.InputMethodLayout;
import com.meltatec.enterprise.adapters.AddEventAdapter.AddEventManager;
import com.meltatec.enterprise.adapters.AddEventAdapter.AddEventPresenter;
import com.meltatec.enterprise.event.DraftParams;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.enterprise.utils.DateUtils2;
import com.meltatec.framework.callback.IntCallbacks;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.NewEventInfo;
import com.meltatec.framework.models.PrizeObjectInfo;
import com.meltatec.framework.models.PrizePerson;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.meltatec.framework.models.TaskDetailMode;
import com.meltatec.framework.models.ThemeInfo;
import com.meltatec.framework.presenter.CodeResultPresenter;
import com.qunyi.event.EventBus;
import com.qunyi.event.EventListener;
import com.qunyi.dialog.LoadingDialogFactory;
import com.qunyi.utils.JsonUtils;
import com.qunyi.utils.Logger;
import com.qunyi.utils.RecycleViewLayoutManager;
import com.qunyi.utils.StringUtils;
import com.qunyi.utils.ToastUtils;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.download.PrizePersonInfo;

import rx.Observable;
import rx.Observer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 功能简述:新增奖罚
 */
public class AddPrizeBuckleActivity extends BaseActivity implements IntCallbacks.Callback {
    /**
     * Assigned only in setPresenter. saveDraft submits the assembled parameters through it, so it
     * must be set before a draft is saved.
     */
    public CodeResultPresenter presenter;

    private LinearLayout operateLayout;
    private LinearLayout addLayout;
    private RecyclerView eventRecyclerView;
    private InputMethodLayout inputMethodLayout;
    private Dialog loadingDialog;
    private View footerView;
    /**
     * Index of the event row that the current person selection targets. It is set from the
     * select_person intent and reset to -1 once those persons have been applied to the row.
     */
    private int selectedPosition = 0;
    /**
     * True when the launching intent carried a non-empty personMap, which marks an existing record
     * being edited. The value is passed on to the theme screen.
     */
    private boolean isEdit = false;
    /**
     * Only "0" enables draft saving. Any other value, including the default "1" used when the
     * extra is missing, turns the save button into a back button.
     */
    private String draftType = "";
    private boolean isTask = false;  //是否是任务
    private Button saveDraftBtn;
    private Button nextStepBtn;

    /**
     * 拟付出了人主体Map对象
     */
    private LinkedHashMap<NewEventInfo, ArrayList<PrizePerson>> eventPersonMap;

    /**
     * Attention-person, auditor and theme values returned by the theme screen in onActivityResult.
     * saveDraft copies them into the draft parameters, and they stay empty strings until that
     * result arrives.
     */
    private String attnEmployeeId = "";
    private String attnEmpNum = "";
    private String attnFullName = "";
    private String auditEmployeeId = "";
    private String auditEmpNum = "";
    private String auditFullName = "";
    private String topicName = "";
    private String topicRemark ="";
    private String prizeTime = "";
    private String suggestionStr = "";
    private String resultTaskId = "";
    private int unusedIntValue = 0;
    private boolean unusedFlag =false;
    /*主题*/
    private ThemeInfo themeInfo;
    /*奖罚对象*/
    private Map<Integer, List<PrizeObjectInfo>> prizeObjectMap;
    /*标准事项Map*/
    private Map<String, EventStandardInfo> eventStandardMap;
    /**
     * Owns the event rows: it adds and validates rows, applies picker results and stores the
     * theme. It is released and cleared in onDestroy.
     */
    private AddEventPresenter adapter;

    /**
     * Filled only in task mode, from JSON extras, and handed to the task-mode presenter
     * constructor.
     */
    private TaskDetailMode taskDetail;
    private JoinEmpInfo taskPerson;
    private String taskId;

    /**
     * Sets the content view so that the later findViewById calls in initListeners find the operate
     * layout, the input layout and the buttons.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_add_prize_buckle);
    }

    @Override
    protected void initListeners() {
        // The created presenter is not stored here; the presenter field is filled only when
        // setPresenter is called.
        new CodeResultPresenter(this, new WeakReference<>(this));

        // Inflated without a parent. It is attached to the list through adapter.attachView and
        // holds the add button and the add layout.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_add_prize, null);

        // Resets the shared event manager before the list presenter is created and before
        // eventPersonMap is read from it at the end of this method.
        AddEventManager.getInstance().reset();
        loadingDialog = LoadingDialogFactory.getInstance().createLoadingDialog(new WeakReference<Context>(this), "");
        addLayout = (LinearLayout) footerView.findViewById(R.id.add_layout);
        operateLayout = (LinearLayout) findViewById(R.id.operate_layout);


        // Picks the presenter constructor from isTask and reads themeInfo, prizeObjectMap,
        // eventStandardMap or the task fields, so those must already be set from the intent when
        // this runs.
        initEventList();


        ImageView addIv = (ImageView) footerView.findViewById(R.id.add_iv);
        // Adds a blank event row, redraws the list and scrolls so the new row is visible.
        // canAddEvent returns true, so each tap adds a row.
        addIv.setOnClickListener(v -> {
            if (canAddEvent()) {
                adapter.addEvent();
                adapter.refresh();
                adapter.scrollToBottom();
            }
        });

        inputMethodLayout = (InputMethodLayout) findViewById(R.id.input_method_layout);
        // State -2 shows both the bottom operate layout and the footer add layout, and state -3
        // hides both. Any other state leaves them unchanged.
        inputMethodLayout.setOnkeyboarddStateListener((keyboardState) -> {
            switch (keyboardState) {
                case -2:
                    operateLayout.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    break;
                case -3:
                    operateLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    break;
            }
        });

        saveDraftBtn = (Button) findViewById(R.id.save_draft);
        // Only draft type "0" keeps the save-draft label; every other type relabels the button as
        // back.
        if (!"0".equals(draftType)) {
            saveDraftBtn.setText(getResources().getString(R.string.back));
        }
        saveDraftBtn.setOnClickListener(v -> {
            // Draft mode: the rows are validated off the main thread, then the code either
            // produces a toast naming the problem or asks for confirmation and saves.
            if ("0".equals(draftType)) {
                Observable.just("")
                        .map(trigger -> adapter.validate())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                onResult((Integer) o);
                            }

                            public void onResult(Integer result) {
                                // Only codes 1002, 1003 and 1004 block saving here. Any other
                                // code, including 0 and the 1001 and 2001 to 2008 codes that block
                                // the next step, opens the save confirmation.
                                if (result == 1002) {
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.no_prize_obj));
                                } else if (result == 1003) {
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.event_name_null));
                                } else if (result == 1004) {
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.no_event));
                                } else {
                                    // The draft is built and submitted only after the user
                                    // confirms this dialog.
                                    new ConfirmDialog(AddPrizeBuckleActivity.this, R.style.dialog, getResources().getString(R.string.save_the_draft_box), new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm(Dialog dialog, boolean isConfirm) {
                                            if (isConfirm) {
                                                saveDraft();
                                            }
                                        }
                                    }).show();
                                }

                            }
                        });
            } else {
                // Outside draft mode the button asks whether to leave the screen and finishes the
                // activity on confirmation, without saving anything.
                new ConfirmDialog(AddPrizeBuckleActivity.this, R.style.dialog, getResources().getString(R.string.pull_out_add), (dialog, isConfirm) -> {
                    if (isConfirm) {
                        finish();
                    }
                }).show();
            }

        });

        nextStepBtn = (Button) findViewById(R.id.nextStep_btn);
        nextStepBtn.setOnClickListener(v -> {
            // Shows the loading dialog; onNext hides it again once the validation code arrives.
            onStart2();
            Observable.just("")
                    .map(trigger -> adapter.validate())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log("Addprize " + e.toString());
                        }


                        @Override
                        public void onNext(Integer result) {
                            onError2();
                            if (result == 0 && result != 2002 && result == 2003) {
                            }
                            // Maps the code from adapter.validate to a toast. Code 0 is the only
                            // one that moves on, and codes without a case do nothing. For example,
                            // 2002 shows spe_no_attentor and stays on this screen.
                            switch (result) {
                                case 0:
                                    // Stores the theme data before opening the theme screen, which
                                    // returns its values through onActivityResult under request
                                    // code 10086.
                                    adapter.saveThemeToStore();
                                    Intent tempIntent = new Intent(AddPrizeBuckleActivity.this, AddThemeActivity.class);
                                    tempIntent.putExtra("isEdit", isEdit);
                                    tempIntent.putExtra("isTask", isTask);
                                    AddPrizeBuckleActivity.this.startActivityForResult(tempIntent,10086);
                                    break;
                                case 1001:
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.spe_scale_error));
                                    break;
                                case 1002:
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.no_prize_obj));
                                    break;
                                case 1003:
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.event_name_null));
                                    break;
                                case 1004:
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.no_event));
                                    break;
                                case 2001:
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.spe_score_over));
                                    break;
                                case 2002:
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.spe_no_attentor));
                                    break;
                                case 2003:
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.spe_no_auditor));
                                    break;
                                // Codes 2004 to 2008 also redraw the list after the toast, which
                                // the lower codes do not.
                                case 2004:
                                case 2005:
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.spe_score_over));
                                    adapter.refresh();
                                    break;
                                case 2006://创建者等于审核者
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.spe_creator_no_auditor));
                                    adapter.refresh();
                                    break;
                                case 2007://attenor等于审核者
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.spe_attenor_no_auditor));
                                    adapter.refresh();
                                    break;
                                case 2008://被参加考评人等于审核者
                                    ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.spe_obj_not_auditor));
                                    adapter.refresh();
                                    break;
                            }
                        }

                    });

        });
        // Keeps a reference to the manager's map, which saveDraft walks when it builds the event
        // and person parameters.
        eventPersonMap = AddEventManager.getInstance().getEventPersonMap();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Reads the extras that initListeners and initEventList depend on: edit data, task data
        // and draft type.
        Intent intent = getIntent();
        String eventPersonString = intent.getStringExtra("personMap");
        String themeStr = intent.getStringExtra("themeinfo");
        String eventInfoStr = intent.getStringExtra("eventInfoMap");

        // Edit mode depends only on a non-empty personMap extra. The themeinfo and eventInfoMap
        // extras are parsed only in that case.
        if (eventPersonString != null && !eventPersonString.equals("")) {
            isEdit = true;
        }
        isTask = intent.getBooleanExtra("task", false);
        draftType = intent.getStringExtra("draftType");
        if (draftType == null) {
            draftType = "1";
        }
        // Task mode: the detail and the person arrive as JSON strings, and taskId is passed
        // through to the presenter.
        if (isTask) {
            String taskDetailStr = intent.getStringExtra("taskDetail");
            String taskPersonStr = intent.getStringExtra("taskPerson");

            taskDetail = JsonUtils.fromJson(taskDetailStr,TaskDetailMode.class);
            taskPerson = JsonUtils.fromJson(taskPersonStr,JoinEmpInfo.class);
            taskId = intent.getStringExtra("taskId");
        }

        if (isEdit) {
            Type prizeObject = new TypeToken<Map<Integer, List<PrizeObjectInfo>>>() {
            }.getType();
            // Complex map key serialization is enabled for maps keyed by Integer positions and
            // String ids. The TypeTokens keep the generic value types, so the lists and objects
            // come back typed.
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

            Type eventInfo = new TypeToken<Map<String, EventStandardInfo>>() {
            }.getType();

            prizeObjectMap = gson.fromJson(eventPersonString, prizeObject);
            themeInfo =JsonUtils.fromJson(themeStr,ThemeInfo.class);
            eventStandardMap = gson.fromJson(eventInfoStr, eventInfo);
        }
        // Subscribes to the three picker topics handled in onEvent; onDestroy unregisters the same
        // three topics.
        EventBus.getInstance().register("select_event", new WeakReference<EventListener>(this));
        EventBus.getInstance().register("select_person", new WeakReference<EventListener>(this));
        EventBus.getInstance().register("select_auditor", new WeakReference<EventListener>(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister("select_event", new WeakReference<>(this));
        EventBus.getInstance().unregister("select_person", new WeakReference<>(this));
        EventBus.getInstance().unregister("select_auditor", new WeakReference<>(this));
        // Releases the list presenter and clears the field after the topics have been
        // unregistered.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onEvent(String eventType, Intent intent) {
        super.onEvent(eventType, intent);
        // The presenter applies select_event and select_auditor results directly; select_person
        // results are converted here first.
        if (eventType.equals("select_event")) {
            adapter.applyEventIntent(intent);
        } else if (eventType.equals("select_auditor")) {
            adapter.applyAuditorResult(intent);
        } else if (eventType.equals("select_person")) {
            // personList is a JSON array of SelectorEmployeeInfo. position picks the target event
            // row, and selectDepart becomes that row's event name once the persons are applied.
            String personList = intent.getStringExtra("personList");
            selectedPosition = intent.getIntExtra("position", 0);
            Gson gson = new Gson();
            Type type = new TypeToken<List<SelectorEmployeeInfo>>() {
            }.getType();
            List<SelectorEmployeeInfo> employeeInfos = gson.fromJson(personList, type);
            String departName = intent.getStringExtra("selectDepart");

            addSelectedPersons(adapter.getEvent(selectedPosition), employeeInfos, departName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initEventList() {
        eventRecyclerView = (RecyclerView) findViewById(R.id.new_event_rv);
        /** getItemAnimator() 可以设置增加 删除的动画 */
        ((SimpleItemAnimator) eventRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        RecycleViewLayoutManager layoutManager = new RecycleViewLayoutManager(this);
        eventRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        // Task mode builds the presenter from the task detail, person and id. Otherwise it uses
        // the theme, prize objects and standard events, which stay null unless the intent carried
        // edit data.
        if (isTask) {
            adapter = new AddEventPresenter(new WeakReference<Context>(this), new WeakReference<RecyclerView>(eventRecyclerView), 1, taskDetail, taskPerson,taskId);
        } else {
            adapter = new AddEventPresenter(new WeakReference<Context>(this), eventRecyclerView, 1, themeInfo, prizeObjectMap, eventStandardMap);
        }
        adapter.attachView(new WeakReference<View>(footerView));
        // Fixed size tells the RecyclerView that changes to its content do not alter its own size,
        // so it can skip relaying itself out.
        eventRecyclerView.setHasFixedSize(true);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10086 that carries data copies the theme screen's values.
        // getStringExtra yields null for any extra that screen did not set.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10086:
                    if(data != null) {
                        attnEmployeeId = data.getStringExtra("attnEmployeeId");
                        attnEmpNum = data.getStringExtra("attnEmpNum");
                        attnFullName = data.getStringExtra("attnFullName");
                        auditEmployeeId =  data.getStringExtra("auditEmployeeId");
                        auditEmpNum = data.getStringExtra("auditEmpNum");
                        auditFullName = data.getStringExtra("auditFullName");
                        topicName = data.getStringExtra("topicName");
                        topicRemark = data.getStringExtra("topicRemark");
                        prizeTime = data.getStringExtra("prizeTime");
                        suggestionStr = data.getStringExtra("suggestionStr");
                        resultTaskId = data.getStringExtra("taskId");
                    }
                    break;
            }
        }
    }

    /**
     * 始终允许新增事项
     */
    private boolean canAddEvent() {
        return true;
    }

    /**
     * Converts each selected employee into a PrizePerson, with score types and fixed scores
     * derived from the event's ranges. On completion it stores the list on row selectedPosition
     * and names that row after the department.
     */
    private void addSelectedPersons(final NewEventInfo person, List<SelectorEmployeeInfo> personList, String optionName) {

        final LinkedList<PrizePerson> personLinkedList = new LinkedList<>();
        final List<PrizePersonInfo> selectedInfoList = new ArrayList<>();
        // The loading dialog shown here is hidden in onCompleted.
        onStart2();
        Observable.from(personList)
                .map(employeeInfo -> employeeInfo)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<SelectorEmployeeInfo>() {
                    @Override
                    public void onCompleted() {
                        // The list is applied only after every employee has been converted;
                        // selectedPosition is then cleared to -1 and the list redrawn.
                        adapter.setPersons(selectedPosition, personLinkedList);
                        adapter.setEventName(selectedPosition, optionName);
                        selectedPosition = -1;
                        adapter.refresh();
                        onError2();


                    }

                    @Override
                    public void onError(Throwable originateException) {
                        ToastUtils.show(new WeakReference<Context>(AddPrizeBuckleActivity.this), getResources().getString(R.string.error_conversions));
                    }

                    @Override
                    public void onNext(SelectorEmployeeInfo info) {
                        adapter.getEvent(selectedPosition).setPersonNum(personLinkedList.size());
                        boolean hasFault = adapter.getEvent(selectedPosition).getQuick();
                        PrizePerson person1 = new PrizePerson();
                        PrizePersonInfo person2 = new PrizePersonInfo();
                        person1.setId(info.getId());
                        person1.setEmployeeName(info.getName());
                        // The b-score type is cleared only when bscoreMax is at most 0 and
                        // bscoreMin is below 0. For example, max -2 and min -10 set bScoreType to
                        // false, while max 0 and min 0 leave it untouched.
                        int bscoreMax = person.getBscoreMax();
                        int bscoreMin = person.getBscoreMin();
                        if (bscoreMax > 0 || bscoreMin >= 0) {
                        } else {
                            person1.setbScoreType(false);
                        }
                        // When the a-score range is likewise not positive (max at most 0 and min
                        // below 0), aScoreType is cleared, and bScoreType too if either b bound is
                        // 0. For example, an a range of -5 to -1 with a b range of 0 to 5 clears
                        // both.
                        int ascoreMax = person.getAscoreMax();
                        int ascoreMin = person.getAscoreMin();
                        if (ascoreMax > 0 || ascoreMin >= 0) {
                        } else {
                            if (bscoreMax == 0 || bscoreMin == 0) {
                                person1.setbScoreType(false);
                            }
                            person1.setaScoreType(false);
                        }
                        // A range with equal bounds fixes the score at its absolute value. For
                        // example, max and min both -3 give a b-score of 3; ranges with different
                        // bounds leave the score unset here.
                        if (bscoreMax == bscoreMin) {
                            person1.setBscore(Math.abs(bscoreMax));
                        }
                        if (ascoreMax == ascoreMin) {
                            person1.setAscore(Math.abs(ascoreMax));
                        }
                        // The key ties the person to its event row; the employee code and the
                        // event's count flag are copied as well.
                        person1.setKey(selectedPosition);
                        person1.setEmpNum(info.getPersonCode());
                        person1.setEventCount(person.getIscount());
                        // The op-score follows the same rule: equal bounds set it to their
                        // absolute value.
                        int opscoreMax = person.getOpscoreMax();
                        int opscoreMin = person.getOpscoreMin();
                        if (opscoreMin == opscoreMax) {
                            person1.setOpscore(Math.abs(opscoreMax));
                        }
                        person1.setQuick(hasFault && (ascoreMax != 0 || ascoreMin != 0 || opscoreMax != 0 || opscoreMin != 0) ? true : hasFault);
                        personLinkedList.add(person1);
                        person2.setId(info.getId());
                        person2.setName(info.getName());
                        person2.setPosition(selectedPosition);
                        selectedInfoList.add(person2);
                    }
                });

    }


    @Override
    public void setPresenter(IntCallbacks.Tag presenter) {
        // Receives the presenter through the IntCallbacks callback. The cast means any Tag that is
        // not a CodeResultPresenter throws ClassCastException.
        this.presenter = (CodeResultPresenter) presenter;
    }

    @Override
    public void onStart2() {
        // Shows the loading dialog only if it is not already showing. Any exception from show is
        // logged instead of thrown.
        try {
            if (loadingDialog != null) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    @Override
    public void onError2() {
        // Only hides the loading dialog. It is called after validation, person conversion and
        // draft building finish.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPosition(int position) {
        // 200 reports success and closes the screen, 201 reports failure and stays, and other
        // values are ignored.
        if (position == 200) {
            ToastUtils.showText(AddPrizeBuckleActivity.this, "保存成功", Toast.LENGTH_SHORT);
            finish();
        } else if (position == 201) {
            ToastUtils.showText(AddPrizeBuckleActivity.this, "保存失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 保存到草稿
     */
    private void saveDraft() {
        // Builds the flat draft parameters off the main thread, then submits them through
        // presenter on the main thread.
        onStart2();
        DraftParams params = new DraftParams();
        Observable.just("")
                .map(trigger -> {
                    // An edited theme keeps its own id; a new draft uses the event code from the
                    // shared manager.
                    if (themeInfo != null) {
                        params.put("id", themeInfo.getId());
                    } else {
                        params.put("id", AddEventManager.getInstance().getEventCode());
                    }
                    // A missing date falls back to today's formatted date. A missing name becomes
                    // that date followed by a marker saying that no theme was set.
                    if (TextUtils.isEmpty(prizeTime)) {
                        params.put("quantifyDate", DateUtils.formatDate(DateUtils2.toDateString(DateUtils2.now())));

                    } else {
                        params.put("quantifyDate", prizeTime);

                    }
                    if (!TextUtils.isEmpty(topicName)) {
                        params.put("quantifyName", topicName);
                    } else {
                        params.put("quantifyName", DateUtils.formatDate(DateUtils2.toDateString(DateUtils2.now())) + "-" + "未设置主题");
                    }
                    // The attention, audit and remark values come from the theme screen result and
                    // are sent as they are, which may be empty strings or null.
                    params.put("attnEmployeeId", attnEmployeeId);
                    params.put("attnEmpNum", attnEmpNum);
                    params.put("attnFullName",attnFullName);
                    params.put("auditEmployeeId", auditEmployeeId);
                    params.put("auditEmpNum", auditEmpNum);
                    params.put("auditFullName",auditFullName);
                    params.put("remark", topicRemark);
                    int size = 0;
                    // Each map entry becomes one indexed event, in the map's insertion order. For
                    // example, the second entry writes keys such as iqeLs[1].normId, with
                    // iqeLs[1].sort set to 2.
                    for (Map.Entry<NewEventInfo, ArrayList<PrizePerson>> entry : eventPersonMap.entrySet()) {
                        NewEventInfo eventInfo = entry.getKey();
                        List<PrizePerson> personList = entry.getValue();
                        int startIndex = 0;

                        // With more than two persons the first list entry is skipped. Persons keep
                        // their list index in the key, so three persons produce only iqrLs[1] and
                        // iqrLs[2], while two persons produce iqrLs[0] and iqrLs[1].
                        if (personList.size() > 2) {
                            startIndex = 1;
                        }
                        //添加事项
                        String eventKey = "iqeLs" + "[" + size + "]";
                        params.put(eventKey + ".normId", eventInfo.getNormId());
                        params.put(eventKey + ".sort", size + 1);
                        params.put(eventKey + ".normName", eventInfo.getNormName());
                        params.put(eventKey + ".typeId", eventInfo.getTypeId());
                        params.put(eventKey + ".typeName", eventInfo.getTypeName());
                        params.put(eventKey + ".eventId", eventInfo.getEventId());
                        // Half-width dollar signs in the event name are replaced with the
                        // full-width form before sending.
                        params.put(eventKey + ".eventName", eventInfo.getEventName().replace("$", "＄"));
                        // The boolean counting flag is sent as 1 or 0.
                        int isEventCount = 0;
                        if (eventInfo.getIscount()) {
                            isEventCount = 1;
                        }
                        params.put(eventKey + ".isEventCount", isEventCount);
                        params.put(eventKey + ".isEventPrize", eventInfo.getIsPrize());
                        boolean audit = eventInfo.getAudit();
                        // Attention and audit persons are sent only for events that require audit,
                        // and in that case the selected attention person and auditor must be set.
                        if (audit) {
                            params.put(eventKey + ".attnIds", eventInfo.getSelectedAttenor().getId());
                            params.put(eventKey + ".attnNames",eventInfo.getSelectedAttenor().getName());
                            params.put(eventKey + ".attnCodes",eventInfo.getSelectedAttenor().getPersonCode());
                            params.put(eventKey + ".auditIds",eventInfo.getSelectedAuditor().getId());
                            params.put(eventKey + ".auditNames",eventInfo.getSelectedAuditor().getName());
                            params.put(eventKey + ".auditCodes",eventInfo.getSelectedAuditor().getPersonCode());
                        }
                        params.put(eventKey + ".descr",eventInfo.getDescr());
                        //根据事项添加人员
                        for (int i = startIndex; i < personList.size(); i++) {
                            PrizePerson info = personList.get(i);
                            String persons = eventKey + ".iqrLs" + "[" + i + "]";
                            params.put(persons + ".employeeId", info.getId());
                            // The record id is added only when the person already has one.
                            if (!StringUtils.isEmpty(info.getRecordId())) {
                                params.put(persons + ".id", info.getRecordId());
                            }
                            params.put(persons + ".empNum", info.getEmpNum());
                            params.put(persons + ".name", info.getEmployeeName());
                            // For counted events the entered number is sent; otherwise the count
                            // is 1.
                            if (info.isEventCount()) {
                                params.put(persons + ".num", info.getNum());
                            } else {
                                params.put(persons + ".num", 1);
                            }
                            // Score types are sent as 1 or 0, and the scores as absolute values.
                            // For example, an a-score of -4 sends ascore 4 next to its type flag.
                            params.put(persons + ".ascoreType", info.isaScoreType() ? 1 : 0);
                            params.put(persons + ".ascore", Math.abs(info.getAscore()));
                            params.put(persons + ".bscoreType", info.isbScoreType() ? 1 : 0);
                            params.put(persons + ".bscore", Math.abs(info.getBscore()));
                            params.put(persons + ".opType", info.getOptype());
                            params.put(persons + ".opScore", info.getOpscore());
                        }
                        // size counts the events written so far and supplies both the zero-based
                        // index and the 1-based sort.
                        size++;
                    }
                    return true;
                }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        onError2();
                    }

                    // Any exception while building hides the dialog and is only logged; nothing is
                    // submitted.
                    @Override
                    public void onError(Throwable e) {
                        onError2();
                        Logger.log("onerror :" + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((Boolean) o);
                    }

                    // The emitted flag is not inspected; the parameters are submitted as soon as
                    // the build emits its result.
                    public void onResult(Boolean code) {
                        presenter.submitForm(params);
                    }
                });
    }
}
