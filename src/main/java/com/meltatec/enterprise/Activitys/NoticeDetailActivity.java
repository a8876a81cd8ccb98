/*
 * Shows the detail screen for one notice and offers actions that depend on the notice's status and
 * on the viewer's role. initData sets the layout, then initListeners binds the views, creates the
 * presenter and asks it to load the notice whose id came in the intent. The presenter answers
 * through showNoticeInfo, which fills the texts, the three-row audit list and the push-scope
 * string, then wires the option button for the current status. Submit, delete, recall and sign-up
 * go back through the presenter, and its success callbacks show a toast and, except for
 * showNoticeSent, set a result code and finish. Fields filled on load, such as the ids, status,
 * noticeInfo, readPoints and the scope name builders, are read later by the click handlers.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.ConfirmDialog;
import com.meltatec.enterprise.CustomViews.MyScrollView;
import com.meltatec.enterprise.CustomViews.NoticeScopeDialog;
import com.meltatec.enterprise.CustomViews.OptionPopupWindow;
import com.meltatec.enterprise.CustomViews.ThroughReasonPopup;
import com.meltatec.enterprise.adapters.AuditRecordAdapter;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.enterprise.utils.ListViewHeightUtil;
import com.meltatec.enterprise.utils.ToastUtil;
import com.meltatec.framework.presenter.TaskHallDetailPresenter;
import com.meltatec.framework.callback.NoticeInfoCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AssessorInfo;
import com.meltatec.framework.models.NoticeDetailDepartment;
import com.meltatec.framework.models.NoticeDetailEmplyee;
import com.meltatec.framework.models.NoticeDetailInfo;
import com.meltatec.framework.models.NoticeInfoMode;
import com.qunyi.utils.TimeUtils;
import com.qunyi.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NoticeDetailActivity extends BaseActivity implements NoticeInfoCallbacks.Callback {
    private Button optionButton;
    private TextView readCountView, createNameView, noticeTimeView, noticeScopeView, noticeContentView, attnNameView, auditNameView, readRuleView, createTimeView, scoreRuleView, noticeNameView;
    private EditText reasonInput;
    private ListView listView;
    private OptionPopupWindow operationPopup;
    private RelativeLayout mainLayout;
    private TextView redactView, submitView, deleteView, switchTextView, showMoreView;
    private ImageView switchImageView;
    private LinearLayout infoLayout;
    private MyScrollView scrollView;
    /**
     * Copied from the loaded detail in showNoticeInfo, so they stay null until the presenter has
     * answered; click handlers that read them assume a load has already finished.
     */
    private String noticeId, status, createPersonId, auditEmployeeId, attnEmployeeId, currentEmployeeId, attnUserId;
    private TextView reasonConfirmView;
    private ThroughReasonPopup reasonPopup;
    /**
     * Id and tag read from the launching intent; the tag defaults to 1 when the extra is absent,
     * and 1 hides the option button.
     */
    private String intentNoticeId;
    private int intentTag;
    /**
     * Tracks whether infoLayout is shown, so the switch text toggles between expanding and
     * collapsing.
     */
    private boolean expanded = false;
    private TaskHallDetailPresenter presenter;
    private List<AssessorInfo> assessorList = new ArrayList<>();
    private AuditRecordAdapter assessorAdapter;
    private NoticeInfoMode noticeInfo;
    /**
     * Kept from the last load so showNoticeSent can show the reward after the view texts are
     * built.
     */
    private int readPoints = 0;
    /**
     * Names joined with a trailing "、" after each entry; the show-more dialog cuts the last
     * character to drop it.
     */
    private StringBuilder departmentNames = new StringBuilder(), employeeNames = new StringBuilder();
    boolean isFirstLoad = true;

    @Override
    protected void initListeners() {
        // findViewById only finds these views once initData has set activity_notice_detail as the
        // content view.
        listView = (ListView) findViewById(R.id.listView);
        switchTextView = (TextView) findViewById(R.id.switchTv);
        switchImageView = (ImageView) findViewById(R.id.switchIv);
        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        noticeContentView = (TextView) findViewById(R.id.noticeContentTv);
        readRuleView = (TextView) findViewById(R.id.readRuleTv);
        createTimeView = (TextView) findViewById(R.id.createTimeTv);
        scoreRuleView = (TextView) findViewById(R.id.scoreRuleTv);
        readCountView = (TextView) findViewById(R.id.readCountTv);
        createNameView = (TextView) findViewById(R.id.createNameTv);
        noticeTimeView = (TextView) findViewById(R.id.noticeTimeTv);
        noticeScopeView = (TextView) findViewById(R.id.noticeScopeTv);
        attnNameView = (TextView) findViewById(R.id.attnNameTv);
        auditNameView = (TextView) findViewById(R.id.auditNameTv);
        noticeNameView = (TextView) findViewById(R.id.noticeNameTv);
        optionButton = (Button) findViewById(R.id.option_bt);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        scrollView = (MyScrollView) findViewById(R.id.my_scroll_view);
        showMoreView = (TextView) findViewById(R.id.tv_show_more);
        reasonPopup = new ThroughReasonPopup(this);
        // The reason input and its confirm view sit inside the popup's own root view, not in the
        // activity layout.
        reasonInput = (EditText) reasonPopup.getRootView().findViewById(R.id.through_reason);
        reasonConfirmView = (TextView) reasonPopup.getRootView().findViewById(R.id.determine);
        intentNoticeId = getIntent().getStringExtra("id");
        intentTag = getIntent().getIntExtra("tag", 1);
        // the presenter hands itself back through attachPresenter
        new TaskHallDetailPresenter(this, new WeakReference<>(this));
        // presenter is assigned only in setPresenter, so this call relies on the constructor above
        // having handed the presenter back; otherwise it would throw a NullPointerException.
        presenter.loadDetail(intentNoticeId);
        switchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded) {
                    infoLayout.setVisibility(View.VISIBLE);
                    expanded = true;
                    switchTextView.setText(getResources().getString(R.string.detail_gone));
                    switchImageView.setImageDrawable(getResources().getDrawable(R.mipmap.pack_up));
                    // Line count is only known after layout, so the check runs once just before
                    // the next draw of the scope text.
                    noticeScopeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing the listener first keeps it from running again on every
                            // later frame.
                            noticeScopeView.getViewTreeObserver().removeOnPreDrawListener(this);
                            // More than two lines are cut to two with an ellipsis at the end, and
                            // the show-more link opens the full list.
                            if (noticeScopeView.getLineCount() > 2) {
                                showMoreView.setVisibility(View.VISIBLE);
                                noticeScopeView.setMaxLines(2);
                                noticeScopeView.setEllipsize(TextUtils.TruncateAt.END);
                            } else {
                                showMoreView.setVisibility(View.GONE);
                            }
                            // Returning false cancels this draw pass, so the text is drawn again
                            // with the new line limit instead of flashing at full length.
                            return false;
                        }
                    });
                } else {
                    infoLayout.setVisibility(View.GONE);
                    expanded = false;
                    switchTextView.setText(getResources().getString(R.string.detail_visible));
                    switchImageView.setImageDrawable(getResources().getDrawable(R.mipmap.pack_down));
                    // On collapse the scope text gets up to five lines back, with the ellipsis
                    // moved to the start.
                    noticeScopeView.setMaxLines(5);
                    noticeScopeView.setEllipsize(TextUtils.TruncateAt.START);
                }
            }
        });
        readCountView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(NoticeDetailActivity.this, NoticeReadPersonActivity.class);
                // noticeId comes from the loaded detail, so before showNoticeInfo has run the
                // read-person screen gets a null task id.
                intent.putExtra("taskId", noticeId);
                startActivity(intent);
            }
        });
        showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();
                // Each list is added only when it holds a name, and the employee part starts with
                // a line break. For example, departmentNames "A、B、" becomes "A、B" once the
                // substring drops the last character.
                if (!TextUtils.isEmpty(departmentNames)) {
                    builder.append("<font color='#282828'>" + "部门：" + "</font>");
                    builder.append("<font color='#a1a1a1'>" + departmentNames.toString().substring(0, departmentNames.toString().length() - 1) + "</font>");
                }
                if (!TextUtils.isEmpty(employeeNames)) {
                    builder.append("<br><font color='#282828'>" + "人员：" + "</font>");
                    builder.append("<font color='#a1a1a1'>" + employeeNames.toString().substring(0, employeeNames.toString().length() - 1) + "</font>");
                }
                // The dialog's confirm listener is empty, so the dialog only shows the text.
                NoticeScopeDialog waitToExecuteDialog = new NoticeScopeDialog(NoticeDetailActivity.this, R.style.dialog, builder.toString(), new NoticeScopeDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean confirm) {

                    }
                });
                waitToExecuteDialog.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_notice_detail);
    }


    private void fillAssessors(NoticeInfoMode info) {
        // Clearing first keeps a reload from adding more rows to the three built below.
        if (assessorList.size() > 0) {
            assessorList.clear();
        }
        // Rows are added in a fixed order: auditor, then the person responsible (attn), then the
        // creator. The adapter receives this list in that order.
        AssessorInfo auditInfo = new AssessorInfo();
        NoticeDetailInfo detialInfo = info.getObj();
        auditInfo.setId(detialInfo.getAuditEmployeeId());
        auditInfo.setFullName(detialInfo.getAuditFullName());
        auditInfo.setOpinion(detialInfo.getAuditOpinion());
        if (detialInfo.getAuditTime() != null) {
            auditInfo.setOperateTime(DateUtils.formatDate(detialInfo.getAuditTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        assessorList.add(auditInfo);

        AssessorInfo attnInfo = new AssessorInfo();
        attnInfo.setId(detialInfo.getAttnEmployeeId());
        attnInfo.setFullName(detialInfo.getAttnFullName());
        attnInfo.setOpinion(detialInfo.getAttnOpinion());
        // getOperate must hold a decimal integer; a null or non-numeric value throws
        // NumberFormatException here.
        attnInfo.setOperate(Integer.parseInt(detialInfo.getOperate()));
        if (detialInfo.getAttnTime() != null) {
            attnInfo.setOperateTime(DateUtils.formatDate(detialInfo.getAttnTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        assessorList.add(attnInfo);

        AssessorInfo createInfo = new AssessorInfo();
        createInfo.setId(detialInfo.getCreatePersonID());
        createInfo.setFullName(detialInfo.getCreateFullName());
        createInfo.setCreatePoints(detialInfo.getCreatePoints());
        if (detialInfo.getCreateDate() != null) {
            createInfo.setOperateTime(DateUtils.formatDate(detialInfo.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        }
        assessorList.add(createInfo);
        // Reads the status, createPersonId and attnEmployeeId fields, so showNoticeInfo has to set
        // them before calling this method; status must also parse as an integer.
        assessorAdapter = new AuditRecordAdapter(this, assessorList, Integer.parseInt(status), createPersonId, attnEmployeeId);
        listView.setAdapter(assessorAdapter);
        // Runs after setAdapter so the height helper can see the new rows.
        ListViewHeightUtil.setListViewHeight(scrollView, listView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching tells the presenter this view is gone; the presenter only holds the activity
        // through a WeakReference.
        if (presenter != null) presenter.detach();
    }

    @Override
    public void setPresenter(NoticeInfoCallbacks.Tag tag) {
        // The cast assumes the tag is always a TaskHallDetailPresenter; any other implementation
        // throws ClassCastException.
        this.presenter = (TaskHallDetailPresenter) tag;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    private boolean isTaskOverTime() {
        // A null or empty end date counts as expired. A date that fails to parse leaves endTime at
        // 0, which is never later than now, so it also counts as expired. An end time one hour
        // ahead returns false.
        String endTimeStr = noticeInfo.getObj().getEndDate();
        long endTime = 0;
        boolean expired = true;
        if (endTimeStr == null || endTimeStr.equals("")) {
            expired = true;
        } else {
            try {
                endTime = TimeUtils.parseToMillis(endTimeStr, "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (endTime <= System.currentTimeMillis()) {
                expired = true;
            } else {
                expired = false;
            }
        }
        return expired;
    }

    @Override
    public void showNoticeInfo(NoticeInfoMode info) {
        NoticeDetailInfo detialInfo = info.getObj();
        noticeId = detialInfo.getId();
        status = detialInfo.getStatus();
        createPersonId = detialInfo.getCreatePersonID();
        attnEmployeeId = detialInfo.getAttnEmployeeId();
        auditEmployeeId = detialInfo.getAuditEmployeeId();
        // AppConstants.USERINFO must already hold the signed-in user; a null employee id throws at
        // the equals calls below.
        currentEmployeeId = AppConstants.USERINFO.getEmployeeId();
        // Must come after the field assignments above, because fillAssessors reads status,
        // createPersonId and attnEmployeeId.
        fillAssessors(info);
        noticeInfo = info;
        attnUserId = detialInfo.getAttnEmployeeId();
        readPoints = detialInfo.getReadPoints();
        // The audit record list stays visible only to the creator, the person responsible or the
        // auditor; every other viewer has it hidden.
        if (!currentEmployeeId.equals(createPersonId) && !currentEmployeeId.equals(attnEmployeeId) && !currentEmployeeId.equals(auditEmployeeId)) {
            listView.setVisibility(View.GONE);
        }
        //  基本信息
        noticeNameView.setText(detialInfo.getTaskName().replace("\n", ""));
        if (detialInfo.getRemarks() == null || detialInfo.getRemarks().equals("")) {
            noticeContentView.setText(getResources().getString(R.string.no_content));
        } else {
            noticeContentView.setText(detialInfo.getRemarks());
        }
        if (!TextUtils.isEmpty(detialInfo.getCreateDate())) {
            // Assumes the "yyyy-MM-dd HH:mm:ss" layout: characters 5 to 15 give "MM-dd HH:mm". A
            // non-empty date shorter than 16 characters throws StringIndexOutOfBoundsException.
            createTimeView.setText(detialInfo.getCreateDate().substring(5, 16));
        }
        // Status values of 3 or more show the read count; lower values hide it.
        if (Integer.parseInt(status) >= 3) {
            readCountView.setVisibility(View.VISIBLE);
            readCountView.setText("" + detialInfo.getReadCount());
        } else {
            readCountView.setVisibility(View.GONE);
        }
        // With read points 5 and unread points 2 this renders "5/" in dark grey followed by "-2"
        // in red.
        String scoreStr = "<font color='#282828'>" + detialInfo.getReadPoints() + "/</font>" +
                "<font color='#ff4141'>-" + detialInfo.getUnreadPoints() + "</font>";
        scoreRuleView.setText(Html.fromHtml(scoreStr));
        createNameView.setText(detialInfo.getCreateFullName());
        int readP = detialInfo.getReadPoints();
        int unreadP = detialInfo.getUnreadPoints();
        readRuleView.setText("阅读+" + readP + "B分、未阅读-" + unreadP + "B分");
        attnNameView.setText(detialInfo.getAttnFullName());
        auditNameView.setText(detialInfo.getAuditFullName());
        noticeTimeView.setText(detialInfo.getEndDate());
        StringBuilder noticeScopeStr = new StringBuilder();
        // Push type "0" shows the all-employees text. Any other type lists department names first,
        // then employee names, with "、" placed only between entries.
        if (noticeInfo.getObj().getPushType().equals("0")) {
            noticeScopeStr.append(getResources().getString(R.string.all_emp));
        } else {
            // The lists hold untyped elements, so each one is cast to the department or employee
            // model; a different element type throws ClassCastException.
            if (info.getResultlist() != null)
                for (int i = 0; i < info.getResultlist().size(); i++) {
                    if (noticeScopeStr.length() > 0) {
                        noticeScopeStr.append("、");
                    }
                    noticeScopeStr.append(((NoticeDetailDepartment) info.getResultlist().get(i)).getName());
                    // These builders are appended to on every load without being reset, and the
                    // show-more dialog reads them.
                    departmentNames.append(((NoticeDetailDepartment) info.getResultlist().get(i)).getName());
                    departmentNames.append("、");
                }
            if (info.getOther() != null)
                for (int i = 0; i < info.getOther().size(); i++) {
                    if (noticeScopeStr.length() > 0) {
                        noticeScopeStr.append("、");
                    }
                    noticeScopeStr.append(((NoticeDetailEmplyee) info.getOther().get(i)).getName());
                    employeeNames.append(((NoticeDetailEmplyee) info.getOther().get(i)).getName());
                    employeeNames.append("、");
                }
        }
        noticeScopeView.setText(noticeScopeStr.toString());
        // Tag 1 hides the button. Tag 3 signs the user up and leaves the button unchanged. Any
        // other tag falls through to the status branches.
        if (intentTag == 1) {
            optionButton.setVisibility(View.GONE);
        } else if (intentTag == 3) {
            presenter.signUp(noticeId, null);
        } else if (status.equals("0")) {
            //  操作按钮
            optionButton.setVisibility(View.VISIBLE);
            optionButton.setText(getResources().getString(R.string.operation));
            operationPopup = new OptionPopupWindow(this);
            // The popup dims the window to 0.5 when opened, and dismissing it restores full
            // opacity.
            operationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    operationPopup.setWindowAlpha(1f);
                }
            });
            submitView = (TextView) operationPopup.getPopupView().findViewById(R.id.submit_tv);
            deleteView = (TextView) operationPopup.getPopupView().findViewById(R.id.delete_tv);
            redactView = (TextView) operationPopup.getPopupView().findViewById(R.id.redact_tv);
            optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    operationPopup.toggle(mainLayout);
                    operationPopup.setWindowAlpha(0.5f);
                }
            });
            reasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    reasonPopup.setBackgroundAlpha(1f);
                }
            });
            //  操作按钮的删除功能
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu closes before the confirm dialog opens. Deletion uses the id from
                    // the intent, not the one loaded from the detail.
                    operationPopup.dismiss();
                    ConfirmDialog confirmDialog = new ConfirmDialog(NoticeDetailActivity.this, R.style.dialog, getResources().getString(R.string.is_delete), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                presenter.deleteTask(intentNoticeId);
                            }
                        }
                    });
                    confirmDialog.show();
                }
            });
            //  操作按钮的提交功能
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The past-deadline check runs before the menu closes, so a rejected submit
                    // leaves the menu open with a toast.
                    if (isTaskOverTime()) {
                        ToastUtils.show(NoticeDetailActivity.this, getResources().getString(R.string.task_over_time));
                        return;
                    }
                    operationPopup.dismiss();
                    // Only the person responsible must give a reason: they get the reason popup,
                    // while any other user submits at once with a null reason.
                    if (attnEmployeeId.equals(AppConstants.USERINFO.getEmployeeId())) {
                        reasonPopup.toggle(mainLayout);
                        reasonPopup.setBackgroundAlpha(0.5f);
                        // Setting the listener again on each submit replaces the earlier one, so
                        // only one submit runs per confirm tap.
                        reasonConfirmView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String reason = reasonInput.getText().toString();
                                presenter.submitTask(intentNoticeId, reason);
                            }
                        });
                    } else {
                        presenter.submitTask(intentNoticeId, null);
                    }
                }
            });
            redactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("isEdit", true);
                    intent.putExtra("taskId", intentNoticeId);
                    // The editor receives the whole loaded notice as Gson JSON, together with the
                    // isEdit flag and the task id.
                    intent.putExtra("info", new Gson().toJson(noticeInfo));
                    intent.setClass(NoticeDetailActivity.this, NoticePostedActivity.class);
                    startActivity(intent);
                    operationPopup.dismiss();
                }
            });

        } else if (status.equals("1")) {
            //  操作按钮
            optionButton.setVisibility(View.VISIBLE);
            optionButton.setText(getResources().getString(R.string.recall));
            // Status "1" offers recall to any viewer, and the recall only happens after the dialog
            // is confirmed.
            optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(NoticeDetailActivity.this, R.style.dialog, getResources().getString(R.string.is_recall), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                presenter.withdraw(intentNoticeId);
                            }
                        }
                    });
                    confirmDialog.show();
                }
            });
        } else if (status.equals("2")) {
            // Status "2" offers recall only to the person responsible; every other viewer has the
            // button hidden.
            if (attnUserId.equals(AppConstants.USERINFO.getEmployeeId())) {
                //  操作按钮
                optionButton.setVisibility(View.VISIBLE);
                optionButton.setText(getResources().getString(R.string.recall));
                optionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(NoticeDetailActivity.this, R.style.dialog, getResources().getString(R.string.is_recall), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    presenter.withdraw(intentNoticeId);
                                }
                            }
                        });
                        confirmDialog.show();
                    }
                });

            } else {
                optionButton.setVisibility(View.GONE);
            }
        } else {
            // Any other status, including 3 and above, has no action.
            optionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecallSuccess() {
        ToastUtil.getInstance().show(this, getResources().getString(R.string.success_recall));
        // RESULT_OK tells the caller the notice changed before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtil.getInstance().show(this, getResources().getString(R.string.success_delete));
        // Result code 10 lets the caller tell a deletion apart from the RESULT_OK used for recall
        // and submit.
        setResult(10);
        finish();
    }

    @Override
    public void showNoticeSaved() {
        ToastUtil.getInstance().show(this, getResources().getString(R.string.success_submit));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showNoticeSent() {
        // Shows the read reward kept from the last load, for example "+B5" when readPoints is 5.
        // The screen stays open.
        ToastUtil.getInstance().showScore(this, "+B" + readPoints);
    }
}
