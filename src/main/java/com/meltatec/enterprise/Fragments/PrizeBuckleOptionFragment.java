/*
 * Shows the action buttons on a prize detail screen and sends recall, delete and submit requests
 * through an AuditPresenter. onAttach copies the record id, status, creator, reviewer and auditor
 * ids and the theme, person and standard data from the host, which must be a
 * PrizeBuckleDetailsActivity or the cast throws. initViews picks which button is visible from the
 * current employee's role and the status, and wires the popup menu, the confirm dialogs and the
 * reason popup. Each request records its kind in pendingAction, and showAuditResult reads it to
 * choose the toast and the result code before finishing the host.
 */
package com.meltatec.enterprise.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltatec.enterprise.Activitys.AddPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.LoginActivity;
import com.meltatec.enterprise.Activitys.PrizeBuckleDetailsActivity;
import com.meltatec.enterprise.CustomViews.ConfirmDialog;
import com.meltatec.enterprise.CustomViews.OptionPopupWindow;
import com.meltatec.enterprise.CustomViews.ThroughReasonPopup;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.ToastUtil;
import com.meltatec.framework.callback.AuditResultCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AuditResultMsg;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.PrizeObjectInfo;
import com.meltatec.framework.models.ThemeInfo;
import com.meltatec.framework.presenter.AuditPresenter;
import com.qunyi.utils.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 *审核-通过，拒绝，删除，编辑
 **/
public class PrizeBuckleOptionFragment extends BaseFragment implements AuditResultCallbacks.Callback {

    //操作按钮
    private Button optionBt;
    //弹窗
    private OptionPopupWindow operatePopup;
    //通过,拒绝，删除，编辑
    private TextView submitTv,deleteTv,redactTv;

    /**
     * Anchor view that the action menu and the reason popup are shown against.
     */
    private LinearLayout mainLayout;

    /**
     * Filled from the logged-in user in initViews and compared with the creator, reviewer and
     * auditor ids to decide what is shown.
     */
    private String currentEmployeeId = "";

    /**
     * Kind of the last request sent: 0 none, 1 recall, 2 delete, 3 submit. showAuditResult
     * switches on it, so it must be set for every request.
     */
    private int pendingAction = 0;
    private String prizeId;
    private Context context;
    private RxAppCompatActivity activity;

    /**
     * Popup for typing a reason, shown only when the current employee is the reviewer
     * (attnEmployeeId).
     */
    private ThroughReasonPopup reasonPopup;
    private EditText reasonEdit;
    private TextView determineTv;

    //审核
    private AuditPresenter presenter;


    private String attnEmployeeId;
    private String auditEmployeeId;

    private Button recallBt;
    /**
     * Record state from the host: 0 lets the creator open the action menu, 1 lets the creator
     * recall, 2 lets the reviewer recall.
     */
    private int status ;
    private String createPersonId;

