/*
 * Lets a user compose a new notice or edit an existing one and submit it for approval through
 * TaskHallPresenter. In edit mode, initListeners parses the notice JSON from the intent, fills the
 * form, and rebuilds the recipient lists on an IO thread. Recipients come back from the picker
 * screen as EventBus events, which replace the lists, remove duplicate ids and show a short
 * summary. Both auditors are picked in SelectAuditorActivity and returned through
 * onActivityResult; the audit auditor's score limit clears that auditor whenever a point field
 * goes above it. submitNotice validates the form, builds the recipient id string and calls the
 * presenter, whose outcome arrives in showPositionIndex.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.HourSelectPopup;
import com.meltatec.enterprise.CustomViews.ThroughReasonPopup;
import com.meltatec.enterprise.utils.SelectedEmployeeCache;
import com.meltatec.framework.callback.PositionCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.models.NoticeInfoMode;
import com.meltatec.framework.models.SelectorDepartmentInfo;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.meltatec.framework.presenter.TaskHallPresenter;
import com.qunyi.event.EventBus;
import com.qunyi.event.EventListener;
import com.qunyi.dialog.LoadingDialogFactory;
import com.qunyi.utils.JsonUtils;
import com.qunyi.utils.Logger;
import com.qunyi.utils.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 描述：发布公告
 */
public class NoticePostedActivity extends BaseActivity implements PositionCallbacks.Callback {
    /**
     * Input inside the reason popup; it is read only when the popup's confirm button is pressed
     * during submission.
     */
    private EditText reasonEditText;
    private TextView determineButton;
    private EditText contentEditText;// 公告内容
    private TextView charCountText; // 字符计数
    private EditText titleEditText; // 公告主题
    private EditText readPointEditText; // 阅读积分
    private EditText unreadPointEditText; // 未读执行积分
    private TextView endTimeText; // 截止时间
    private TextView attnNameText; // 送审人姓名
    private TextView auditNameText; // 审核人姓名
    private Button publishButton; // 发布按钮
    private Button backButton; // 返回按钮
    /**
     * Raw notice JSON from the "info" extra; it is set only in edit mode.
     */
    private String infoJson;
    private RelativeLayout rootLayout;
    private TextView publishTargetText; // 公告执行人
    /**
     * attnAuditor comes from request code 0, the edit-mode notice or
     * AppConstants.getFirstAuditor(). auditAuditor comes from request code 1 or the edit-mode
     * notice, and clearAttnAuditor sets it back to null.
     */
    private AuditorsList attnAuditor, auditAuditor; // 送审人，审核人
    private TaskHallPresenter presenter;
    private HourSelectPopup datePopup;
    private ThroughReasonPopup reasonPopup;
    private Dialog loadingDialog;
    private NoticeInfoMode noticeInfo;
    private final int TYPE_ALL = 0;
    private final int TYPE_PARTIAL = 1;
    /**
     * Replaced by a new list on the "notice_person_select" event, which is why later code checks
     * these lists for null before using them.
     */
    private List<SelectorEmployeeInfo> selectedEmployees = new ArrayList<>();
    private List<SelectorDepartmentInfo> selectedDepartments = new ArrayList<>();
    private boolean isEdit = false;
    /**
     * Empty for a new notice; submitTask always receives it as its first argument.
     */
    private String taskId = "";
    /**
     * Filled only in edit mode, on the IO thread, and shown once that stream completes.
     */
    private StringBuilder selectedNames = new StringBuilder();
    /**
     * Upper point limit taken from the chosen audit auditor's privileges. It stays 0 until request
     * code 1 returns, so any positive point typed before then clears the audit auditor.
     */
    private int maxScore = 0;
    /**
     * Time of the last click that isFastClick accepted; rejected clicks do not move it.
     */
    private long lastClickTime = 0;
    /**
     * Set from every recipient event. When true, submission sends an empty id string instead of
     * the built one.
     */
    private boolean isSelectedAll = false;
    /**
     * Rebuilt from scratch on every submission.
     */
    StringBuffer selectedIds; // 推送范围内人员及部门的Id


    @Override
    protected void initData() {
        // The findViewById calls in initListeners depend on this layout being inflated first.
        setContentView(R.layout.activity_notice_posted);
    }

