/*
 * Shows the audit actions for one prize record and sends the chosen action through a
 * PrizeSubmitPresenter. onAttach copies the record id, audit state, applicant id and operate value
 * from the hosting PrizeBuckleDetailsActivity. initViews then picks which button layout is visible
 * and wires one of three popup sets: simple reject and pass, detailed reject and pass with share
 * fields, or detailed reject plus recall. Each confirm button checks the typed reason and shares
 * before calling the presenter. The presenter's success callbacks show a toast, set RESULT_OK and
 * finish the activity, and onDestroy releases and clears the presenter.
 */
package com.meltatec.enterprise.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meltatec.enterprise.Activitys.PrizeBuckleDetailsActivity;
import com.meltatec.enterprise.CustomViews.ConfirmDialog;
import com.meltatec.enterprise.CustomViews.RejectPopup;
import com.meltatec.enterprise.CustomViews.RejectPopupWindow;
import com.meltatec.enterprise.CustomViews.ThroughPopupWindow;
import com.meltatec.enterprise.CustomViews.ThroughReasonPopup;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.DataCache;
import com.meltatec.enterprise.utils.ToastUtil;
import com.meltatec.framework.callback.ActionCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.presenter.PrizeSubmitPresenter;
import com.qunyi.utils.SpUtils;
import com.qunyi.utils.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Receives its presenter through setPresenter and request results through showStart, showFinish
 * and showCancel from ActionCallbacks.Callback.
 */
public class AuditOptionFragment extends BaseFragment implements ActionCallbacks.Callback {

    /**
     * Host activity stored in onAttach; the presenter is built with it and the success callbacks
     * finish it.
     */
    private RxAppCompatActivity activity;


    private PrizeSubmitPresenter presenter;
    private String prizeId;
    /**
     * Chooses the layout in initViews. Value 1 shows pass and reject with the simple popups, while
     * 2 and 3 depend on whether the current employee is the applicant. Any other value leaves both
     * layouts as inflated and wires no listeners.
     */
    private int auditState;
    private String applicantId;
    /**
     * Read only in state 2 for someone other than the applicant: value 2 hides both layouts, and
     * any other value shows the second layout without its reject button.
     */
    private int approvalStatus;


    private Button rejectBtn;//驳回按钮
    private Button passBtn;//通过按钮
    private Button recallBtn;//撤回按钮

    private LinearLayout optionLayout;//通过和驳回布局
    private LinearLayout passOptionLayout;//驳回和撤回布局
    private Button passRejectBtn;//驳回按钮

    //简易模式
    private ThroughReasonPopup passPopup;
    /**
     * The simple popups are built only in state 1; the detailed ones are built in state 2 for the
     * applicant, or by setupRejectRecallPopups.
     */
    private RejectPopup rejectPopup;
    //详细模式
    private ThroughPopupWindow passAuditPopup;
    private RejectPopupWindow rejectAuditPopup;


    private EditText rejectReason;//驳回原因
    private TextView rejectConfirmBtn;//驳回确定按钮
    private EditText passReason;//通过原因
    private TextView passConfirmBtn;//通过确定按钮
    private LinearLayout mainLayout;


    private EditText rejectAuditReason;//驳回弹框 /详情页面 ; 驳回原因
    private EditText rejectAuditRecorder;//驳回弹框 /详情页面 ; 登记员
    private EditText rejectAuditAuditor;//驳回弹框 /详情页面 ; 审核员
    private TextView rejectAuditConfirmBtn;// /详情页面 驳回确定


