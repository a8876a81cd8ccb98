/*
 * Shows a task's header details and two lists (participants and sign-ups). It offers only the
 * actions that the entry point (tab), the task status and the current employee allow.
 * initListeners reads taskId and tab, inflates the header into the ListView and sets a radio
 * toggle that swaps adapters. It then creates TaskDetailPresenter2, which registers through
 * setPresenter, and requests the detail. showTaskDetail fills the header and requests
 * participants, plus sign-ups for tasks whose type is not "1"; setupOptions then configures
 * optionBt and throughBt. Presenter callbacks refill the lists or open the points-recording flow;
 * other results show a toast, return RESULT_OK and close. An OK result from the person picker
 * reloads everything.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.AuditReasonPopups;
import com.meltatec.enterprise.CustomViews.ConfirmDialog;
import com.meltatec.enterprise.CustomViews.OptionPopupWindow;
import com.meltatec.enterprise.CustomViews.ThroughReasonPopup;
import com.meltatec.enterprise.adapters.ParticipantAdapter;
import com.meltatec.enterprise.adapters.TaskJoinEmpAdapter;
import com.meltatec.framework.callback.TaskDetailCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.Auditor;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.JoinEmpMode;
import com.meltatec.framework.models.NoticeDetailInfo;
import com.meltatec.framework.models.SignUpEmpInfo;
import com.meltatec.framework.models.SignUpEmpMode;
import com.meltatec.framework.models.TaskDetailMode;
import com.meltatec.framework.presenter.TaskDetailPresenter2;
import com.qunyi.utils.StringUtils;
import com.qunyi.utils.TimeUtils;
import com.qunyi.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情：tab 表示从哪里打开，决定底部可做的操作
 * 1 已报名 2 任务大厅(报名) 3/4 我发布的(提交、编辑、删除、撤回、登记积分) 6 我负责的(选人、提交) 7 待我审核(通过、驳回) 8 我已审核(撤回)
 */