    @Override
    protected void initListeners() {
        // noticeInfo stays null in add mode, so every later getObj() call sits inside an isEdit
        // branch.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            taskId = getIntent().getStringExtra("taskId");
            infoJson = getIntent().getStringExtra("info");
            noticeInfo = JsonUtils.fromJson(infoJson, NoticeInfoMode.class);
        }

        // presenter 通过 setPresenter 回调赋值
        new TaskHallPresenter(this, new WeakReference<>(this));
        // The presenter field is filled only through setPresenter; the views below are bound
        // before any listener uses them.
        rootLayout =  findViewById(R.id.root_layout);
        contentEditText = findViewById(R.id.contentEt);
        charCountText = findViewById(R.id.charNunTv);
        titleEditText = findViewById(R.id.noitce_title);
        readPointEditText = findViewById(R.id.read_point);
        unreadPointEditText = findViewById(R.id.unread_point);
        endTimeText = findViewById(R.id.end_time);
        attnNameText = findViewById(R.id.atten_name_tv);
        auditNameText = findViewById(R.id.audit_name_tv);
        publishButton = findViewById(R.id.publish_button);
        backButton = findViewById(R.id.back_button);
        publishTargetText = findViewById(R.id.publish_target_tv);

        //公告标题为文本输入，最多50个字符
        titleEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Caps the title at 50 characters while typing.
        InputFilter[] filters = {new InputFilter.LengthFilter(50)};
        titleEditText.setFilters(filters);

        publishTargetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                // Tells the picker whether recipients are already shown, using the summary text as
                // the signal.
                boolean type = !publishTargetText.getText().toString().trim().equals("");
                String  personListStr = gson.toJson(selectedEmployees);
                String selectDepart = gson.toJson(selectedDepartments);
                // The employee list travels through SelectedEmployeeCache, while departments go as
                // a JSON extra. The picker answers through EventBus, not onActivityResult.
                SelectedEmployeeCache.getInstance().setEmployeeJson(personListStr);
                bundle.putString("selectDepart", selectDepart);
                bundle.putInt("mode", 2);
                bundle.putBoolean("type", type);
                intent.putExtras(bundle);
                intent.setClass(NoticePostedActivity.this, CompanySelcetActivity.class);
                startActivity(intent);
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the date popup opens over the layout.
                hideKeyboard();
                datePopup.toggle(rootLayout, endTimeText);
                // Dims the background; the dismiss listener in initDatePopup restores it to 1.
                datePopup.setBackgroundAlpha(0.5f);
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces the publish button so a quick double tap submits only once.
                if(!isFastClick()) {
                    submitNotice();
                }
            }
        });

        // 积分超过审核人权限时清空审核人
        readPointEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is skipped because parseInt("") would throw.
                if (!s.toString().equals("")) {
                    // Example: maxScore 20 and "25" typed gives 20 < 25, so the audit auditor and
                    // its label are cleared.
                    if (maxScore < Integer.parseInt(s.toString())) {
                        clearAttnAuditor();
                    }
                }
            }
        });

        unreadPointEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    // 审核人置空
                    if (maxScore < Integer.parseInt(s.toString())) {
                        clearAttnAuditor();
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticePostedActivity.this.finish();
            }
        });

        attnNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 送审人
                Intent sintent = new Intent(NoticePostedActivity.this, SelectAuditorActivity.class);
                // Passes the current audit auditor's id to the picker as "ids"; request code 0
                // routes the result to attnAuditor.
                if (auditAuditor != null) {
                    sintent.putExtra("ids", auditAuditor.getId());
                }
                sintent.putExtra("flag", "0");
                startActivityForResult(sintent, 0);
            }
        });

        auditNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a comma list of ids to send as "ids": the chosen attn auditor, then the
                // current employee. Example: attn id 12 and own id 7 give "12,7,".
                StringBuilder sb = new StringBuilder();
                String readPoint = readPointEditText.getText().toString().trim();
                String unreadPoint = unreadPointEditText.getText().toString().trim();
                int readPointInt = readPoint.equals("") ? 0 : Integer.parseInt(readPoint);
                int unreadPointInt = unreadPoint.equals("") ? 0 : Integer.parseInt(unreadPoint);
                // Sends the larger of the two point values, with empty fields counted as 0.
                // Example: read 10 and unread 30 give bmax 30.
                int bmax = Math.max(readPointInt, unreadPointInt);
                Intent sintent = new Intent(NoticePostedActivity.this, SelectAuditorActivity.class);
                if (attnAuditor != null) {
                    sb.append(attnAuditor.getId() +",");
                }
                sb.append(AppConstants.USERINFO.getEmployeeId()+",");
                String ids = sb.toString();
                sintent.putExtra("bmax", bmax);
                sintent.putExtra("ids", ids);
                sintent.putExtra("flag", "1");
                startActivityForResult(sintent, 1);
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character of the content, including leading and trailing spaces.
                charCountText.setText(s.toString().length() + "");
            }
        });

        // Built before the end-time click can fire, since that click calls datePopup.toggle.
        initDatePopup();
        // Both events arrive in onEvent; onDestroy unregisters the same two names.
        EventBus.getInstance().register("notice_person_select", new WeakReference<EventListener>(this));
        EventBus.getInstance().register("select_person", new WeakReference<EventListener>(this));

        if (isEdit) {    // 编辑公告
            // Shows the loading dialog; onCompleted of the stream below dismisses it through
            // onError2.
            onStart2();
            contentEditText.setText(noticeInfo.getObj().getRemarks());
            titleEditText.setText(noticeInfo.getObj().getTaskName());
            readPointEditText.setText(noticeInfo.getObj().getReadPoints()+"");
            unreadPointEditText.setText(noticeInfo.getObj().getUnreadPoints()+"");
            endTimeText.setText(noticeInfo .getObj().getEndDate());
            attnNameText.setText(noticeInfo.getObj().getAttnFullName());
            auditNameText.setText(noticeInfo.getObj().getAuditFullName());

            // Rebuilds both auditor objects from the notice fields so submission can read their
            // id, code and name without a new pick.
            attnAuditor = new AuditorsList();
            attnAuditor.setId(noticeInfo.getObj().getAttnEmployeeId());
            attnAuditor.setName(noticeInfo.getObj().getAttnFullName());
            attnAuditor.setPersonCode(noticeInfo.getObj().getAttnEmpNum());

            auditAuditor = new AuditorsList();
            auditAuditor.setId(noticeInfo.getObj().getAuditEmployeeId());
            auditAuditor.setName(noticeInfo.getObj().getAuditFullName());
            auditAuditor.setPersonCode(noticeInfo.getObj().getAuditEmpNum());
            // Runs on the IO thread. pushType "0" shows the all-employees text and leaves both
            // lists empty. Otherwise, department names and then employee names are joined with
            // "、". Example: departments A and B with employee C give "A、B、C".
            Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        // 全部
                        if (noticeInfo.getObj().getPushType().equals("0")) {
                            selectedNames.append(getResources().getString(R.string.all_emp));
                        } else {
                            if (noticeInfo.getResultlist() != null) {
                                for (int i = 0; i < noticeInfo.getResultlist().size(); i++) {
                                    if (i > 0) {
                                        selectedNames.append("、");
                                    }
                                    selectedNames.append(noticeInfo.getResultlist().get(i).getName());
                                    SelectorDepartmentInfo sd = new SelectorDepartmentInfo();
                                    sd.setId(noticeInfo.getResultlist().get(i).getId());
                                    sd.setName(noticeInfo.getResultlist().get(i).getName());
                                    selectedDepartments.add(sd);
                                }
                            }
                            if (noticeInfo.getOther() != null) {
                                for (int i = 0; i < noticeInfo.getOther().size(); i++) {
                                    // The separator depends on the buffer length, so the first
                                    // employee gets one only if department names were already
                                    // written.
                                    if (selectedNames.length() > 0) {
                                        selectedNames.append("、");
                                    }
                                    selectedNames.append(noticeInfo.getOther().get(i).getName());
                                    SelectorEmployeeInfo sf = new SelectorEmployeeInfo();
                                    sf.setName(noticeInfo.getOther().get(i).getName());
                                    sf.setId(noticeInfo.getOther().get(i).getId());
                                    selectedEmployees.add(sf);
                                }
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Dismisses the loading dialog before showing the rebuilt recipient names.
                        onError2();
                        publishTargetText.setText(selectedNames.toString());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e("onerror :" + throwable.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
        } else {   // 添加公告
            // In add mode the attn auditor defaults to AppConstants.getFirstAuditor(); if that
            // returns null, the label stays blank.
            if (attnAuditor == null) {
                attnAuditor = AppConstants.getFirstAuditor();
                if (attnAuditor != null) {
                    attnNameText.setText(attnAuditor.getName());
                }
            } else {
                attnNameText.setText(attnAuditor.getName());
            }
        }

        initReasonPopup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化审核理由弹窗
     */
    private void initReasonPopup() {
        // The reason input and confirm button are taken from the popup's root view for use in
        // submitNotice.
        reasonPopup = new ThroughReasonPopup(NoticePostedActivity.this);
        reasonEditText = reasonPopup.getRootView().findViewById(R.id.through_reason);
        determineButton = reasonPopup.getRootView().findViewById(R.id.determine);
        reasonPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The later call replaces the earlier one, so the popup keeps adjust-resize as its
        // soft-input mode.
        reasonPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity, undoing the 0.5 dim set when the popup opens.
                reasonPopup.setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Treats a click as fast when 0 < delta < 500 ms. Example: last accepted click at 1000 and now
     * 1300 gives delta 300, so the click is rejected and lastClickTime stays 1000. The first
     * click, with lastClickTime 0, is always accepted. A delta of 0 or less also counts as
     * accepted.
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick;
        long delta = currentTime - lastClickTime;
        if (0 < delta && delta < 500) {
            isFastClick = true;
        }else {
            lastClickTime = currentTime;
            isFastClick = false;
        }

        return isFastClick;
    }

    @Override
    public void setPresenter(PositionCallbacks.Tag presenter) {
        // Called with the presenter instance; the cast assumes it is a TaskHallPresenter.
        this.presenter = (TaskHallPresenter) presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, as an AuditorsList parsed from the "key" JSON extra.
        if (resultCode == Activity.RESULT_OK) {
            String json = data.getStringExtra("key");
            Gson gson = new Gson();
            AuditorsList obj = gson.fromJson(json, AuditorsList.class);
            if(requestCode==0){
                attnNameText.setText(obj.getName());
                attnAuditor = obj;
            }
            // Besides setting the audit auditor, this stores its bscore as the new point limit for
            // the watchers.
            if(requestCode==1){
                auditNameText.setText(obj.getName()) ;
                auditAuditor = obj;
                maxScore = obj.getPrivileges().getBscore();
            }
        }

    }


    @Override
    public void onStart2() {
        // Creates the dialog lazily, once, and shows it only if hidden, so repeated calls do not
        // stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.getInstance().createDialog(new WeakReference<Context>(this), "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onError2() {
        // Dismisses the dialog, if one exists, on both the success and the failure path.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onEvent(String event, Intent data) {
        super.onEvent(event, data);
        // Read for both event names, so the flag follows the latest event.
        isSelectedAll = data.getBooleanExtra("isSelectedAll", false);
        // Clears the old lists and then replaces both references with new lists parsed from the
        // event JSON.
        if (event.equals("notice_person_select")) {
            String personListStr = data.getStringExtra("personList");
            String selectDepart = data.getStringExtra("selectDepart");
            Gson gson = new Gson();
            if (selectedEmployees != null && selectedEmployees.size() > 0) {
                selectedEmployees.clear();
            }

            if (selectedDepartments != null && selectedDepartments.size() >0) {
                selectedDepartments.clear();
            }
            //转化成自定义的Employee 对象数组
            selectedEmployees = gson.fromJson(personListStr,
                    new TypeToken<List<SelectorEmployeeInfo>>(){}.getType());
            //转化成自定义的Department 对象数组
            selectedDepartments = gson.fromJson(selectDepart,
                    new TypeToken<List<SelectorDepartmentInfo>>(){}.getType());
        } else if (event.equals("select_person")) {
            // Replaces only the employees, in place, and leaves the departments untouched.
            String personListStr = data.getStringExtra("personList");
            Gson gson = new Gson();
            List<SelectorEmployeeInfo> list = gson.fromJson(personListStr, new TypeToken<List<SelectorEmployeeInfo>>() {
            }.getType());
            selectedEmployees.clear();
            selectedEmployees.addAll(list);
        }

        // 人员去重
        if (selectedEmployees != null && selectedEmployees.size() > 0) {
            deduplicateEmployees(selectedEmployees);
        }
        // 部门去重
        if (selectedDepartments !=null && selectedDepartments.size() > 0) {
            deduplicateDepartments(selectedDepartments);
        }

        // 显示选中的人或部门
        String targetStr = buildTargetSummary();
        publishTargetText.setText(targetStr);
    }

    /**
     * 人员去重
     */
    public void deduplicateEmployees(List<SelectorEmployeeInfo> list) {
        //利用set的特性去除List中重复元素
        Set<SelectorEmployeeInfo> set = new TreeSet<SelectorEmployeeInfo>(new Comparator<SelectorEmployeeInfo>() {
            @Override
            public int compare(SelectorEmployeeInfo o1, SelectorEmployeeInfo o2) {
                return o1.getId().compareTo(o2.getId());//自己定义相等的条件。
            }
        });
        set.addAll(list);
        list.clear();
        // The list is cleared and refilled rather than replaced, so the caller sees the change
        // through its own reference.
        list.addAll(set);
    }

    /**
     * 部门去重
     */
    public void deduplicateDepartments(List<SelectorDepartmentInfo> list) {
        //利用set的特性去除List中重复元素
        Set<SelectorDepartmentInfo> set = new TreeSet<SelectorDepartmentInfo>(new Comparator<SelectorDepartmentInfo>() {
            @Override
            public int compare(SelectorDepartmentInfo o1, SelectorDepartmentInfo o2) {
                return o1.getId().compareTo(o2.getId());//自己定义相等的条件。
            }
        });
        set.addAll(list);
        list.clear();
        list.addAll(set);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Releases the presenter only if setPresenter actually assigned one.
            presenter.release();
        }
        EventBus.getInstance().unregister("notice_person_select", new WeakReference<EventListener>(this));
        EventBus.getInstance().unregister("select_person", new WeakReference<EventListener>(this));
    }

    /**
     *
     * 初始化截止日期选择控件
     */
    private void initDatePopup() {
        // Creates the end-time picker. Its click listener copies getSelectedDateTime() into the
        // end-time label, which submitNotice parses as "yyyy-MM-dd HH:mm".
        datePopup = new HourSelectPopup(this);
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                datePopup.setBackgroundAlpha(1f);
            }
        });

        datePopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimeText.setText(datePopup.getSelectedDateTime());
            }
        });
    }

    /**
     *  积分超过审核人权限时，清空审核人
     */
    private void clearAttnAuditor() {
        // Clears the audit auditor and its label; submitNotice then blocks until a new one is
        // picked.
        auditAuditor = null;
        auditNameText.setText("");
    }

    /**
     * 生成选中的人或部门摘要
     */
    private String buildTargetSummary() {
        // Lists departments first, then employees, each followed by a space. It stops as soon as
        // the text exceeds 9 characters and appends "...". Example: "Sales " is 6 characters, then
        // "Sales Ops " is 10, which gives "Sales Ops ...".
        StringBuilder sb = new StringBuilder();

        if (selectedDepartments != null) {
            for (int i = 0; i < selectedDepartments.size(); i++) {
                sb.append(selectedDepartments.get(i).getName());
                sb.append(" ");
                if (sb.toString().length() > 9) {
                    return sb.append("...").toString();
                }
            }
        }

        if (selectedEmployees != null) {
            for (int i = 0; i < selectedEmployees.size(); i++) {
                sb.append(selectedEmployees.get(i).getName());
                sb.append(" ");
                if (sb.toString().length() > 9) {
                    return sb.append("...").toString();
                }
            }
        }

        return sb.toString();
    }

    private void submitNotice() {
        final String title = titleEditText.getText().toString().trim();
        final String content = contentEditText.getText().toString().trim();
        final String endTime = endTimeText.getText().toString().trim();
        final String target = publishTargetText.getText().toString().trim();
        final String readPoint = readPointEditText.getText().toString().trim();
        final String unreadPoint = unreadPointEditText.getText().toString().trim();

        // An empty read point becomes 0 and is allowed. An empty unread point is rejected further
        // down before it is used.
        final int readScore = readPoint.equals("") ? 0 : Integer.parseInt(readPoint);
        final int unreadScore = unreadPoint.equals("") ? 0 : Integer.parseInt(unreadPoint);
        // If parsing fails, deadlineTimestamp stays 0 and is less than the current time, so the
        // deadline check below shows its message.
        long deadlineTimestamp = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = df.parse(endTime);
            deadlineTimestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final long currentTimestamp = System.currentTimeMillis();
        // 验证
        if (title.equals("")) {
            ToastUtils.show(this, getResources().getString(R.string.notice_theme_hint));
        } else if (content.equals("")) {
            ToastUtils.show(this, "公告内容不能为空！");
        } else if (endTime.equals("")) {
            ToastUtils.show(this, getResources().getString(R.string.sign_in_empty_hint));
        } else if(target.equals("")) {
            ToastUtils.show(this, "请选择公告推送范围！");
        } else if (unreadPoint.equals("")) {
            ToastUtils.show(this, getResources().getString(R.string.unread_empty_hint));
        } else if (attnAuditor == null) {
            ToastUtils.show(this, getResources().getString(R.string.attn_empty_hint));
        } else if (auditAuditor == null) {
            ToastUtils.show(this, getResources().getString(R.string.audit_empty_hint));
        } else if (deadlineTimestamp < currentTimestamp) {
            ToastUtils.show(this, getResources().getString(R.string.notice_time_hint));
        } else {
            onStart2();
            // 获取结果集
            Observable.just("")
                    .map(new Func1<Object, Object>() {
                        @Override
                        public Object call(Object object) {
                            selectedIds = null;
                            selectedIds = new StringBuffer();
                            if (selectedEmployees != null && selectedEmployees.size() > 0) {
                                for (int i = 0; i < selectedEmployees.size(); i ++) {
                                    String id = selectedEmployees.get(i).getId();
                                    selectedIds.append("person_" + id + ",");
                                }
                            }

                            if (selectedDepartments != null && selectedDepartments.size() > 0) {
                                for (int i = 0; i < selectedDepartments.size(); i++) {
                                    String id = selectedDepartments.get(i).getId();
                                    selectedIds.append("depart_" + id + ",");
                                }
                            }
                            // 如果两个都没有选择
                            if (selectedEmployees.size() == 0 && selectedDepartments.size() == 0) {
                                selectedIds.append("0");
                            }
                            return selectedIds.toString();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            onError2();
                            // When everything was selected, an empty id string is sent instead of
                            // the list.
                            if (isSelectedAll) {
                                selectedIds = null;
                                selectedIds = new StringBuffer();
                            }
                            // If the attn auditor is the current user, a reason is asked for
                            // first. The confirm listener is set again on each submission,
                            // replacing the previous one.
                            if (attnAuditor.getId().equals(AppConstants.USERINFO.getEmployeeId())) {
                                reasonPopup.toggle(rootLayout);
                                reasonPopup.setBackgroundAlpha(0.5f);
                                determineButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String reason = reasonEditText.getText().toString().trim();
                                        reasonPopup.dismiss();
                                        // ":00" adds seconds to the picked time, so "HH:mm"
                                        // becomes "HH:mm:00". "3" is passed as a fixed argument.
                                        presenter.submitTask(taskId, title, content, endTime + ":00", "3",
                                                attnAuditor.getId(), attnAuditor.getPersonCode(), attnAuditor.getName(),
                                                auditAuditor.getId(), auditAuditor.getPersonCode(), auditAuditor.getName(),
                                                readScore, unreadScore, selectedIds.toString(), reason);
                                    }
                                });
                            } else {
                                // When the attn auditor is someone else, the task is submitted
                                // right away with a null reason.
                                presenter.submitTask(taskId, title, content, endTime + ":00", "3",
                                        attnAuditor.getId(), attnAuditor.getPersonCode(), attnAuditor.getName(),
                                        auditAuditor.getId(), auditAuditor.getPersonCode(), auditAuditor.getName(),
                                        readScore, unreadScore, selectedIds.toString(), null);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Dismisses the loading dialog and logs the error; nothing is
                            // submitted.
                            onError2();
                            Logger.e("onerror :" + throwable.toString());
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
        }
    }

    @Override
    public void showPositionIndex(int index) {
        // Index 0 means success: it opens the success screen with isNotice, closes this screen and
        // posts "clear_add_notice". Any other index shows the failure message.
        if (index == 0) {
            Intent sindent = new Intent(this, SubmitSuccessActivity.class);
            sindent.putExtra("isNotice", true);
            startActivity(sindent);
            finish();
            EventBus.getInstance().post("clear_add_notice");
        } else {
            ToastUtils.show(this, getResources().getString(R.string.notice_publish_fail));
        }
    }

    /**
     *
     * 隐藏输入法
     */
    private void hideKeyboard() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
