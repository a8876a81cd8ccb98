/*
 * Collects a task form (type, title, description, responsible person, participants, scope, two
 * reviewers, two deadlines and point settings), validates it and submits it through a
 * TaskHallEmpPresenter, then opens a success screen. In edit mode, initListeners decodes the task
 * detail and participant JSON from the launching Intent, and the first onResume fills the form
 * from them. Reviewer picks come back through onActivityResult with request codes 0 and 1.
 * Responsible-person, scope and participant picks come back as EventBus events that onEvent
 * decodes from JSON. The selection lists, the comma-terminated ID strings and maxScore are shared
 * fields that the pickers, text watchers and publish path all read and overwrite. Submission goes
 * through the presenter field, which is assigned only in setPresenter.
 */
package com.meltatec.enterprise.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.enterprise.CustomViews.HourSelectPopup;
import com.meltatec.enterprise.CustomViews.ThroughReasonPopup;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.SelectedEmployeeCache;
import com.meltatec.framework.callback.EmptyTaskCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.JoinEmpMode;
import com.meltatec.framework.models.NoticeDetailDepartment;
import com.meltatec.framework.models.NoticeDetailEmplyee;
import com.meltatec.framework.models.SelectorDepartmentInfo;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.meltatec.framework.models.TaskDetailMode;
import com.meltatec.framework.models.TaskHallEmpInfo;
import com.meltatec.framework.presenter.TaskHallEmpPresenter;
import com.qunyi.event.EventBus;
import com.qunyi.event.EventListener;
import com.qunyi.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布任务页面
 */
