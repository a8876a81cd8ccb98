/*
 * Shows one notice under review and lets the current employee pass, reject or recall it through
 * NoticeReviewPresenter. initListeners reads the notice id and tag from the intent and wires the
 * pass/reject popups and the recall confirmation. It then creates the presenter, which registers
 * itself through setPresenter, and asks for the detail. showNoticeReviewDetail fills a header view
 * and builds three review records (final review, first review, creator) for the adapter. It shows
 * buttons only when the tag, the status and the employee ids allow them. Each success callback
 * shows a toast, returns RESULT_OK and closes the page. onDestroy releases the presenter.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.AuditReasonPopups;
import com.meltatec.enterprise.CustomViews.ConfirmDialog;
import com.meltatec.enterprise.adapters.NoticeAuditAdapter;
import com.meltatec.framework.callback.NoticeReviewCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AssessorInfo;
import com.meltatec.framework.models.NoticeDetailDepartment;
import com.meltatec.framework.models.NoticeDetailEmplyee;
import com.meltatec.framework.models.NoticeDetailInfo;
import com.meltatec.framework.models.NoticeReviewDetail;
import com.meltatec.framework.presenter.NoticeReviewPresenter;
import com.qunyi.utils.StringUtils;
import com.qunyi.utils.TimeUtils;
import com.qunyi.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 公告审核：tag 1 待我审核(通过、驳回)，tag 2 我已审核(初审通过后可撤回)
 */
public class NoticeReviewActivity extends BaseActivity implements NoticeReviewCallbacks.Callback {

