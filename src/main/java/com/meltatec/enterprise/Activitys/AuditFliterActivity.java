/*
 * Collects filter criteria for an audit list (start and end time, status and search text), checks
 * them and opens AuditFilterResultActivity with the values as Intent extras. The incoming type
 * extra sets the time label, the search hint, the status popup variant and how the approved status
 * maps to a code, while checkFlag is only passed through. Popups dim the window when onClick opens
 * them, and their dismiss listeners restore full alpha.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.DateSelectPopup;
import com.meltatec.enterprise.CustomViews.StatusSelectPopup;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.enterprise.utils.DateUtils2;
import com.qunyi.utils.ToastUtils;

public class AuditFliterActivity extends BaseActivity implements View.OnClickListener {

    //全局变量
    private RelativeLayout timeStartLayout;
    private RelativeLayout timeOverLayout;
    protected RelativeLayout checkLayout;
    private DateSelectPopup startTimePicker;
    private DateSelectPopup endTimePicker;
    private StatusSelectPopup statusPicker;
    private LinearLayout mainLayout;
    private TextView timeTitleTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    protected TextView statusTv;
    protected EditText searchEt;
    private LinearLayout eventSelectLayout;
    private ImageView deleteIv;
    private Button resetButton;
    private Button queryButton;

    private int checkFlag;
    private int type; //0:奖罚  1:公告  2:任务
    /**
     * Status code sent to the result screen; query sets it from the status label, and reset clears
     * it to null.
     */
    private String status;
    /**
     * Follows the search box on every text change, so it is null until the user types and empty
     * after the box is cleared.
     */
    protected String searchName;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_fliter);
    }

    /**
     * 点击事件的监听
     */
    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        checkFlag = intent.getIntExtra("checkFlag", 0);
        type = intent.getIntExtra("type", 0);
        timeStartLayout = (RelativeLayout) findViewById(R.id.time_start_layout);
        timeOverLayout = (RelativeLayout) findViewById(R.id.time_over_layout);
        checkLayout = (RelativeLayout) findViewById(R.id.check_layout);
        eventSelectLayout = (LinearLayout) findViewById(R.id.event_select_ll);
        mainLayout = (LinearLayout) findViewById(R.id.main);

        timeTitleTv = (TextView) findViewById(R.id.timeTitleTv);
        startTimeTv = (TextView) findViewById(R.id.start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.end_time_tv);
        statusTv = (TextView) findViewById(R.id.status_tv);
        searchEt = (EditText) findViewById(R.id.search_et);
        deleteIv = (ImageView) findViewById(R.id.delete_iv);
        resetButton = (Button) findViewById(R.id.reset_button);
        queryButton = (Button) findViewById(R.id.query_button);

        eventSelectLayout.setVisibility(View.GONE);
        // The end time starts as today's date in display form, so a query needs only a start time
        // to be picked.
        endTimeTv.setText(DateUtils.toDisplayDate(DateUtils2.toDateString(DateUtils2.getNow())));

        // Types 1 and 2 label the time as a deadline and get their own search hints, while every
        // other type uses the prize-time label and the topic-name hint.
        if (type == 1 || type == 2) {
            timeTitleTv.setText("截止时间");
            if (type == 1) {
                searchEt.setHint("搜索公告名称");
            } else {
                searchEt.setHint("搜索任务名称");
            }
        } else {
            timeTitleTv.setText(R.string.prize_time);
            searchEt.setHint(R.string.search_topic_name);
        }

        startTimePicker = new DateSelectPopup(this);
        // Each popup's dismiss listener restores full window alpha, undoing the 0.5 dimming set in
        // onClick.
        startTimePicker.setOnDismissListener(() -> {
            startTimePicker.setBackgroundAlpha(1f);
        });
        startTimePicker.setListener(view -> startTimeTv.setText(startTimePicker.getSelectedDateTime()));

        endTimePicker = new DateSelectPopup(this);
        endTimePicker.setOnDismissListener(() -> {
            endTimePicker.setBackgroundAlpha(1f);
        });
        endTimePicker.setListener(view -> endTimeTv.setText(endTimePicker.getSelectedDateTime()));

        // The second argument picks the status popup variant: 1 for type 3, 5 for types 0 to 2,
        // and 6 for any other type.
        if (type == 3) { //奖罚申诉审核
            statusPicker = new StatusSelectPopup(this, 1);
        } else if (type == 0 || type == 1 || type == 2) {
            statusPicker = new StatusSelectPopup(this, 5);
        } else {
            statusPicker = new StatusSelectPopup(this, 6);
        }
        statusPicker.setOnDismissListener(() -> {
            statusPicker.setBackgroundAlpha(1f);
        });
        statusPicker.setListener(view -> {
            // The chosen label is shown as is, and query later turns it into a status code.
            statusTv.setText(statusPicker.getSelectedValue());
            statusPicker.dismissPopup();
        });

        timeStartLayout.setOnClickListener(this);
        timeOverLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        searchEt.setOnClickListener(this);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchName = s.toString();
                // Empty text hides the delete icon and the cursor; any text shows both.
                if (s.length() == 0) {
                    deleteIv.setVisibility(View.GONE);
                    searchEt.setCursorVisible(false);
                } else {
                    deleteIv.setVisibility(View.VISIBLE);
                    searchEt.setCursorVisible(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_start_layout:
                hideKeyboard();
                startTimePicker.toggle(mainLayout, startTimeTv, startTimePicker.getContentView().getMeasuredHeight());
                startTimePicker.setBackgroundAlpha(0.5f);
                break;
            case R.id.time_over_layout:
                hideKeyboard();
                endTimePicker.toggle(mainLayout, endTimeTv, endTimePicker.getContentView().getMeasuredHeight());
                endTimePicker.setBackgroundAlpha(0.5f);
                break;
            case R.id.check_layout:
                hideKeyboard();
                statusPicker.toggle(mainLayout, statusTv);
                statusPicker.setBackgroundAlpha(0.5f);
                break;
            case R.id.delete_iv:
                // Clearing the text fires afterTextChanged, which also empties searchName and
                // hides the delete icon.
                searchEt.setText("");
                break;
            case R.id.search_et:
                searchEt.setCursorVisible(true);
                break;
            case R.id.reset_button:
                startTimeTv.setText("");
                endTimeTv.setText("");
                statusTv.setText("");
                // status returns to null, so a later query whose label matches no known status
                // sends null.
                status = null;
                searchEt.setText("");
                break;

            case R.id.query_button:
                String startTime = startTimeTv.getText().toString().trim();
                String endTime = endTimeTv.getText().toString().trim();

                // The checks run in order: with both times set, a start after the end is rejected,
                // then a monthsBetween result above 2 (2 passes, 3 fails); with both empty, one
                // combined message is shown. The two single-field checks below can fire only when
                // exactly one time is empty.
                if (!startTime.equals("") && !endTime.equals("")) {
                    if (DateUtils.toDateValue(startTime) > DateUtils.toDateValue(endTime)) {
                        ToastUtils.show(AuditFliterActivity.this, getResources().getString(R.string.start_time_small_than_overtime));
                        return;
                    }
                    if (DateUtils2.monthsBetween(startTime, endTime) > 2) {
                        ToastUtils.show(AuditFliterActivity.this, getResources().getString(R.string.start_end_time_not_three));
                        return;
                    }
                } else {
                    if (startTime.equals("") && endTime.equals("")) {
                        ToastUtils.show(AuditFliterActivity.this, getResources().getString(R.string.start_end_time_not_null));
                        return;
                    }
                }
                if (startTime.equals("")) {
                    ToastUtils.show(AuditFliterActivity.this, getResources().getString(R.string.start_time_not_null));
                    return;
                }
                if (endTime.equals("")) {
                    ToastUtils.show(AuditFliterActivity.this, getResources().getString(R.string.end_time_not_null));
                    return;
                }

                query(startTime, endTime);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 起止时间校验通过后，按所选状态打开查询结果
     */
    protected void query(String startTime, String endTime) {
        // The label is compared with string resources. For the approved label the code depends on
        // type: types 0, 3 and 6 give "3", type 1 gives "3,5", and any other type gives "3,4,5". A
        // label that matches none, such as the empty label after reset, leaves status as it was.
        String statusName = statusTv.getText().toString();
        if (statusName.equals(getString(R.string.status_pending_first))) {
            status = "1";
        } else if (statusName.equals(getString(R.string.status_pending_final))) {
            status = "2";
        } else if (statusName.equals(getString(R.string.review_through))) {
            if (type == 0 || type == 3 || type == 6) {
                status = "3";
            } else if (type == 1) {
                status = "3,5";
            } else {
                status = "3,4,5";
            }
        } else if (statusName.equals(getString(R.string.all_state))) {
            status = "";
        } else if (statusName.equals(getString(R.string.draft))) {
            status = "0";
        }

        // Each filter goes under the extra key that AuditFilterResultActivity reads, including
        // statusName for its header line.
        Intent intent = new Intent(AuditFliterActivity.this, AuditFilterResultActivity.class);
        intent.putExtra("checkFlag", checkFlag);
        intent.putExtra("type", type);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("status", status);
        intent.putExtra("statusName", statusName);
        intent.putExtra("searchName", searchName);
        startActivity(intent);
    }

    /**
     * 作用是隐藏软键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The focused view and its window token are checked first because hideSoftInputFromWindow
        // needs that token; HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
        if (imm.isActive()) {
            View localView = getCurrentFocus();
            if (localView != null && localView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