public class TaskPublishActivity extends BaseActivity implements View.OnTouchListener, EmptyTaskCallbacks.Callback {
    @BindView(R.id.task_type_title)
    TextView taskTypeTitle;
    @BindView(R.id.task_type_group)
    RadioGroup taskTypeGroup;
    @BindView(R.id.back_button)
    Button backButton;
    @BindView(R.id.publish_button)
    Button publishButton;
    @BindView(R.id.task_title)
    EditText taskTitle;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.charNunTv)
    TextView charNunTv;
    @BindView(R.id.atten_name_tv)
    TextView attenNameTv;
    @BindView(R.id.audit_name_tv)
    TextView auditNameTv;
    @BindView(R.id.join_person_tv)
    TextView joinPersonTv;
    @BindView(R.id.charge_name_tv)
    TextView chargeNameTv;
    @BindView(R.id.task_end_time)
    TextView taskEndTime;
    @BindView(R.id.sign_up_end_time)
    TextView signUpEndTime;
    @BindView(R.id.read_point)
    EditText readPoint;
    @BindView(R.id.prize_point_layout)
    LinearLayout prizePointLayout;
    @BindView(R.id.spec_radio_btn)
    RadioButton specRadioBtn;
    @BindView(R.id.reward_radio_btn)
    RadioButton rewardRadioBtn;
    @BindView(R.id.task_area_tv)
    TextView taskAreaTv;
    @BindView(R.id.task_area_layout)
    RelativeLayout taskAreaLayout;
    @BindView(R.id.cut_point_group)
    RadioGroup cutPointGroup;
    @BindView(R.id.equals_radio_btn)
    RadioButton equalsRadioBtn;
    @BindView(R.id.double_radio_btn)
    RadioButton doubleRadioBtn;
    @BindView(R.id.equal_cut_point)
    EditText equalCutPoint;
    @BindView(R.id.equal_layout)
    LinearLayout equalLayout;
    @BindView(R.id.double_cut_point)
    EditText doubleCutPoint;
    @BindView(R.id.double_layout)
    LinearLayout doubleLayout;
    @BindView(R.id.limit_point)
    EditText limitPoint;
    @BindView(R.id.reward_layout)
    RelativeLayout rewardLayout;
    @BindView(R.id.empty_view_1)
    View emptyView1;
    @BindView(R.id.cut_point_limit_layout)
    LinearLayout cutPointLimitLayout;
    /**
     * Anchor view for the two time pickers and the reason popup; it is looked up by id rather than
     * bound.
     */
    private RelativeLayout rootLayout;
    /**
     * Read from the "isEdit" extra. It decides whether onResume prefills the form, whether the
     * point watchers are attached, and whether publish sends taskId and merges the task's existing
     * hall employees.
     */
    private boolean isEdit = false;
    /**
     * Each picker writes its chosen time into its own label as text; publish later parses that
     * text with the pattern "yyyy-MM-dd HH:mm".
     */
    private HourSelectPopup signUpPicker;
    private HourSelectPopup taskEndPicker;
    private final int unselectedFlag = 0;
    private final int selectedFlag = 1;
    /**
     * Task scope, replaced wholesale by each notice_person_select event. Gson returns null for a
     * null JSON string, which is why the code that reads these two lists checks for null.
     */
    private List<SelectorEmployeeInfo> selectedEmployees = new ArrayList<>();
    private List<SelectorDepartmentInfo> selectedDepartments = new ArrayList<>();
    /**
     * Participants, replaced by each select_person event; joinEmployees also becomes the flag "0"
     * entries of the hall employee list on publish.
     */
    private List<SelectorEmployeeInfo> joinEmployees = new ArrayList<>();
    private List<SelectorDepartmentInfo> joinDepartments = new ArrayList<>();
    /**
     * Raw result of the responsible-person picker. Only element 0 is used, and the whole list is
     * sent back to the picker when it is reopened.
     */
    private List<SelectorEmployeeInfo> chargeEmployees = new ArrayList<>();
    /**
     * The responsible person that publish requires. It is set from the single_person event or, in
     * edit mode, from the flag "1" entry of joinInfo.
     */
    private SelectorEmployeeInfo chargeEmployee;
    /**
     * attnAuditor is chosen with request code 0 and defaults to AppConstants.getFirstAuditor();
     * auditAuditor is chosen with request code 1 and is emptied by clearAuditor.
     */
    private AuditorsList attnAuditor;
    private AuditorsList auditAuditor;
    /**
     * Decoded only in edit mode and null otherwise. The edit-mode paths in onResume and publish
     * dereference taskDetail without checking it.
     */
    private TaskDetailMode taskDetail;
    private JoinEmpInfo joinInfo;
    /**
     * Makes the edit prefill run once. onResume also runs after returning from every picker
     * screen, and a second prefill would overwrite the user's changes and append the participants
     * to joinEmployees again.
     */
    private boolean firstResume = true;

    /**
     * Assigned in setPresenter and released in onDestroy. Every submit call goes through it.
     */
    private TaskHallEmpPresenter presenter;
    private String taskId;
    /**
     * Hall employee list sent on publish. In edit mode it starts as the task's stored list; in
     * create mode buildHallEmpList clears and refills this same object.
     */
    List<TaskHallEmpInfo> hallEmpInfos = new ArrayList<>();
    /**
     * Built only when a responsible person arrives through single_person, always with flag "1". In
     * edit mode null means the stored responsible entry is kept.
     */
    TaskHallEmpInfo chargeHallEmp = null;

    /**
     * Popup that collects a reason when the attn reviewer is the current user. reasonEt and
     * confirmTv are views inside it, found in initReasonPopup.
     */
    private ThroughReasonPopup reasonPopup;
    private EditText reasonEt;
    private TextView confirmTv;
    /**
     * These are fields, so the reason popup's confirm listener reads them when it runs later,
     * holding the values from the most recent publish tap.
     */
    private int doubleTotal;
    private int limitPointTotal;
    private int signPointTotal;

    /**
     * Participant IDs, each followed by a comma, for example "12,15,". Concatenated with auditIds,
     * it forms the list passed as "neIds" to the responsible-person picker.
     */
    private StringBuffer joinIdBuffer = new StringBuffer();
    /**
     * auditIds and chargeId each hold one id plus a trailing comma, for example "7,", so that
     * concatenations like "7," + "9," stay comma-separated.
     */
    private String auditIds = "";
    private String chargeId = "";
    /**
     * The "bscore" privilege of the chosen audit reviewer. It starts at 0, so in create mode any
     * positive value typed into a point field calls clearAuditor until a reviewer with a higher
     * limit is picked.
     */
    private int maxScore = 0;
    /**
     * Scope and participant IDs gathered by collectIds just before submission.
     */
    private List<String> selectedEmployeeIds = new ArrayList<>();
    private List<String> selectedDepartmentIds = new ArrayList<>();
    private List<String> joinEmployeeIds = new ArrayList<>();

    /**
     * Only sets the layout; the views it inflates are the ones ButterKnife.bind in initListeners
     * looks up.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_task_publish);
    }

    @Override
    protected void initListeners() {
        // Edit mode expects three extras: "detail" (TaskDetailMode JSON), "join" (JoinEmpInfo
        // JSON) and "taskid". The stored hall employees are taken from the decoded detail.
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            String str = intent.getStringExtra("detail");
            String joinStr = intent.getStringExtra("join");
            taskId = intent.getStringExtra("taskid");
            Gson gson = new Gson();
            taskDetail = gson.fromJson(str, TaskDetailMode.class);
            joinInfo = gson.fromJson(joinStr, JoinEmpInfo.class);
            hallEmpInfos = taskDetail.getObj().getTaskHallEmployees();
        }

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        // Binding must come before the listener setup below, because every bound field is null
        // until this call.
        ButterKnife.bind(this);
        initPickers();
        // The reward type shows the reward, sign-up points, scope and spacer sections; the spec
        // type hides all four.
        taskTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.reward_radio_btn:
                        rewardLayout.setVisibility(View.VISIBLE);
                        prizePointLayout.setVisibility(View.VISIBLE);
                        taskAreaLayout.setVisibility(View.VISIBLE);
                        emptyView1.setVisibility(View.VISIBLE);
                        break;
                    case R.id.spec_radio_btn:
                        //隐藏奖励积分
                        rewardLayout.setVisibility(View.GONE);
                        prizePointLayout.setVisibility(View.GONE);
                        taskAreaLayout.setVisibility(View.GONE);
                        emptyView1.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Checking spec fires the listener above, so the form starts with the reward sections
        // hidden. onResume may switch this later in edit mode.
        specRadioBtn.toggle();

        // Equal mode shows a single per-step field. Double mode shows the double field plus the
        // upper-limit field.
        cutPointGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.double_radio_btn:
                        doubleLayout.setVisibility(View.VISIBLE);
                        equalLayout.setVisibility(View.GONE);
                        cutPointLimitLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.equals_radio_btn:
                        doubleLayout.setVisibility(View.GONE);
                        equalLayout.setVisibility(View.VISIBLE);
                        cutPointLimitLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Defaults to equal mode, which fires the listener and hides the double and limit fields.
        equalsRadioBtn.toggle();

        // Updates the character counter after every change to the description.
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                charNunTv.setText(s.toString().length() + "");
            }
        });

        // The watchers are attached only in create mode. In edit mode maxScore stays 0 until a
        // reviewer is picked again, so the prefill's setText calls would otherwise clear the
        // reviewer loaded from the task.
        if(!isEdit){
            readPoint.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is skipped because Integer.parseInt("") throws. Example: with
                    // maxScore 50, typing "60" clears the audit reviewer, while "40" keeps it.
                    if(!s.toString().equals("")){
                        if(maxScore<Integer.parseInt(s.toString())){
                            //超过审核人可审核分数时清空审核人
                            clearAuditor();
                        }
                    }
                }
            });

            // Same rule for the equal per-step points: a value above the reviewer's maxScore drops
            // the audit reviewer.
            equalCutPoint.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(!s.toString().equals("")){
                        if(maxScore<Integer.parseInt(s.toString())){
                            //超过审核人可审核分数时清空审核人
                            clearAuditor();
                        }
                    }
                }
            });

            // Same rule for the double per-step points.
            doubleCutPoint.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(!s.toString().equals("")){
                        if(maxScore<Integer.parseInt(s.toString())){
                            //超过审核人可审核分数时清空审核人
                            clearAuditor();
                        }
                    }
                }
            });
        }



        // the presenter hands itself back through setPresenter
        new TaskHallEmpPresenter(this, new WeakReference<>(this));

        // single_person carries the responsible person, notice_person_select carries the task
        // scope, and select_person carries the participants. onEvent handles all three.
        EventBus.getInstance().register("single_person", new WeakReference<EventListener>(this));
        EventBus.getInstance().register("notice_person_select", new WeakReference<EventListener>(this));
        EventBus.getInstance().register("select_person", new WeakReference<EventListener>(this));

        // When no attn reviewer is set, the first one from AppConstants is used. If that is also
        // null, the label stays empty and publish stops with the hint_attn message.
        if (attnAuditor == null) {
            attnAuditor = AppConstants.getFirstAuditor();
            if (attnAuditor != null)
                attenNameTv.setText(attnAuditor.getName());
        } else {
            //人员选择返回的姓名
            attenNameTv.setText(attnAuditor.getName());
        }

        initReasonPopup();
    }

    /**
     * Clears only the reviewer object and its label; maxScore and auditIds keep their old values.
     * Publish then refuses to submit until an audit reviewer is picked again.
     */
    private void clearAuditor() {
        auditAuditor = null;
        auditNameTv.setText("");
    }

    /**
     * Expects contentEt to be bound by the time super.onCreate returns. The touch listener lets
     * the description box scroll inside its scrolling parent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentEt.setOnTouchListener(this);
    }

    /**
     * Both controls are found inside the popup's own root view. The dismiss listener restores full
     * window alpha, because the publish path dims the window to 0.5 while the popup is open.
     */
    @SuppressLint("WrongConstant")
    private void initReasonPopup() {
        reasonPopup = new ThroughReasonPopup(this);
        reasonEt = reasonPopup.getRootView().findViewById(R.id.through_reason);
        confirmTv = reasonPopup.getRootView().findViewById(R.id.determine);
        reasonPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        reasonPopup.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);                            //设置布局不被软键盘顶上去
        reasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                reasonPopup.setBackgroundAlpha(1f);
            }
        });
    }


    /**
     * While the description has text to scroll, asks the parent not to intercept, so drags move
     * the text and not the page; on ACTION_UP the parent is allowed to intercept again. Returning
     * false lets the EditText still handle the touch for cursor placement and selection.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.contentEt) {
            if (canScroll(contentEt)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * range is the text layout height minus the inner visible height. Example: text 600 px, view
     * 300 px, padding 20 top and 20 bottom gives 260 visible and range 340, so offset 0 returns
     * true because 0 < 339. Text shorter than the view gives a negative range, and offset 0 then
     * returns false.
     */
    private boolean canScroll(EditText contentEt) {
        int offset = contentEt.getScrollY();
        int range = contentEt.getLayout().getHeight() - (contentEt.getHeight() - contentEt.getCompoundPaddingTop() - contentEt.getCompoundPaddingBottom());
        if (range == 0) {
            return false;
        }
        return offset > 0 || offset < range - 1;
    }

    /**
     * Edit prefill, run on the first resume only. Each toggle fires the group listeners, so the
     * matching sections appear. taskType "1" maps to spec and any other value to reward; kfType 1
     * maps to equal and any other value to double.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isEdit && firstResume) {
            firstResume = false;
            contentEt.setText(taskDetail.getObj().getRemarks());
            taskTitle.setText(taskDetail.getObj().getTaskName());
            readPoint.setText(taskDetail.getObj().getSignupPoints() + "");
            if (taskDetail.getObj().getTaskType().equals("1")) {
                specRadioBtn.toggle();
            } else {
                rewardRadioBtn.toggle();
            }

            if (taskDetail.getObj().getKfType() == 1) {
                equalsRadioBtn.toggle();
            } else {
                doubleRadioBtn.toggle();
            }

            // Reviewers are rebuilt from the detail's id, name and code fields. maxScore is not
            // set here, so it stays 0 until an audit reviewer is picked again.
            attnAuditor = new AuditorsList();
            attnAuditor.setId(taskDetail.getObj().getAttnEmployeeId());
            attnAuditor.setName(taskDetail.getObj().getAttnFullName());
            attnAuditor.setPersonCode(taskDetail.getObj().getAttnEmpNum());
            attenNameTv.setText(taskDetail.getObj().getAttnFullName());

            auditAuditor = new AuditorsList();
            auditAuditor.setId(taskDetail.getObj().getAuditEmployeeId());
            auditAuditor.setName(taskDetail.getObj().getAuditFullName());
            auditAuditor.setPersonCode(taskDetail.getObj().getAuditEmpNum());
            auditNameTv.setText(taskDetail.getObj().getAuditFullName());

            // Only the point fields of the stored mode are filled; the other mode's fields stay
            // empty.
            if (taskDetail.getObj().getKfType() == 1) {
                equalCutPoint.setText(taskDetail.getObj().getDzPoints() + "");
            } else {
                doubleCutPoint.setText(taskDetail.getObj().getFbkfPoints() + "");
                limitPoint.setText(taskDetail.getObj().getPointsLimit() + "");
            }

            // In the stored participant list, the flag "1" entry becomes the responsible person
            // and every other entry is appended to joinEmployees. chargeHallEmp stays null, so
            // publish keeps the stored responsible entry.
            if (joinInfo != null && joinInfo.getEmpList() != null) {
                for (int i = 0; i < joinInfo.getEmpList().size(); i++) {
                    if (((JoinEmpMode) joinInfo.getEmpList().get(i)).getFlag().equals("1")) {
                        chargeNameTv.setText(((JoinEmpMode) joinInfo.getEmpList().get(i)).getEmpName());

                        chargeEmployee = new SelectorEmployeeInfo();
                        chargeEmployee.setId(((JoinEmpMode) joinInfo.getEmpList().get(i)).getEmpId());
                        chargeEmployee.setName(((JoinEmpMode) joinInfo.getEmpList().get(i)).getEmpName());
                    } else {
                        SelectorEmployeeInfo selectorEmployeeInfo = new SelectorEmployeeInfo();
                        selectorEmployeeInfo.setId(((JoinEmpMode) joinInfo.getEmpList().get(i)).getEmpId());
                        selectorEmployeeInfo.setName(((JoinEmpMode) joinInfo.getEmpList().get(i)).getEmpName());
                        joinEmployees.add(selectorEmployeeInfo);
                        joinPersonTv.setText(buildJoinText());
                    }
                }
            }

            // Keeps the first 16 characters, the length of the "yyyy-MM-dd HH:mm" text that
            // publish parses. The end date is trimmed the same way but is not checked for null or
            // length first.
            if (taskDetail.getObj().getSignupEndDate() != null && !taskDetail.getObj().getSignupEndDate().equals("")) {
                signUpEndTime.setText(taskDetail.getObj().getSignupEndDate().substring(0, 16));
            }

            taskEndTime.setText(taskDetail.getObj().getEndDate().substring(0, 16));

            // getOther() entries become scope employees and getResultlist() entries become scope
            // departments. Both lists are cast element by element and then shown through
            // buildTaskAreaText.
            if (taskDetail.getOther() != null) {
                for (int i = 0; i < taskDetail.getOther().size(); i++) {
                    SelectorEmployeeInfo selectorEmployeeInfo = new SelectorEmployeeInfo();
                    selectorEmployeeInfo.setId(((NoticeDetailEmplyee) taskDetail.getOther().get(i)).getId());
                    selectorEmployeeInfo.setName(((NoticeDetailEmplyee) taskDetail.getOther().get(i)).getName());
                    selectedEmployees.add(selectorEmployeeInfo);
                }
            }

            if (taskDetail.getResultlist() != null) {
                for (int i = 0; i < taskDetail.getResultlist().size(); i++) {
                    SelectorDepartmentInfo selectorDepartmentInfo = new SelectorDepartmentInfo();
                    selectorDepartmentInfo.setId(((NoticeDetailDepartment) taskDetail.getResultlist().get(i)).getId());
                    selectorDepartmentInfo.setName(((NoticeDetailDepartment) taskDetail.getResultlist().get(i)).getName());
                    selectedDepartments.add(selectorDepartmentInfo);
                }
            }
            taskAreaTv.setText(buildTaskAreaText());
        }
    }

    /**
     * Results other than RESULT_OK are ignored, so the previous choices stay. The "key" extra
     * holds an AuditorsList as JSON. Code 0 sets the attn reviewer; code 1 sets the audit
     * reviewer, its "id," string and its bscore limit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String string = data.getStringExtra("key");
            Gson gson = new Gson();
            AuditorsList auditorsList = gson.fromJson(string, AuditorsList.class);
            if (requestCode == 0) {
                attenNameTv.setText(auditorsList.getName());
                attnAuditor = auditorsList;
            }
            if (requestCode == 1) {
                auditNameTv.setText(auditorsList.getName());
                auditIds = auditorsList.getId() + ",";
                auditAuditor = auditorsList;
                maxScore = auditorsList.getPrivileges().getBscore();
            }
        }
    }

    /**
     * presenter can still be null if setPresenter was never called.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.release();
    }

    /**
     * Every event carries its selection as JSON extras, and each one replaces the matching fields
     * rather than merging with them.
     */
    @Override
    public void onEvent(String event, Intent data) {
        super.onEvent(event, data);
        if (event.equals("single_person")) {
            String person = data.getStringExtra("personList");

            Gson gson = new Gson();
            chargeEmployees = gson.fromJson(person, new TypeToken<List<SelectorEmployeeInfo>>() {
            }.getType());
            // An empty selection still replaces chargeEmployees, but it leaves chargeEmployee, the
            // label, chargeId and chargeHallEmp as they were.
            if (chargeEmployees.size() > 0) {
                chargeNameTv.setText(chargeEmployees.get(0).getName());

                //记录负责人Id
                chargeId = chargeEmployees.get(0).getId() + ",";

                chargeEmployee = chargeEmployees.get(0);
                // Flag "1" marks this entry as the responsible person in the hall employee list
                // that publish sends.
                chargeHallEmp = new TaskHallEmpInfo("", chargeEmployee.getId(), chargeEmployee.getPersonCode(), chargeEmployee.getName(), "1", "1");
            }
        } else if (event.equals("notice_person_select")) {
            //任务范围 选择人员返回
            String people = data.getStringExtra("personList");
            Gson gson = new Gson();
            selectedEmployees = gson.fromJson(people, new TypeToken<List<SelectorEmployeeInfo>>() {
            }.getType());

            // Scope departments arrive in the same Intent under "selectDepart".
            String departmentList = data.getStringExtra("selectDepart");
            selectedDepartments = gson.fromJson(departmentList, new TypeToken<List<SelectorDepartmentInfo>>() {
            }.getType());

            taskAreaTv.setText(buildTaskAreaText());
        } else if (event.equals("select_person")) {
            String person = data.getStringExtra("personList");
            Gson gson = new Gson();
            joinEmployees = gson.fromJson(person, new TypeToken<List<SelectorEmployeeInfo>>() {
            }.getType());

            String depart = data.getStringExtra("selectDepart");
            joinDepartments = gson.fromJson(depart, new TypeToken<List<SelectorDepartmentInfo>>() {
            }.getType());
            // The join label lists employees only; joinDepartments is kept for reopening the
            // picker but is not shown.
            joinPersonTv.setText(buildJoinText());

            //记录人员id
            joinIdBuffer = new StringBuffer();
            for (int i = 0; i < joinEmployees.size(); i++) {
                joinIdBuffer.append(joinEmployees.get(i).getId() + ",");
            }
        }
    }

    /**
     * Each picker writes its chosen time into its own label when clicked. Its dismiss listener
     * undoes the 0.5 dimming applied when the picker is opened.
     */
    private void initPickers() {
        signUpPicker = new HourSelectPopup(this);
        signUpPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                signUpPicker.setBackgroundAlpha(1f);
            }
        });
        signUpPicker.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUpEndTime.setText(signUpPicker.getSelectedDateTime());
            }
        });

        taskEndPicker = new HourSelectPopup(this);
        taskEndPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                taskEndPicker.setBackgroundAlpha(1f);
            }
        });
        taskEndPicker.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskEndTime.setText(taskEndPicker.getSelectedDateTime());
            }
        });
    }

    @OnClick({R.id.audit_name_tv, R.id.charge_name_tv, R.id.back_button, R.id.task_area_tv, R.id.task_end_time,
            R.id.publish_button, R.id.join_person_tv, R.id.sign_up_end_time, R.id.atten_name_tv})
    public void onViewClicked(View view) {
        // Person pickers that report back through EventBus are opened with startActivity; reviewer
        // pickers use startActivityForResult with codes 0 and 1.
        switch (view.getId()) {
            case R.id.audit_name_tv:
                // Builds "bmax", the largest point value the audit reviewer must cover, counting
                // only the fields active in the current modes. Example: reward task in double mode
                // with double 40 and sign-up 60 gives 60; spec task in equal mode with equal 30
                // gives 30.
                StringBuilder stringBuilder = new StringBuilder();
                String str1 = equalCutPoint.getText().toString().trim();
                String str2 = doubleCutPoint.getText().toString().trim();
                String str3 = readPoint.getText().toString().trim();

                int total1 = str1.equals("") ? 0 : Integer.parseInt(str1);
                int total2 = str2.equals("") ? 0 : Integer.parseInt(str2);
                int total3 = str3.equals("") ? 0 : Integer.parseInt(str3);


                if (taskTypeGroup.getCheckedRadioButtonId() == R.id.spec_radio_btn) {
                    //如果为规定任务 接人要求积分为0
                    total3 = 0;
                }

                if (cutPointGroup.getCheckedRadioButtonId() == R.id.equals_radio_btn) {
                    total2 = 0;
                } else if (cutPointGroup.getCheckedRadioButtonId() == R.id.double_radio_btn) {
                    total1 = 0;
                }

                int maxTotal = Math.max(Math.max(total1, total2), total3);

                Intent auditIntent = new Intent(this, SelectAuditorActivity.class);
                // "ids" joins the attn reviewer, the participants, the current user and the
                // responsible person, for example "3,12,15,9,21". The responsible person's id is
                // appended last, without a trailing comma.
                if (attnAuditor != null)
                    stringBuilder.append(attnAuditor.getId() + ",");
                if (joinEmployees.size() > 0) {
                    for (int i = 0; i < joinEmployees.size(); i++) {
                        stringBuilder.append(joinEmployees.get(i).getId() + ",");
                    }
                }

                stringBuilder.append(AppConstants.USERINFO.getEmployeeId() + ",");

                if (chargeHallEmp != null) {
                    stringBuilder.append(chargeHallEmp.getEmpId());
                }
                String str = stringBuilder.toString();
                auditIntent.putExtra("bmax", maxTotal);
                auditIntent.putExtra("ids", str);
                auditIntent.putExtra("flag", "1");
                startActivityForResult(auditIntent, 1);
                break;
            case R.id.charge_name_tv:
                // Mode 3 picker. The current pick is passed both in the bundle and through
                // SelectedEmployeeCache, and "type" tells the picker whether a pick exists.
                // "neIds" joins the participant and audit strings, for example "12,15," + "7," =
                // "12,15,7,".
                Intent chargeIntent = new Intent();
                Bundle chargeBundle = new Bundle();
                Gson chargeGson = new Gson();
                String chargeStr = chargeGson.toJson(chargeEmployees);
                SelectedEmployeeCache.getInstance().setPersonJson(chargeStr);
                chargeBundle.putString("selectPerson", chargeStr);
                chargeBundle.putString("selectDepart", "");
                chargeBundle.putInt("mode", 3);
                chargeBundle.putBoolean("type", chargeEmployees.size() > 0);
                chargeIntent.putExtras(chargeBundle);
                chargeIntent.putExtra("neIds", joinIdBuffer.toString() + auditIds);
                chargeIntent.setClass(this, CompanySelcetActivity.class);
                startActivity(chargeIntent);
                break;
            case R.id.back_button:
                finish();
                break;
            case R.id.task_area_tv:
                // Mode 2 picker. "type" is true when the scope label already shows something. The
                // result returns through notice_person_select.
                boolean taskAreaHasEmp = !taskAreaTv.getText().toString().trim().equals("");
                Intent taskAreaIntent = new Intent();
                Gson areaGson = new Gson();
                Bundle areaBundle = new Bundle();
                String areaEmployeeStr = areaGson.toJson(selectedEmployees);
                String areaDepartmentStr = areaGson.toJson(selectedDepartments);
                areaBundle.putString("selectPerson", areaEmployeeStr);
                areaBundle.putString("selectDepart", areaDepartmentStr);
                areaBundle.putInt("mode", 2);
                areaBundle.putBoolean("type", taskAreaHasEmp);
                taskAreaIntent.putExtras(areaBundle);
                taskAreaIntent.setClass(this, CompanySelcetActivity.class);
                startActivity(taskAreaIntent);
                break;
            case R.id.task_end_time:
                // The keyboard is hidden first so it does not cover the picker. The window is
                // dimmed to 0.5 until the picker is dismissed.
                hideKeyboard();
                taskEndPicker.toggle(rootLayout, taskEndTime);
                taskEndPicker.setBackgroundAlpha(0.5f);
                break;
            case R.id.sign_up_end_time:
                hideKeyboard();
                signUpPicker.toggle(rootLayout, signUpEndTime);
                signUpPicker.setBackgroundAlpha(0.5f);
                break;
            case R.id.join_person_tv:
                // Mode 1 picker. Employees are passed only through SelectedEmployeeCache and
                // departments through the bundle. The result returns through select_person.
                boolean joinHasPerson = !joinPersonTv.getText().toString().trim().equals("");
                Intent joinPersonIntent = new Intent();
                Bundle personBundle = new Bundle();
                Gson joinGson = new Gson();
                String joinPersonStr = joinGson.toJson(joinEmployees);
                String joinDepartmentStr = joinGson.toJson(joinDepartments);
                SelectedEmployeeCache.getInstance().setPersonJson(joinPersonStr);
                personBundle.putString("selectDepart", joinDepartmentStr);
                personBundle.putInt("mode", 1);
                personBundle.putBoolean("type", joinHasPerson);
                //满足条件的人 不显示负责人和审核人
                joinPersonIntent.putExtras(personBundle);
                joinPersonIntent.putExtra("neIds", auditIds + chargeId);
                joinPersonIntent.putExtra("selectType", "参与人");
                joinPersonIntent.setClass(this, CompanySelcetActivity.class);
                startActivity(joinPersonIntent);
                break;

            case R.id.atten_name_tv:
                // Passes the audit reviewer's id under "ids" with flag "0". The result arrives in
                // onActivityResult under request code 0.
                Intent attenIntent = new Intent(this, SelectAuditorActivity.class);
                if (auditAuditor != null)
                    attenIntent.putExtra("ids", auditAuditor.getId());
                attenIntent.putExtra("flag", "0");
                startActivityForResult(attenIntent, 0);
                break;

            case R.id.publish_button:
                // Wire codes: category "2" for reward and "1" for spec; pointType "1" for equal
                // and "2" for double.
                String category = taskTypeGroup.getCheckedRadioButtonId() == R.id.reward_radio_btn ? "2" : "1";
                String pointType = cutPointGroup.getCheckedRadioButtonId() == R.id.equals_radio_btn ? "1" : "2";
                String taskTitleStr = taskTitle.getText().toString().trim();
                String content = contentEt.getText().toString().trim();
                String taskEndTimeStr = taskEndTime.getText().toString().trim();
                String signUpEndTimeStr = signUpEndTime.getText().toString().trim();
                String equalPoint = equalCutPoint.getText().toString().trim();
                String doublePoint = doubleCutPoint.getText().toString().trim();
                String limitPointStr = limitPoint.getText().toString().trim();
                String signPoint = readPoint.getText().toString().trim();

                // Empty fields count as 0.
                int equalTotal = equalPoint.equals("") ? 0 : Integer.parseInt(equalPoint);
                doubleTotal = doublePoint.equals("") ? 0 : Integer.parseInt(doublePoint);
                limitPointTotal = limitPointStr.equals("") ? 0 : Integer.parseInt(limitPointStr);
                signPointTotal = signPoint.equals("") ? 0 : Integer.parseInt(signPoint);

                // A time that fails to parse, such as an unset sign-up time, leaves its value at
                // 0. With sign-up at 0, any parsed task end time passes the ordering check below.
                long signEndMillis = 0;
                long taskEndMillis = 0;

                long nowMillis = System.currentTimeMillis();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    signEndMillis = format.parse(signUpEndTimeStr).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    taskEndMillis = format.parse(taskEndTimeStr).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The checks run in a fixed order. The first failure shows its message and breaks
                // out of the switch, so nothing is submitted.
                if (taskTitleStr.equals("")) {
                    ToastUtils.show(this, getResources().getString(R.string.task_name_not_empty));
                    break;
                }

                if (content.equals("")) {
                    ToastUtils.show(this, getResources().getString(R.string.task_explain_not_empty));
                    break;
                }

                if (chargeEmployee == null) {
                    ToastUtils.show(this, getResources().getString(R.string.charge_man_not_empty));
                    break;
                }

                if (taskEndTimeStr.equals("")) {
                    ToastUtils.show(this, getResources().getString(R.string.task_end_time_not_empty));
                    break;
                }

                // The task must end strictly after sign-up closes. Equal times are rejected.
                if (taskEndMillis <= signEndMillis) {
                    ToastUtils.show(this, getResources().getString(R.string.sign_time_small_than_end_time));
                    break;
                }

                // Only reward tasks require the sign-up deadline to be in the future.
                if (taskTypeGroup.getCheckedRadioButtonId() == R.id.reward_radio_btn && signEndMillis < nowMillis) {
                    ToastUtils.show(this, getResources().getString(R.string.sign_time_small_than_cue_time));
                    break;
                }

                if (taskEndMillis < nowMillis) {
                    ToastUtils.show(this, getResources().getString(R.string.end_time_small_than_cur_time));
                    break;
                }

                if (taskTypeGroup.getCheckedRadioButtonId() == R.id.reward_radio_btn &&
                        (signPoint.equals("") || signPoint.equals("0"))) {
                    ToastUtils.show(this, getResources().getString(R.string.sign_up_prize_hint));
                    break;
                }

                if (attnAuditor == null) {
                    ToastUtils.show(this, getResources().getString(R.string.hint_attn));
                    break;
                }

                if (auditAuditor == null) {
                    ToastUtils.show(this, getResources().getString(R.string.hint_audit));
                    break;
                }

                if (taskTypeGroup.getCheckedRadioButtonId() == R.id.reward_radio_btn && taskAreaTv.getText().toString().trim().equals("")) {
                    ToastUtils.show(this, getResources().getString(R.string.reward_task_must_has_area));
                    break;
                }

                // Zero and empty both count as missing for the active mode's per-step points.
                if (cutPointGroup.getCheckedRadioButtonId() == R.id.equals_radio_btn && (equalPoint.equals("") || equalPoint.equals("0"))) {
                    ToastUtils.show(this, getResources().getString(R.string.cut_point_not_empty));
                    break;
                }

                if (cutPointGroup.getCheckedRadioButtonId() == R.id.double_radio_btn && (doublePoint.equals("") || doublePoint.equals("0"))) {
                    String sttr = getResources().getString(R.string.double_cut_point_not_empty_one);
                    ToastUtils.show(this, sttr);
                    break;
                }

                if (cutPointGroup.getCheckedRadioButtonId() == R.id.double_radio_btn && (limitPointStr.equals("") || limitPointStr.equals("0"))) {
                    ToastUtils.show(this, getResources().getString(R.string.double_cut_point_not_empty));
                    break;
                }

                // In double mode the limit must be at least the per-step value. Example: double 10
                // with limit 5 is rejected; 10 with 10 passes.
                if (cutPointGroup.getCheckedRadioButtonId() == R.id.double_radio_btn && Integer.parseInt(limitPointStr) < Integer.parseInt(doublePoint)) {
                    ToastUtils.show(this, getResources().getString(R.string.double_cut_upper_limit));
                    break;
                }

                collectIds();

                // A spec task sends 0 sign-up points whatever the hidden field holds.
                if (taskTypeGroup.getCheckedRadioButtonId() == R.id.spec_radio_btn) {
                    //如果为规定任务 接人要求积分为0
                    signPointTotal = 0;
                }

                // In equal mode, the per-step argument carries the equal value and the limit is 0.
                // Example: equal 20 sends 20 and 0.
                if (cutPointGroup.getCheckedRadioButtonId() == R.id.equals_radio_btn) {
                    doubleTotal = equalTotal;
                    limitPointTotal = 0;
                }

                if (isEdit) {
                    // Starts from a copy of the stored list. A newly chosen responsible person
                    // replaces every flag "1" entry; removal runs backwards so that shifting
                    // indexes do not skip entries. The new entry is inserted at index 0, then the
                    // current participants are appended with flag "0".
                    hallEmpInfos = new ArrayList<>(taskDetail.getObj().getTaskHallEmployees());
                    if (chargeHallEmp != null) {
                        //重新选了负责人：替换原负责人
                        for (int i = hallEmpInfos.size() - 1; i >= 0; i--) {
                            if (hallEmpInfos.get(i).getFlag().equals("1")) {
                                hallEmpInfos.remove(i);
                            }
                        }
                        hallEmpInfos.add(0, chargeHallEmp);
                    }
                    for (int i = 0; i < joinEmployees.size(); i++) {
                        TaskHallEmpInfo taskHallEmpInfo = new TaskHallEmpInfo("", joinEmployees.get(i).getId(), joinEmployees.get(i).getPersonCode(), joinEmployees.get(i).getName(), "0", "1");
                        hallEmpInfos.add(taskHallEmpInfo);
                    }

                    // When the attn reviewer is the current user, submission waits for the reason
                    // popup, and its confirm button sends the trimmed reason. Otherwise the
                    // request goes out at once with a null reason. Each tap replaces the confirm
                    // listener, so only the latest values are sent.
                    if (attnAuditor.getId().equals(AppConstants.USERINFO.getEmployeeId())) {
                        reasonPopup.toggle(rootLayout);
                        reasonPopup.setBackgroundAlpha(0.5f);
                        String finalCategory = category;
                        String finalPointType = pointType;

                        confirmTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String reason = reasonEt.getText().toString().trim();
                                reasonPopup.dismiss();
                                presenter.requestTaskHallEmp(taskId, taskTitleStr, content, taskEndTimeStr,
                                        finalCategory, signUpEndTimeStr, signPointTotal, finalPointType,
                                        doubleTotal, limitPointTotal, attnAuditor.getId(), attnAuditor.getPersonCode(),
                                        attnAuditor.getName(), auditAuditor.getId(), auditAuditor.getPersonCode(),
                                        auditAuditor.getName(), hallEmpInfos, buildTargetIds(), reason);
                            }
                        });
                    } else
                        presenter.requestTaskHallEmp(taskId, taskTitleStr, content, taskEndTimeStr,
                                category, signUpEndTimeStr, signPointTotal, pointType,
                                doubleTotal, limitPointTotal, attnAuditor.getId(), attnAuditor.getPersonCode(),
                                attnAuditor.getName(), auditAuditor.getId(), auditAuditor.getPersonCode(),
                                auditAuditor.getName(), hallEmpInfos, buildTargetIds(), null);
                } else {
                    // Create mode follows the same two branches but passes a null task id and the
                    // list from buildHallEmpList.
                    if (attnAuditor.getId().equals(AppConstants.USERINFO.getEmployeeId())) {
                        reasonPopup.toggle(rootLayout);
                        reasonPopup.setBackgroundAlpha(0.5f);
                        String finalCategory = category;
                        String finalPointType = pointType;

                        confirmTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String reason = reasonEt.getText().toString().trim();
                                reasonPopup.dismiss();
                                presenter.requestTaskHallEmp(null, taskTitleStr, content, taskEndTimeStr,
                                        finalCategory, signUpEndTimeStr, signPointTotal, finalPointType,
                                        doubleTotal, limitPointTotal, attnAuditor.getId(), attnAuditor.getPersonCode(),
                                        attnAuditor.getName(), auditAuditor.getId(), auditAuditor.getPersonCode(),
                                        auditAuditor.getName(), buildHallEmpList(), buildTargetIds(), reason);
                            }
                        });
                    }else
                        presenter.requestTaskHallEmp(null, taskTitleStr, content, taskEndTimeStr,
                                category, signUpEndTimeStr, signPointTotal, pointType,
                                doubleTotal, limitPointTotal, attnAuditor.getId(), attnAuditor.getPersonCode(),
                                attnAuditor.getName(), auditAuditor.getId(), auditAuditor.getPersonCode(),
                                auditAuditor.getName(), buildHallEmpList(), buildTargetIds(), null);
                }
                break;
        }
    }

    /**
     * The scope ID lists are cleared and rebuilt from the current selections, skipping a null
     * list. joinEmployeeIds is only appended to.
     */
    private void collectIds() {
        if (selectedEmployeeIds.size() > 0) {
            selectedEmployeeIds.clear();
        }

        if (selectedDepartmentIds.size() > 0) {
            selectedDepartmentIds.clear();
        }

        if (selectedEmployees != null) {
            for (int i = 0; i < selectedEmployees.size(); i++) {
                selectedEmployeeIds.add(selectedEmployees.get(i).getId());
            }
        }

        if (selectedDepartments != null) {
            for (int i = 0; i < selectedDepartments.size(); i++) {
                selectedDepartmentIds.add(selectedDepartments.get(i).getId());
            }
        }

        for (int i = 0; i < joinEmployees.size(); i++) {
            joinEmployeeIds.add(joinEmployees.get(i).getId());
        }
    }

    /**
     * The cast throws ClassCastException if any other Tag is passed in.
     */
    @Override
    public void setPresenter(EmptyTaskCallbacks.Tag presenter) {
        this.presenter = (TaskHallEmpPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    /**
     * Finishing the form means back from the success screen does not return to it.
     */
    @Override
    public void showPublishSuccess() {
        Intent intent = new Intent(this, SubmitSuccessActivity.class);
        intent.putExtra("isTask", true);
        startActivity(intent);
        finish();
    }

    /**
     * Shows departments first, then employees, each name followed by a space, and stops with "..."
     * once the text passes 9 characters. Example: "Sales" then "Finance" gives "Sales Finance
     * ...", because 14 > 9. An empty result is what publish treats as no scope.
     */
    private String buildTaskAreaText() {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuilder buffer = new StringBuilder();
        if (selectedDepartments != null && selectedDepartments.size() != 0) {
            for (int i = 0; i < selectedDepartments.size(); i++) {
                buffer.append(selectedDepartments.get(i).getName() + " ");
                if (buffer.toString().length() > 9) {
                    buffer.append("...");
                    stringBuffer.append("depart_" + selectedDepartments.get(i).getId() + ",");
                    return buffer.toString();
                }
            }
        }

        if (selectedEmployees != null && selectedEmployees.size() != 0) {
            for (int i = 0; i < selectedEmployees.size(); i++) {
                buffer.append(selectedEmployees.get(i).getName() + " ");
                if (buffer.toString().length() > 9) {
                    buffer.append("...");
                    stringBuffer.append("person_" + selectedEmployees.get(i).getId() + ",");
                    return buffer.toString();
                }
            }
        }

        return buffer.toString();
    }

    /**
     * Prefixes employees with "person_" and departments with "depart_" and drops the last comma.
     * Example: employee 5 and department 2 give "person_5,depart_2". With no selection it returns
     * "0".
     */
    private String buildTargetIds() {
        StringBuffer stringBuffer = new StringBuffer();

        if (selectedEmployees != null) {
            for (int i = 0; i < selectedEmployees.size(); i++) {
                stringBuffer.append("person_" + selectedEmployees.get(i).getId() + ",");
            }
        }

        if (selectedDepartments != null) {
            for (int i = 0; i < selectedDepartments.size(); i++) {
                stringBuffer.append("depart_" + selectedDepartments.get(i).getId() + ",");
            }
        }

        if (stringBuffer.length() == 0)
            return "0";

        return stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
    }

    /**
     * Same 9-character truncation as the scope text, over participant employees only.
     */
    private String buildJoinText() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < joinEmployees.size(); i++) {
            buffer.append(joinEmployees.get(i).getName() + " ");
            if (buffer.toString().length() > 9) {
                buffer.append("...");
                return buffer.toString();
            }
        }

        return buffer.toString();
    }

    /**
     * Clears and refills the shared hallEmpInfos and returns that same list: responsible entry
     * first, then participants with flag "0". In create mode chargeHallEmp is set whenever
     * chargeEmployee is, and publish requires chargeEmployee first.
     */
    private List<TaskHallEmpInfo> buildHallEmpList() {
        hallEmpInfos.clear();
        hallEmpInfos.add(chargeHallEmp);
        for (int i = 0; i < joinEmployees.size(); i++) {
            TaskHallEmpInfo taskHallEmpInfo = new TaskHallEmpInfo("", joinEmployees.get(i).getId(), joinEmployees.get(i).getPersonCode(), joinEmployees.get(i).getName(), "0", "1");
            hallEmpInfos.add(taskHallEmpInfo);
        }

        return hallEmpInfos;
    }

    /**
     * Hides the keyboard only while the input method is active and the focused view has a window
     * token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