    @BindView(R.id.audit_recycler)
    RecyclerView auditRecycler;
    @BindView(R.id.reject_btn)
    Button rejectBtn;
    @BindView(R.id.pass_btn)
    Button passBtn;
    @BindView(R.id.option_layout)
    LinearLayout optionLayout;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.recall_btn)
    Button recallBtn;
    @BindView(R.id.btn_container)
    RelativeLayout btnContainer;

    /**
     * Set only by setPresenter, which the presenter's constructor calls. It is null before that,
     * which is why onDestroy checks it.
     */
    private NoticeReviewPresenter presenter;
    private String noticeId;
    /**
     * Defaults to 1 when the extra is absent. It is read only when the buttons are decided in
     * showNoticeReviewDetail.
     */
    private int tag;
    /**
     * Inflated once against the recycler without attaching it (false), so it gets the recycler's
     * layout params. Each new adapter is given it as its header.
     */
    private View headerView;
    /**
     * Reused across loads. fillAssessors clears it and refills it in the order final review, first
     * review, creator.
     */
    private List<AssessorInfo> assessorList = new ArrayList<>();

    @Override
    protected void initData() {
        // ButterKnife.bind in initListeners looks its views up in this layout, so the layout must
        // already be set.
        setContentView(R.layout.activity_notice_review);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
        noticeId = getIntent().getStringExtra("id");
        // A missing "tag" extra is treated as 1.
        tag = getIntent().getIntExtra("tag", 1);
        auditRecycler.setLayoutManager(new LinearLayoutManager(this));
        headerView = LayoutInflater.from(this).inflate(R.layout.header_notice_review, auditRecycler, false);
        // The popups take mainLayout and the pass/reject buttons, so this must run after
        // ButterKnife.bind.
        setupPopups();
        recallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recall asks for confirmation first. Only confirm == true calls withdraw, and
                // cancelling does nothing.
                ConfirmDialog confirmDialog = new ConfirmDialog(NoticeReviewActivity.this, R.style.dialog, getString(R.string.is_recall), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            presenter.withdraw(noticeId);
                        }
                    }
                });
                confirmDialog.show();
            }
        });
        // the presenter hands itself back through setPresenter
        new NoticeReviewPresenter(this, new WeakReference<>(this));
        // presenter is non-null here only because the constructor on the line above has already
        // passed itself to setPresenter.
        presenter.loadDetail(noticeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where the page is destroyed before a presenter was set.
        if (presenter != null) presenter.release();
    }

    /**
     * 通过(可填意见)、驳回(须填原因)的弹框
     */
    private void setupPopups() {
        // Pass carries an optional opinion and reject carries the required reason. Both send the
        // notice id and null as the third argument.
        final AuditReasonPopups auditPopups = new AuditReasonPopups(this, mainLayout, new AuditReasonPopups.Listener() {
            @Override
            public void onPass(String opinion) {
                presenter.submitPass(noticeId, opinion, null);
            }

            @Override
            public void onReject(String reason) {
                presenter.submitReject(noticeId, reason, null);
            }
        });
        passBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditPopups.togglePass();
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auditPopups.toggleReject();
            }
        });
    }

    @Override
    public void setPresenter(NoticeReviewCallbacks.Tag tag) {
        // The tag must be a NoticeReviewPresenter. Any other type would make this cast throw.
        this.presenter = (NoticeReviewPresenter) tag;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showNoticeReviewDetail(NoticeReviewDetail detail) {
        // The header shows the name with line breaks removed so it stays on one line. The remarks
        // fall back to no_content. The deadline and scope get label prefixes, and the read rule is
        // formatted from the read and unread points.
        NoticeDetailInfo info = detail.getObj();
        ((TextView) headerView.findViewById(R.id.noticeNameTv)).setText(StringUtils.nullToEmpty(info.getTaskName()).replace("\n", ""));
        ((TextView) headerView.findViewById(R.id.createNameTv)).setText(info.getCreateFullName());
        ((TextView) headerView.findViewById(R.id.createTimeTv)).setText(info.getCreateDate());
        ((TextView) headerView.findViewById(R.id.noticeContentTv)).setText(
                TextUtils.isEmpty(info.getRemarks()) ? getString(R.string.no_content) : info.getRemarks());
        ((TextView) headerView.findViewById(R.id.noticeTimeTv)).setText(getString(R.string.notice_deadline_label) + StringUtils.nullToEmpty(info.getEndDate()));
        ((TextView) headerView.findViewById(R.id.noticeScopeTv)).setText(getString(R.string.notice_scope_label) + scopeText(detail));
        ((TextView) headerView.findViewById(R.id.readRuleTv)).setText(getString(R.string.notice_read_rule, info.getReadPoints(), info.getUnreadPoints()));

        // 审核记录：终审、初审、发起
        int status = toInt(info.getStatus());
        // status comes from toInt, so a null or non-numeric value becomes 0. That matches neither
        // 1 nor 2, so neither button appears.
        fillAssessors(info);
        // A new adapter is made on each load and given the status, together with the refilled
        // record list.
        NoticeAuditAdapter adapter = new NoticeAuditAdapter(this, assessorList, status);
        adapter.setHeaderView(headerView);
        auditRecycler.setAdapter(adapter);

        // 按钮：待我初审(状态1)或终审(状态2)时可通过、驳回；我初审通过后终审前可撤回
        String me = AppConstants.USERINFO.getEmployeeId();
        // For example, with tag 1 and status 1, pass/reject appear only if the user is the first
        // reviewer (attn). With status 2 they appear only if the user is the final reviewer
        // (audit).
        boolean canAudit = tag == 1 && ((status == 1 && me.equals(info.getAttnEmployeeId()))
                || (status == 2 && me.equals(info.getAuditEmployeeId())));
        // Recall is allowed only from tag 2, while status is 2, and only for the first reviewer
        // whose pass moved the notice there.
        boolean canRecall = tag == 2 && status == 2 && me.equals(info.getAttnEmployeeId());
        optionLayout.setVisibility(canAudit ? View.VISIBLE : View.GONE);
        recallBtn.setVisibility(canRecall ? View.VISIBLE : View.GONE);
        // The container is hidden when neither button applies, so no empty bar remains.
        btnContainer.setVisibility(canAudit || canRecall ? View.VISIBLE : View.GONE);
    }

    private String scopeText(NoticeReviewDetail detail) {
        // A pushType of "0" shows the all-employees text. Otherwise department names and then
        // employee names are joined with "、". For example, departments A and B plus employee C
        // give "A、B、C". If both lists are null the result is an empty string.
        if ("0".equals(detail.getObj().getPushType())) {
            return getString(R.string.all_emp);
        }
        StringBuilder scope = new StringBuilder();
        if (detail.getResultlist() != null) {
            for (NoticeDetailDepartment department : detail.getResultlist()) {
                // The separator goes only between names, never before the first one.
                if (scope.length() > 0) scope.append("、");
                scope.append(department.getName());
            }
        }
        if (detail.getOther() != null) {
            for (NoticeDetailEmplyee employee : detail.getOther()) {
                if (scope.length() > 0) scope.append("、");
                scope.append(employee.getName());
            }
        }
        return scope.toString();
    }

    /**
     * All three records are always added, even when their fields are empty. Only the first-review
     * record carries the operate value, and only the creator record carries points.
     */
    private void fillAssessors(NoticeDetailInfo info) {
        assessorList.clear();
        AssessorInfo auditInfo = new AssessorInfo();
        auditInfo.setId(info.getAuditEmployeeId());
        auditInfo.setFullName(info.getAuditFullName());
        auditInfo.setEmpNum(info.getAuditEmpNum());
        auditInfo.setOpinion(info.getAuditOpinion());
        auditInfo.setOperateTime(toMillis(info.getAuditTime()));
        assessorList.add(auditInfo);

        AssessorInfo attnInfo = new AssessorInfo();
        attnInfo.setId(info.getAttnEmployeeId());
        attnInfo.setFullName(info.getAttnFullName());
        attnInfo.setEmpNum(info.getAttnEmpNum());
        attnInfo.setOpinion(info.getAttnOpinion());
        attnInfo.setOperate(toInt(info.getOperate()));
        attnInfo.setOperateTime(toMillis(info.getAttnTime()));
        assessorList.add(attnInfo);

        AssessorInfo createInfo = new AssessorInfo();
        createInfo.setId(info.getCreatePersonID());
        createInfo.setFullName(info.getCreateFullName());
        createInfo.setCreatePoints(info.getCreatePoints());
        createInfo.setOperateTime(toMillis(info.getCreateDate()));
        assessorList.add(createInfo);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" to epoch millis. An empty string or any parse failure gives 0.
     */
    private long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        try {
            return TimeUtils.parseToMillis(time, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Integer.parseInt throws on null as well as on non-numeric text, so both return 0.
     */
    private int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    // 通过成功
    @Override
    public void showPassSuccess() {
        ToastUtils.show(this, getString(R.string.review_through));
        // RESULT_OK tells the opening page that the notice changed.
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
    public void hideLoadingView() {
        // This callback reports a finished recall here. It shows the recall-success toast, returns
        // RESULT_OK and closes the page.
        ToastUtils.show(this, getString(R.string.success_recall));
        setResult(RESULT_OK);
        finish();
    }
}