    /**
     * Passed on to the edit screen as JSON together with themeInfo and eventInfoMap.
     */
    private Map<Integer, List<PrizeObjectInfo>> personMap;
    private ThemeInfo themeInfo;
    private Map<String,EventStandardInfo> eventInfoMap;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // the presenter hands itself back through setPresenter
        new AuditPresenter(this,new WeakReference<>(activity));
        // Inflate only once and reuse the same root view if the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.prize_buckle_option, container, false);
        }
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when setPresenter was never called.
        if(presenter!=null) {
            presenter.release();
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        // The support Fragment's onAttach(Context) calls this overload when there is a host
        // activity, so these fields are set before the first view callback.
        super.onAttach(activity);
        this.activity = (RxAppCompatActivity) activity;
        prizeId=((PrizeBuckleDetailsActivity)activity).getEventId();
        status=((PrizeBuckleDetailsActivity)activity).getStatus();
        attnEmployeeId=((PrizeBuckleDetailsActivity)activity).getAttnEmployeeId();//复核人
        auditEmployeeId=((PrizeBuckleDetailsActivity)activity).getAuditEmployeeId();
        createPersonId=((PrizeBuckleDetailsActivity)activity).getCreatePersonId();
        personMap= ((PrizeBuckleDetailsActivity)activity).getPrizeObjectMap();
        themeInfo = ((PrizeBuckleDetailsActivity)activity).getThemeInfo();
        eventInfoMap = ((PrizeBuckleDetailsActivity)activity).getStandardMap();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews(View view) {
        //检查是否登录
        if (AppConstants.USERINFO == null) {
            // Without a logged-in user, open the login screen and close the host. The return skips
            // all wiring below, so the buttons keep their layout defaults.
            startActivity(new Intent(context, LoginActivity.class));
            activity.finish();
            return;
        }
        currentEmployeeId = AppConstants.USERINFO.getEmployeeId();
        optionBt = rootView.findViewById(R.id.option_bt);//操作按钮
        recallBt = rootView.findViewById(R.id.recall_bt);  //重新提交

        mainLayout = rootView.findViewById(R.id.main_layout);//popup弹窗布局

        // Visibility rules, for example: if the current employee is the creator and status is 1,
        // only recallBt shows. If they are the reviewer and status is 2, only recallBt shows. In
        // status 0 only the creator gets optionBt. Anyone else, or any other status, sees neither.
        if (currentEmployeeId.equals(createPersonId)||currentEmployeeId.equals(attnEmployeeId)||currentEmployeeId.equals(auditEmployeeId)) {//创建人和审核人都可见
            if(status==0){
                if(currentEmployeeId.equals(createPersonId)){
                    optionBt.setVisibility(View.VISIBLE);
                    recallBt.setVisibility(View.GONE);
                }else{
                    optionBt.setVisibility(View.GONE);
                    recallBt.setVisibility(View.GONE);
                }
            }else if(status==1){
                if(currentEmployeeId.equals(createPersonId)) {
                    optionBt.setVisibility(View.GONE);
                    recallBt.setVisibility(View.VISIBLE);
                }else{
                    optionBt.setVisibility(View.GONE);
                    recallBt.setVisibility(View.GONE);
                }
            }else if (status==2){
                if(attnEmployeeId.equals(currentEmployeeId)){
                    optionBt.setVisibility(View.GONE);
                    recallBt.setVisibility(View.VISIBLE);
                }else{
                    optionBt.setVisibility(View.GONE);
                    recallBt.setVisibility(View.GONE);
                }
            }else{
                optionBt.setVisibility(View.GONE);
                recallBt.setVisibility(View.GONE);
            }
        } else {
            optionBt.setVisibility(View.GONE);
            recallBt.setVisibility(View.GONE);
        }
        //弹窗
        operatePopup = new OptionPopupWindow(getActivity());
        // Undo the 0.5 dimming that is applied when the menu opens.
        operatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                operatePopup.setWindowAlpha(1f);
            }
        });
        //通过拒绝,删除,编辑
        submitTv = operatePopup.getPopupView().findViewById(R.id.submit_tv);
        deleteTv = operatePopup.getPopupView().findViewById(R.id.delete_tv);
        redactTv = operatePopup.getPopupView().findViewById(R.id.redact_tv);
        //编辑
        redactTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme goes through plain Gson. The maps go through a Gson with complex map
                // key serialization, which writes JSON arrays of entries only when a key
                // serializes to an object or array, so these Integer and String keys still give
                // ordinary JSON objects. The edit screen reads the extras under these exact names.
                Intent intent = new Intent(context,AddPrizeBuckleActivity.class);
                String strTheme = new Gson().toJson(themeInfo).toString();
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                String strPerson = gson.toJson(personMap);
                String strEvent = gson.toJson(eventInfoMap);
                intent.putExtra("personMap",strPerson);
                intent.putExtra("themeinfo",strTheme);
                intent.putExtra("eventInfoMap",strEvent);
                intent.putExtra("isEdits",true);
                startActivity(intent);
                operatePopup.dismiss();
            }
        });
        //开启弹窗
        optionBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show or hide the menu under mainLayout, then dim the window. The dismiss
                // listener above brings the alpha back to 1.
                operatePopup.toggle(mainLayout);
                operatePopup.setWindowAlpha(0.5f);
            }
        });
        //删除
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener keeps only the last listener, so the delete listener set
                // further down replaces this one.
                operatePopup.hide();
            }
        });

        //审核拒绝REASON弹窗
        reasonPopup = new ThroughReasonPopup(getActivity());
        reasonPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second call replaces the first mode, so ADJUST_RESIZE is the one in effect.
        reasonPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                reasonPopup.setBackgroundAlpha(1f);
            }
        });
        recallBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the user confirms. On confirm, the presenter's
                // requestAuditRecord gets the record id and the request is marked as a recall.
                new ConfirmDialog(getActivity(), R.style.dialog, getContext().getResources().getString(R.string.is_recall), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            presenter.requestAuditRecord(prizeId);
                            pendingAction = 1;
                        }
                    }
                }).show();
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the menu first so that only the dialog stays on screen.
                operatePopup.dismiss();
                new ConfirmDialog(getActivity(), R.style.dialog, getContext().getResources().getString(R.string.is_delete), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, boolean confirm) {
                        if (confirm) {//删除
                            // A confirmed delete calls the presenter's requestAuditList with the
                            // record id and marks the request as kind 2.
                            presenter.requestAuditList(prizeId);//删除详情
                            pendingAction = 2;
                        }
                    }
                }).show();
            }
        });
        reasonEdit = reasonPopup.getRootView().findViewById(R.id.through_reason);
        determineTv = reasonPopup.getRootView().findViewById(R.id.determine);
        //弹窗按钮的响应事件
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatePopup.dismiss();
                // The reviewer must enter a reason in the popup before the request goes out.
                // Everyone else submits right away with a null reason.
                if ( (currentEmployeeId.equals(attnEmployeeId))) {
                    reasonPopup.toggle(mainLayout);
                    reasonPopup.setBackgroundAlpha(0.5f);
                    // Set again on every submit click, replacing the previous listener. The text
                    // is sent as typed, so it can be an empty string.
                    determineTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String reason = reasonEdit.getText().toString();
                            presenter.requestAuditDetail(prizeId,reason);
                            pendingAction = 3;
                        }
                    });
                } else {
                    presenter.requestAuditDetail(prizeId,null);
                    pendingAction = 3;
                }
            }
        });
    }

    @Override
    public void initData() {

    }



    @Override
    public void setPresenter(AuditResultCallbacks.Tag presenter) {
        // The cast fails unless the presenter handed back is an AuditPresenter.
        this.presenter = (AuditPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showAuditResult(AuditResultMsg result) {
        int code = result.getErrCode(); //0成功执行

        // With pendingAction 0 nothing happens. On failure only a toast appears, and the host and
        // pendingAction stay as they are.
        switch (pendingAction) {
            case 1:
                if(code==0){
                    ToastUtil.getInstance().show(getActivity(),getContext().getResources().getString(R.string.success_recall));//重新提交成功
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }else{
                    ToastUtils.show(getActivity(),getContext().getResources().getString(R.string.fail_recall));
                }
                break;
            case 2:
                if(code==0){
                    ToastUtil.getInstance().show(getActivity(),getContext().getResources().getString(R.string.success_delete));//操作成功
                    // Result code 10 rather than RESULT_OK lets the calling screen tell a deletion
                    // apart from a recall or submit.
                    activity.setResult(10);
                    activity.finish();
                }else{
                    ToastUtils.show(getActivity(),getContext().getResources().getString(R.string.fail_delete));
                }
                break;
            case 3:
                if(code==0){
                    ToastUtil.getInstance().show(getActivity(),getContext().getResources().getString(R.string.success_submit));//操作成功
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }else{
                    ToastUtils.show(getActivity(),getContext().getResources().getString(R.string.fail_submit));
                }
                break;
            default:
                break;
        }
    }



}