public class TaskDetailActivity extends BaseActivity implements TaskDetailCallbacks.Callback {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.option_bt)
    Button optionBt;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.through_bt)
    Button throughBt;

    /**
     * Both lists are requested as page 1 with this size, so each loads in a single request.
     */
    private static final int PAGE_SIZE = 100000;
    /**
     * Request code for TaskPersonFilterActivity, matched in onActivityResult.
     */
    private static final int REQUEST_PERSON = 1;

    /**
     * Header views, looked up once in initListeners from the inflated header and refilled on every
     * showTaskDetail.
     */
    private TextView taskNameView, createNameView, createTimeView, statusView, contentView, taskEndView,
            signEndView, signPointView, delaySubmitView, responsibleView, attnNameView, auditNameView;
    private RadioGroup personTypeGroup;
    private RadioButton joinRadioBtn, signUpRadioBtn;

    /**
     * Set only by setPresenter, during the presenter's construction in initListeners.
     */
    private TaskDetailPresenter2 presenter;
    private String taskId;
    /**
     * Defaults to 0 when absent. That falls to the default case in setupOptions, so no action
     * buttons appear.
     */
    private int tab;
    /**
     * The last loaded detail, serialized to JSON for editing and for recording points. It is null
     * until the first showTaskDetail.
     */
    private TaskDetailMode taskDetail;
    /**
     * The last participant result. It is null until showJoinEmployee runs, and the JSON extras
     * then use an empty JoinEmpInfo in its place.
     */
    private JoinEmpInfo joinEmpInfo;
    /**
     * Backing lists shared with the adapters. They are cleared and refilled in place, so the
     * adapters keep seeing the same objects.
     */
    private List<JoinEmpMode> joinList = new ArrayList<>();
    private List<SignUpEmpMode> signUpList = new ArrayList<>();
    private TaskJoinEmpAdapter joinAdapter;
    private ParticipantAdapter signUpAdapter;

    /**
     * A new popup is created each time setupDraftOptions runs.
     */
    private OptionPopupWindow operationPopup;
    /**
     * Created lazily on first use and reused afterwards.
     */
    private ThroughReasonPopup reasonPopup;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_task_detail);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
        taskId = getIntent().getStringExtra("taskId");
        tab = getIntent().getIntExtra("tab", 0);

        // Inflated against listView without attaching it. addHeaderView with false makes the
        // header unselectable.
        View header = LayoutInflater.from(this).inflate(R.layout.header_task_detail, listView, false);
        taskNameView = (TextView) header.findViewById(R.id.taskNameTv);
        createNameView = (TextView) header.findViewById(R.id.createNameTv);
        createTimeView = (TextView) header.findViewById(R.id.createTimeTv);
        statusView = (TextView) header.findViewById(R.id.taskStatusTv);
        contentView = (TextView) header.findViewById(R.id.taskContentTv);
        taskEndView = (TextView) header.findViewById(R.id.taskEndTv);
        signEndView = (TextView) header.findViewById(R.id.signEndTv);
        signPointView = (TextView) header.findViewById(R.id.signPointTv);
        delaySubmitView = (TextView) header.findViewById(R.id.delaySubmitTv);
        responsibleView = (TextView) header.findViewById(R.id.responsibleTv);
        attnNameView = (TextView) header.findViewById(R.id.attnNameTv);
        auditNameView = (TextView) header.findViewById(R.id.auditNameTv);
        personTypeGroup = (RadioGroup) header.findViewById(R.id.person_type_group);
        joinRadioBtn = (RadioButton) header.findViewById(R.id.join_radio_btn);
        signUpRadioBtn = (RadioButton) header.findViewById(R.id.sign_up_radio_btn);
        listView.addHeaderView(header, null, false);

        joinAdapter = new TaskJoinEmpAdapter(this, joinList);
        signUpAdapter = new ParticipantAdapter(this, signUpList);
        // Participants show first. Swapping adapters later keeps the header, because headers
        // belong to the ListView.
        listView.setAdapter(joinAdapter);
        personTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.sign_up_radio_btn) {
                    listView.setAdapter(signUpAdapter);
                } else {
                    listView.setAdapter(joinAdapter);
                }
            }
        });
        // Checking the participants button starts the group on that choice, matching the adapter
        // set above.
        joinRadioBtn.setChecked(true);

        // the presenter hands itself back through setPresenter
        new TaskDetailPresenter2(this, new WeakReference<>(this));
        // Relies on setPresenter having run inside the constructor on the line above.
        presenter.loadTaskDetails(taskId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the person picker reloads the detail, which also reloads both
        // lists and the buttons.
        if (requestCode == REQUEST_PERSON && resultCode == RESULT_OK) {
            presenter.loadTaskDetails(taskId);
        }
    }

    @Override
    public void setPresenter(TaskDetailCallbacks.Tag tag) {
        this.presenter = (TaskDetailPresenter2) tag;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showTaskDetail(TaskDetailMode taskDetailMode) {
        // Kept for later JSON hand-offs to the edit and points screens.
        taskDetail = taskDetailMode;
        NoticeDetailInfo info = taskDetailMode.getObj();
        taskNameView.setText(info.getTaskName());
        createNameView.setText(info.getCreateFullName());
        createTimeView.setText(info.getCreateDate());
        statusView.setText(statusText(info));
        contentView.setText(TextUtils.isEmpty(info.getRemarks()) ? getString(R.string.no_content) : info.getRemarks());
        taskEndView.setText(getString(R.string.task_end_date) + StringUtils.nullToEmpty(info.getEndDate()));
        // Type "1" has no sign-up stage. Any other value, null included, shows the sign-up
        // deadline and points, shows the sign-up tab and loads sign-ups.
        boolean rewardTask = !"1".equals(info.getTaskType());
        if (rewardTask) {
            signEndView.setVisibility(View.VISIBLE);
            signPointView.setVisibility(View.VISIBLE);
            signEndView.setText(getString(R.string.sign_end_date) + StringUtils.nullToEmpty(info.getSignupEndDate()));
            signPointView.setText(getString(R.string.sign_prize_b) + " " + info.getSignupPoints());
        } else {
            signEndView.setVisibility(View.GONE);
            signPointView.setVisibility(View.GONE);
        }
        //等倍扣分 / 倍增扣分
        if (info.getKfType() == 1) {
            // kfType 1 means an equal deduction. For example, dzPoints -5 shows " -5" plus the
            // equal_cut_point text. Other kinds also append the absolute points limit and the
            // per-day text. Math.abs keeps the leading "-" from doubling.
            delaySubmitView.setText(getString(R.string.task_delay_koufen) + " -" + Math.abs(info.getDzPoints()) + getString(R.string.equal_cut_point));
        } else {
            delaySubmitView.setText(getString(R.string.task_delay_koufen) + " -" + Math.abs(info.getDzPoints()) + getString(R.string.double_cut_point)
                    + Math.abs(info.getPointsLimit()) + getString(R.string.point_day));
        }
        responsibleView.setText(getString(R.string.task_responsible_label) + StringUtils.nullToEmpty(info.getFlagName()));
        attnNameView.setText(withOpinion(getString(R.string.attn_person) + StringUtils.nullToEmpty(info.getAttnFullName()), info.getAttnOpinion()));
        auditNameView.setText(withOpinion(getString(R.string.audit_person) + StringUtils.nullToEmpty(info.getAuditFullName()), info.getAuditOpinion()));

        signUpRadioBtn.setVisibility(rewardTask ? View.VISIBLE : View.GONE);
        // If the sign-up tab was selected and is now hidden, the selection switches back to
        // participants so the list matches a visible tab.
        if (!rewardTask && personTypeGroup.getCheckedRadioButtonId() != R.id.join_radio_btn) {
            joinRadioBtn.setChecked(true);
        }
        // Participants are requested with a null last argument and sign-ups with "0", both as page
        // 1 of PAGE_SIZE.
        presenter.loadJoinEmployees(taskId, 1, PAGE_SIZE, null);
        if (rewardTask) {
            presenter.loadSignUpEmployees(taskId, 1, PAGE_SIZE, "0");
        }
        // The buttons are decided after the header so that they reflect this load's status.
        setupOptions(info);
    }

    /**
     * The opinion is added on a new line only when it is non-empty.
     */
    private String withOpinion(String text, String opinion) {
        if (TextUtils.isEmpty(opinion)) {
            return text;
        }
        return text + "\n" + opinion;
    }

    private String statusText(NoticeDetailInfo info) {
        // Status "4" depends on the end date: a past or missing end date shows already_delay,
        // otherwise have_in_hand. An unknown status shows nothing.
        switch (StringUtils.nullToEmpty(info.getStatus())) {
            case "0":
                return getString(R.string.draft);
            case "1":
                return getString(R.string.wait_attn);
            case "2":
                return getString(R.string.wait_audit);
            case "3":
                return getString(R.string.have_in_sign);
            case "4":
                return isOverTime(info.getEndDate()) ? getString(R.string.already_delay) : getString(R.string.have_in_hand);
            case "5":
                return getString(R.string.already_confirm);
            default:
                return "";
        }
    }

    /**
     * 时间为空或已到期时为 true
     */
    private boolean isOverTime(String time) {
        // A parse failure also counts as overdue. A time equal to now counts as past.
        if (TextUtils.isEmpty(time)) {
            return true;
        }
        try {
            return TimeUtils.parseToMillis(time, "yyyy-MM-dd HH:mm:ss") <= System.currentTimeMillis();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 按打开的入口(tab)、任务状态和当前员工的角色决定底部按钮
     */
    private void setupOptions(final NoticeDetailInfo info) {
        String me = AppConstants.USERINFO.getEmployeeId();
        String status = StringUtils.nullToEmpty(info.getStatus());
        // Both buttons are hidden first, so a reload with a changed status leaves no stale action
        // behind.
        optionBt.setVisibility(View.GONE);
        throughBt.setVisibility(View.GONE);
        switch (tab) {
            case 2:
                // 任务大厅：报名截止前报名
                if (status.equals("3") && (TextUtils.isEmpty(info.getSignupEndDate()) || !isOverTime(info.getSignupEndDate()))) {
                    showOption(getString(R.string.task_sign_up), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.signUpOrRead(taskId, null);
                        }
                    });
                }
                break;
            case 3:
            case 4:
                // 我发布的
                if (status.equals("0")) {
                    // For tabs 3 and 4, a draft gets the submit/edit/delete menu. Status "1", or
                    // status "2" when the user is the first reviewer, gets recall. Status "5" gets
                    // point recording, which saves a temporary event named after the task.
                    setupDraftOptions(info);
                } else if (status.equals("1") || (status.equals("2") && me.equals(info.getAttnEmployeeId()))) {
                    showRecall();
                } else if (status.equals("5")) {
                    showOption(getString(R.string.task_record_points), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.saveTmpEvent(info.getTaskName(), "1", null);
                        }
                    });
                }
                break;
            case 6:
                // 我负责的：报名中选人，进行中提交
                if (!me.equals(info.getFlagEmployeeId())) {
                    break;
                }
                if (status.equals("3")) {
                    showOption(getString(R.string.task_choose_people), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TaskDetailActivity.this, TaskPersonFilterActivity.class);
                            intent.putExtra("taskid", taskId);
                            // Started for a result, so a confirmed choice reloads the page through
                            // onActivityResult.
                            startActivityForResult(intent, REQUEST_PERSON);
                        }
                    });
                } else if (status.equals("4")) {
                    showOption(getString(R.string.action_submit), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showReasonPopup();
                        }
                    });
                }
                break;
            case 7:
                // 待我审核：初审(状态1)或终审(状态2)
                if ((status.equals("1") && me.equals(info.getAttnEmployeeId()))
                        || (status.equals("2") && me.equals(info.getAuditEmployeeId()))) {
                    setupAuditOptions();
                }
                break;
            case 8:
                // 我已审核：初审通过、终审未处理前可撤回
                if (status.equals("2") && me.equals(info.getAttnEmployeeId())) {
                    showRecall();
                }
                break;
            default:
                break;
        }
    }

    private void showOption(String text, View.OnClickListener listener) {
        // A single optionBt is reused. Each call replaces its text and its listener.
        optionBt.setVisibility(View.VISIBLE);
        optionBt.setText(text);
        optionBt.setOnClickListener(listener);
    }

    private void showRecall() {
        showOption(getString(R.string.recall), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog confirmDialog = new ConfirmDialog(TaskDetailActivity.this, R.style.dialog, getString(R.string.is_recall), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            presenter.withdrawTask(taskId);
                        }
                    }
                });
                confirmDialog.show();
            }
        });
    }

    /**
     * 草稿：提交、编辑、删除
     */
    private void setupDraftOptions(final NoticeDetailInfo info) {
        // The menu dims the window to 0.5 when opened, and the dismiss listener restores it to 1.
        operationPopup = new OptionPopupWindow(this);
        operationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                operationPopup.setWindowAlpha(1f);
            }
        });
        View popupView = operationPopup.getContentView();
        TextView submitView = (TextView) popupView.findViewById(R.id.submit_tv);
        TextView redactView = (TextView) popupView.findViewById(R.id.redact_tv);
        TextView deleteView = (TextView) popupView.findViewById(R.id.delete_tv);
        showOption(getString(R.string.operation), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operationPopup.toggle(mainLayout);
                operationPopup.setWindowAlpha(0.5f);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationPopup.dismiss();
                // When the submitter is also the first reviewer, an opinion is asked for first.
                // Otherwise the task is submitted with a null opinion.
                if (AppConstants.USERINFO.getEmployeeId().equals(info.getAttnEmployeeId())) {
                    showReasonPopup();
                } else {
                    presenter.submitTask(taskId, null);
                }
            }
        });
        redactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationPopup.dismiss();
                Intent intent = new Intent(TaskDetailActivity.this, TaskPublishActivity.class);
                intent.putExtra("isEdit", true);
                // The edit screen gets the detail and the participants as JSON, with an empty
                // JoinEmpInfo used if none have loaded yet.
                intent.putExtra("detail", new Gson().toJson(taskDetail));
                intent.putExtra("join", new Gson().toJson(joinEmpInfo == null ? new JoinEmpInfo() : joinEmpInfo));
                intent.putExtra("taskid", taskId);
                startActivity(intent);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationPopup.dismiss();
                ConfirmDialog confirmDialog = new ConfirmDialog(TaskDetailActivity.this, R.style.dialog, getString(R.string.is_delete), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            presenter.deleteTask(taskId);
                        }
                    }
                });
                confirmDialog.show();
            }
        });
    }

    /**
     * 提交时填写意见
     */
    private void showReasonPopup() {
        // Built once. Its confirm button trims the typed reason and sends null when the result is
        // empty.
        if (reasonPopup == null) {
            reasonPopup = new ThroughReasonPopup(this);
            reasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    reasonPopup.setBackgroundAlpha(1f);
                }
            });
            final EditText reasonInput = (EditText) reasonPopup.getRootView().findViewById(R.id.through_reason);
            reasonPopup.getRootView().findViewById(R.id.determine).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = reasonInput.getText().toString().trim();
                    // The popup is dismissed before the submit request is sent.
                    reasonPopup.dismiss();
                    presenter.submitTask(taskId, reason.equals("") ? null : reason);
                }
            });
        }
        // Each call toggles the popup and dims the background, and the dismiss listener restores
        // it.
        reasonPopup.toggle(mainLayout);
        reasonPopup.setBackgroundAlpha(0.5f);
    }

    /**
     * 审核：通过(可填意见)、驳回(须填原因)
     */
    private void setupAuditOptions() {
        // throughBt becomes pass and optionBt becomes reject. Both open the shared audit popups,
        // which send the task id and null as the third argument.
        final AuditReasonPopups auditPopups = new AuditReasonPopups(this, mainLayout, new AuditReasonPopups.Listener() {
            @Override
            public void onPass(String opinion) {
                presenter.passTask(taskId, opinion, null);
            }

            @Override
            public void onReject(String reason) {
                presenter.rejectTask(taskId, reason, null);
            }
        });

        throughBt.setVisibility(View.VISIBLE);
        throughBt.setText(getString(R.string.audit_pass));
        throughBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditPopups.togglePass();
            }
        });
        showOption(getString(R.string.audit_reject), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditPopups.toggleReject();
            }
        });
    }

    @Override
    public void showJoinEmployee(JoinEmpInfo joinEmpInfos) {
        // Kept for the edit and points hand-offs. A null employee list leaves the list empty. The
        // tab label shows the total, for example "(3)".
        joinEmpInfo = joinEmpInfos;
        joinList.clear();
        if (joinEmpInfos.getEmpList() != null) {
            joinList.addAll(joinEmpInfos.getEmpList());
        }
        joinRadioBtn.setText(getString(R.string.task_participants_tab) + " (" + joinEmpInfos.getTotal() + ")");
        joinAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSignUpEmployee(SignUpEmpInfo mSignUpEmpInfo) {
        // Same as for participants: a null list leaves it empty, and the total goes into the
        // sign-up tab label.
        signUpList.clear();
        if (mSignUpEmpInfo.getEmpList() != null) {
            signUpList.addAll(mSignUpEmpInfo.getEmpList());
        }
        signUpRadioBtn.setText(getString(R.string.task_sign_ups_tab) + " (" + mSignUpEmpInfo.getTotal() + ")");
        signUpAdapter.notifyDataSetChanged();
    }

    /**
     * 登记积分：临时事件保存好后，带上任务和参与人去新建奖扣
     */
    @Override
    public void showEventStandard(EventStandardInfo eventStandardInfo) {
        // Needs taskDetail to be loaded. The first reviewer is stored in the static
        // AppConstants.taskAttnInfo, and the task and participants go as JSON extras to
        // AddPrizeBuckleActivity.
        NoticeDetailInfo info = taskDetail.getObj();
        AppConstants.taskAttnInfo = new Auditor(info.getAttnEmpNum(), info.getAttnFullName(), info.getAttnEmployeeId(), "", "");
        Intent intent = new Intent(this, AddPrizeBuckleActivity.class);
        intent.putExtra("task", true);
        intent.putExtra("taskDetail", new Gson().toJson(taskDetail));
        intent.putExtra("taskPerson", new Gson().toJson(joinEmpInfo == null ? new JoinEmpInfo() : joinEmpInfo));
        intent.putExtra("taskId", taskId);
        startActivity(intent);
    }

    // 报名成功
    @Override
    public void showSignUpSuccess() {
        // Unlike the other success callbacks, this one keeps the page open. It hides the button so
        // the user can't sign up twice, and reloads only the sign-ups. RESULT_OK still tells the
        // caller that something changed.
        ToastUtils.show(this, getString(R.string.task_sign_up_success));
        setResult(RESULT_OK);
        optionBt.setVisibility(View.GONE);
        presenter.loadSignUpEmployees(taskId, 1, PAGE_SIZE, "0");
    }

    // 通过成功
    @Override
    public void showPassSuccess() {
        ToastUtils.show(this, getString(R.string.review_through));
        // RESULT_OK tells the opening list that the task changed.
        setResult(RESULT_OK);
        finish();
    }

    // 驳回成功
    @Override
    public void showRejectSuccess() {
        ToastUtils.show(this, getString(R.string.success_reject));
        setResult(RESULT_OK);
        finish();
    }

    // 撤回成功
    @Override
    public void showRecallSuccess() {
        ToastUtils.show(this, getString(R.string.success_recall));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSubmitSuccess() {
        ToastUtils.show(this, getString(R.string.success_submit));
        // Both the plain submit and the submit with an opinion end here.
        setResult(RESULT_OK);
        finish();
    }

    // 删除成功
    @Override
    public void showDeleteSuccess() {
        ToastUtils.show(this, getString(R.string.success_delete));
        setResult(RESULT_OK);
        finish();
    }
}