    private EditText passAuditReason;//通过弹框 /详情页面 ; 通过原因
    private EditText passAuditRecorder;//通过弹框 /详情页面 ; 登记员
    private EditText passAuditAuditor;//通过弹框 /详情页面 ; 审核员
    private TextView passAuditConfirmBtn;// /详情页面 通过确定
    /**
     * Overwritten from the host activity on every detailed pass confirmation; when true, the
     * request goes through submitPrizeRecords instead of requestEventStandard.
     */
    private boolean needLocation = false;//是否需要定位


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Android calls onAttach before onCreateView, so activity is already set here. The new
        // presenter is not kept in this method; the presenter field is filled only through
        // setPresenter.
        new PrizeSubmitPresenter(this, new WeakReference<>(activity));
        // rootView is held by BaseFragment, so a recreated view reuses the first inflated layout
        // instead of inflating it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.audit_option, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These casts need the host to be a PrizeBuckleDetailsActivity, and any other host throws
        // ClassCastException. The values are read once per attach and are not refreshed
        // afterwards.
        this.activity = (RxAppCompatActivity) activity;
        prizeId = ((PrizeBuckleDetailsActivity) activity).getEventId();
        auditState = ((PrizeBuckleDetailsActivity) activity).getStatus();
        applicantId = ((PrizeBuckleDetailsActivity) activity).getAuditEmployeeId();
        approvalStatus = ((PrizeBuckleDetailsActivity) activity).getOperate();
    }

    @Override
    public void initViews(View view) {
        rejectBtn = (Button) rootView.findViewById(R.id.reject_btn);//驳回按钮
        passBtn = (Button) rootView.findViewById(R.id.pass_btn);//通过按钮
        recallBtn = (Button) rootView.findViewById(R.id.recall_btn);//撤回按钮

        mainLayout = (LinearLayout) rootView.findViewById(R.id.main_layout);
        optionLayout = (LinearLayout) rootView.findViewById(R.id.option_layout);
        passOptionLayout = (LinearLayout) rootView.findViewById(R.id.passOptionLayout);
        passRejectBtn = (Button) rootView.findViewById(R.id.passRejectBtn);

        // BaseFragment calls initViews only when USERINFO is set, so reading the employee id here
        // does not hit a null USERINFO.
        String employeeId = AppConstants.USERINFO.getEmployeeId();
        // Example: state 1 always shows pass and reject with reason-only popups, whoever the
        // current employee is.
        if (auditState==1) {
            optionLayout.setVisibility(View.VISIBLE);
            passOptionLayout.setVisibility(View.GONE);
            setupSimplePopups();
        } else if (auditState == 2) {
            if (employeeId.equals(applicantId)) {
                optionLayout.setVisibility(View.VISIBLE);
                passOptionLayout.setVisibility(View.GONE);
                setupFullPopups();
            } else {
                if (approvalStatus == 2) {
                    optionLayout.setVisibility(View.GONE);
                    passOptionLayout.setVisibility(View.GONE);
                } else {
                    optionLayout.setVisibility(View.GONE);
                    passOptionLayout.setVisibility(View.VISIBLE);
                    // Example: state 2, another employee, operate 1 gives the second layout with
                    // its reject button hidden. The reject popup is still wired to that button but
                    // cannot be opened from here.
                    passRejectBtn.setVisibility(View.GONE);
                    setupRejectRecallPopups();
                }
            }
        } else if (auditState == 3) {
            // In state 3 only the applicant gets the second layout, and its reject button stays
            // visible there.
            if (employeeId.equals(applicantId)) {
                optionLayout.setVisibility(View.GONE);
                passOptionLayout.setVisibility(View.VISIBLE);
                setupRejectRecallPopups();
            } else {
                optionLayout.setVisibility(View.GONE);
                passOptionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wires the reject and pass buttons to reason-only popups, and both requests send 0 for the
     * recorder and auditor shares. WrongConstant is suppressed because
     * PopupWindow.INPUT_METHOD_NEEDED is passed where a soft-input mode is expected.
     */
    @SuppressLint("WrongConstant")
    public void setupSimplePopups() {
        rejectPopup = new RejectPopup(getActivity());
        // setSoftInputMode keeps only the last value, so ADJUST_RESIZE is the mode in effect and
        // lets the popup window resize when the keyboard opens.
        rejectPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        rejectPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dismissing by any route restores the full background opacity that the open click dimmed
        // to 0.5.
        rejectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rejectPopup.setBackgroundAlpha(1f);
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectPopup.toggle(mainLayout);
                rejectPopup.setBackgroundAlpha(0.5f);
            }
        });
        // These ids are looked up inside the popup's own root view, not the fragment's layout.
        rejectReason = (EditText) rejectPopup.getRootView().findViewById(R.id.reject_reason);
        rejectConfirmBtn = (TextView) rejectPopup.getRootView().findViewById(R.id.determine);
        rejectConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only reason shows a hint and leaves the popup open; only a
                // non-empty reason is sent, and only then does the popup close.
                String reason = rejectReason.getText().toString().trim();
                if (reason.equals("")) {
                    Toast.makeText(getActivity(), AuditOptionFragment.this.getContext().getString(R.string.hint_reject), Toast.LENGTH_SHORT).show();
                } else {
                    presenter.requestEventPrize(prizeId, reason, 0, 0);
                    rejectPopup.dismiss();
                }
            }
        });

        passPopup = new ThroughReasonPopup(getActivity());
        passPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        passPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        passPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                passPopup.setBackgroundAlpha(1f);
            }
        });
        passBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passPopup.toggle(mainLayout);
                passPopup.setBackgroundAlpha(0.5f);
            }
        });
        passReason = (EditText) passPopup.getRootView().findViewById(R.id.through_reason);
        passConfirmBtn = (TextView) passPopup.getRootView().findViewById(R.id.determine);
        passConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike reject, pass sends the reason even when it is empty.
                String reason = passReason.getText().toString().trim();
                presenter.requestEventStandard(prizeId, reason, 0, 0);
                passPopup.dismiss();
            }
        });
    }

    /**
     * Detailed popups for the applicant in state 2. Both carry recorder and auditor share fields,
     * and each share is checked against the user's B score before any request is sent.
     */
    @SuppressLint("WrongConstant")
    public void setupFullPopups() {
        //驳回弹框
        rejectAuditPopup = new RejectPopupWindow(getActivity());
        rejectAuditPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        rejectAuditPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rejectAuditPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rejectAuditPopup.setWindowAlpha(1);
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectAuditPopup.toggle(mainLayout);
                rejectAuditPopup.setWindowAlpha(0.5f);
            }
        });

        // Looked up in the popup's own view, which getPopupView returns for this popup type.
        rejectAuditReason = (EditText) rejectAuditPopup.getPopupView().findViewById(R.id.reject_reason);
        rejectAuditRecorder = (EditText) rejectAuditPopup.getPopupView().findViewById(R.id.recorder);
        rejectAuditAuditor = (EditText) rejectAuditPopup.getPopupView().findViewById(R.id.auditor);

        rejectAuditConfirmBtn = (TextView) rejectAuditPopup.getPopupView().findViewById(R.id.determine);
        rejectAuditConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score is truncated to int, so with a score of 10.7 the limit is 10: a share
                // of 11 is refused and a share of 10 passes.
                int userScore = (int) AppConstants.USERINFO.getBScore();
                String reason = rejectAuditReason.getText().toString().trim();
                // An empty share field counts as 0; a non-numeric entry makes parseInt throw
                // NumberFormatException.
                int recorderDivide = 0;
                if(!rejectAuditRecorder.getText().toString().trim().equals("")){
                    recorderDivide = Integer.parseInt(rejectAuditRecorder.getText().toString());
                }
                int auditorDivide = 0;
                if(!rejectAuditAuditor.getText().toString().trim().equals("")){
                    auditorDivide = Integer.parseInt(rejectAuditAuditor.getText().toString());
                }
                // Checks run in this order: missing reason first, then any share above the score.
                // Only when both pass is the request sent and the popup closed.
                if (reason.equals("")) {
                    Toast.makeText(getActivity(),getContext().getString(R.string.hint_reject), Toast.LENGTH_SHORT).show();
                } else if(recorderDivide > userScore || auditorDivide > userScore){
                    ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.hint_permissions));
                }else{
                    presenter.requestEventPrize(prizeId, reason, recorderDivide, auditorDivide);
                    rejectAuditPopup.dismiss();
                }
            }
        });

        //通过弹框
        passAuditPopup = new ThroughPopupWindow(getActivity());
        passAuditPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        passAuditPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        passAuditPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                passAuditPopup.setWindowAlpha(1);
            }
        });
        passBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passAuditPopup.toggle(mainLayout);
                passAuditPopup.setWindowAlpha(0.5f);
            }
        });
        passAuditReason = (EditText) passAuditPopup.getPopupView().findViewById(R.id.through_reason);
        passAuditRecorder = (EditText) passAuditPopup.getPopupView().findViewById(R.id.recorder);
        passAuditAuditor = (EditText) passAuditPopup.getPopupView().findViewById(R.id.auditor);
        passAuditConfirmBtn = (TextView) passAuditPopup.getPopupView().findViewById(R.id.determine);
        passAuditConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = passAuditReason.getText().toString().trim();
                int userScore = (int) AppConstants.USERINFO.getBScore();
                int recorderDivide = 0;
                if(!passAuditRecorder.getText().toString().trim().equals("")){
                    recorderDivide = Integer.parseInt(passAuditRecorder.getText().toString());
                }
                int auditorDivide = 0;
                if(!passAuditAuditor.getText().toString().trim().equals("")){
                    auditorDivide = Integer.parseInt(passAuditAuditor.getText().toString());
                }
                if(recorderDivide > userScore || auditorDivide > userScore){
                    ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.hint_permissions));
                }else{
                    // A reason is required only when a share is given. Shares 0 and 0 pass with an
                    // empty reason, while recorder 5 with no reason shows the hint and keeps the
                    // popup open.
                    if ((recorderDivide==0 && auditorDivide==0) || !reason.equals("")) {
                        // The host activity decides which request runs. When it returns true, the
                        // prize-object and standard maps cached in DataCache go with
                        // submitPrizeRecords; otherwise only the reason and shares go to
                        // requestEventStandard.
                        needLocation = ((PrizeBuckleDetailsActivity) activity).isAuditSucceeded();
                        if (needLocation) {
                            presenter.submitPrizeRecords(prizeId, DataCache.getInstance().getPrizeObjectMap(), DataCache.getInstance().getStandardMap(), reason,recorderDivide, auditorDivide);
                        } else {
                            presenter.requestEventStandard(prizeId, reason,recorderDivide, auditorDivide);
                        }
                        // The popup closes only after a request has been sent; a failed check
                        // leaves it open for correction.
                        passAuditPopup.dismiss();
                    } else {
                        ToastUtils.show(getContext(), "请输入终审意见！");
                    }
                }
            }
        });


    }

    /**
     * Wires the second layout: its reject button opens the detailed reject popup, and the recall
     * button asks for confirmation before recalling. There is no pass action in this set.
     */
    public void setupRejectRecallPopups() {
        //驳回弹框
        rejectAuditPopup = new RejectPopupWindow(getActivity());
        rejectAuditPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        rejectAuditPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rejectAuditPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rejectAuditPopup.setWindowAlpha(1);
            }
        });
        passRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectAuditPopup.toggle(mainLayout);
                rejectAuditPopup.setWindowAlpha(0.5f);
            }
        });

        rejectAuditReason = (EditText) rejectAuditPopup.getPopupView().findViewById(R.id.reject_reason);
        rejectAuditRecorder = (EditText) rejectAuditPopup.getPopupView().findViewById(R.id.recorder);
        rejectAuditAuditor = (EditText) rejectAuditPopup.getPopupView().findViewById(R.id.auditor);

        rejectAuditConfirmBtn = (TextView) rejectAuditPopup.getPopupView().findViewById(R.id.determine);
        rejectAuditConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = rejectAuditReason.getText().toString().trim();
                int userScore = (int) AppConstants.USERINFO.getBScore();
                int recorderDivide = 0;
                if(!rejectAuditRecorder.getText().toString().trim().equals("")){
                    recorderDivide = Integer.parseInt(rejectAuditRecorder.getText().toString());
                }
                int auditorDivide = 0;
                if(!rejectAuditAuditor.getText().toString().trim().equals("")){
                    auditorDivide = Integer.parseInt(rejectAuditAuditor.getText().toString());
                }
                // Here the share check runs before the reason check, the reverse of
                // setupFullPopups, so a share above the score is reported even when the reason is
                // also empty.
                if(recorderDivide > userScore || auditorDivide > userScore){
                    ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.hint_permissions));
                }else{
                    if (reason.equals("")) {
                        Toast.makeText(getActivity(), AuditOptionFragment.this.getContext().getString(R.string.hint_reject), Toast.LENGTH_SHORT).show();
                    } else {
                        presenter.requestEventPrize(prizeId, reason,recorderDivide, auditorDivide);
                        rejectAuditPopup.dismiss();
                    }
                }
            }
        });

        //撤回
        recallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click. Only a positive answer sends
                // requestPrizeRecord; any other answer does nothing.
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.style.dialog,getContext().getResources().getString(R.string.is_recall), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog mdialog, boolean positive) {
                        if (positive) {
                            presenter.requestPrizeRecord(prizeId);
                        }
                    }
                });
                confirmDialog.show();
            }
        });
    }

    /**
     * Nothing to load here, because every value this fragment uses comes from the host activity in
     * onAttach.
     */
    @Override
    public void initData() {
    }


    @Override
    public void setPresenter(ActionCallbacks.Tag presenter) {
        // Throws ClassCastException for any other presenter type. All confirm handlers and the
        // recall dialog call through this field.
        this.presenter = (PrizeSubmitPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a presenter that was never set or was already released.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    /**
     * Shows its own success message, returns RESULT_OK to the screen that started the host
     * activity, and closes that activity.
     */
    @Override
    public void showStart() {
        ToastUtil.getInstance().show(getActivity(),getContext().getResources().getString(R.string.success_operation));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void showFinish() {
        // Same flow as showStart but with the reject success message.
        ToastUtil.getInstance().show(getActivity(), getContext().getResources().getString(R.string.success_reject));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void showCancel() {
        ToastUtil.getInstance().show(getActivity(),getContext().getResources().getString(R.string.success_recall));
        // Unlike the other two callbacks, this one also stores auditRefresh as true through
        // SpUtils before finishing.
        SpUtils.putBoolean(activity,"auditRefresh",true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
