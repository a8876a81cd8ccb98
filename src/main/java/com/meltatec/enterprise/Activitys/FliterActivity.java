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
import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.enterprise.utils.DateUtils2;
import com.qunyi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖扣筛选页面：我提交的奖扣(结果 PrizeFilterResultActivity) / 我参与的奖扣(joinPrize, 结果 JoinPrizeFilterResultActivity)
 */
public class FliterActivity extends BaseActivity implements View.OnClickListener {

    //全局变量
    private RelativeLayout timeStartLayout;
    private RelativeLayout timeOverLayout;
    private RelativeLayout checkLayout;
    private DateSelectPopup startTimePicker;
    private DateSelectPopup endTimePicker;
    private TimeSelectPopupWindow<String> statusPicker;
    private LinearLayout mainLayout;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView statusTv;
    private EditText searchEt;
    private LinearLayout eventSelectLayout;
    private ImageView deleteIv;
    private Button resetButton;
    private Button queryButton;

    private boolean joinPrize; // true: 我参与的奖扣
    private List<String> stateList = new ArrayList<>();
    private String status = "-10"; // -10 全部 0 草稿 1 待初审 2 待终审 3 审核通过
    private String searchName;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_fliter);
    }

    /**
     * 点击事件的监听
     */
    @Override
    protected void initListeners() {
        joinPrize = getIntent().getBooleanExtra("joinPrize", false);
        timeStartLayout = (RelativeLayout) findViewById(R.id.time_start_layout);
        timeOverLayout = (RelativeLayout) findViewById(R.id.time_over_layout);
        checkLayout = (RelativeLayout) findViewById(R.id.check_layout);
        eventSelectLayout = (LinearLayout) findViewById(R.id.event_select_ll);
        mainLayout = (LinearLayout) findViewById(R.id.main);

        TextView timeTitleTv = (TextView) findViewById(R.id.timeTitleTv);
        startTimeTv = (TextView) findViewById(R.id.start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.end_time_tv);
        statusTv = (TextView) findViewById(R.id.status_tv);
        searchEt = (EditText) findViewById(R.id.search_et);
        deleteIv = (ImageView) findViewById(R.id.delete_iv);
        resetButton = (Button) findViewById(R.id.reset_button);
        queryButton = (Button) findViewById(R.id.query_button);

        eventSelectLayout.setVisibility(View.GONE);
        endTimeTv.setText(DateUtils.toDisplayDate(DateUtils2.toDateString(DateUtils2.getNow())));
        timeTitleTv.setText(R.string.prize_time);
        if (joinPrize) {
            searchEt.setHint(R.string.input_event_name_or_keyword);
        } else {
            searchEt.setHint(R.string.search_topic_name);
        }

        startTimePicker = new DateSelectPopup(this);
        startTimePicker.setOnDismissListener(() -> {
            startTimePicker.setBackgroundAlpha(1f);
        });
        startTimePicker.setListener(view -> startTimeTv.setText(startTimePicker.getSelectedDateTime()));

        endTimePicker = new DateSelectPopup(this);
        endTimePicker.setOnDismissListener(() -> {
            endTimePicker.setBackgroundAlpha(1f);
        });
        endTimePicker.setListener(view -> endTimeTv.setText(endTimePicker.getSelectedDateTime()));

        // 状态与列表页的状态筛选一致
        stateList.add(getResources().getString(R.string.all_state));
        stateList.add(getResources().getString(R.string.draft));
        stateList.add(getResources().getString(R.string.wait_attn));
        stateList.add(getResources().getString(R.string.wait_audit));
        stateList.add(getResources().getString(R.string.review_through));
        statusPicker = new TimeSelectPopupWindow<>(this, stateList);
        statusPicker.setListener((parent, view, position, id) -> {
            statusPicker.setSelectedPosition(position);
            statusTv.setText(stateList.get(position));
            updateStatus(position);
            statusPicker.dismiss();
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
                goToDownTime();
                startTimePicker.toggle(mainLayout, startTimeTv, startTimePicker.getContentView().getMeasuredHeight());
                startTimePicker.setBackgroundAlpha(0.5f);
                break;
            case R.id.time_over_layout:
                goToDownTime();
                endTimePicker.toggle(mainLayout, endTimeTv, endTimePicker.getContentView().getMeasuredHeight());
                endTimePicker.setBackgroundAlpha(0.5f);
                break;
            case R.id.check_layout:
                goToDownTime();
                statusPicker.toggle(checkLayout);
                break;
            case R.id.delete_iv:
                searchEt.setText("");
                break;
            case R.id.search_et:
                searchEt.setCursorVisible(true);
                break;
            case R.id.reset_button:
                startTimeTv.setText("");
                endTimeTv.setText("");
                statusTv.setText("");
                searchEt.setText("");
                updateStatus(0);
                break;

            case R.id.query_button:
                String startTime = startTimeTv.getText().toString().trim();
                String endTime = endTimeTv.getText().toString().trim();

                if (!startTime.equals("") && !endTime.equals("")) {
                    if (DateUtils.toDateValue(startTime) > DateUtils.toDateValue(endTime)) {
                        ToastUtils.show(FliterActivity.this, getResources().getString(R.string.start_time_small_than_overtime));
                        return;
                    }
                    if (DateUtils2.monthsBetween(startTime, endTime) > 2) {
                        ToastUtils.show(FliterActivity.this, getResources().getString(R.string.start_end_time_not_three));
                        return;
                    }
                } else {
                    if (startTime.equals("") && endTime.equals("")) {
                        ToastUtils.show(FliterActivity.this, getResources().getString(R.string.start_end_time_not_null));
                        return;
                    }
                }
                if (startTime.equals("")) {
                    ToastUtils.show(FliterActivity.this, getResources().getString(R.string.start_time_not_null));
                    return;
                }
                if (endTime.equals("")) {
                    ToastUtils.show(FliterActivity.this, getResources().getString(R.string.end_time_not_null));
                    return;
                }

                String statusName = statusTv.getText().toString();
                if (statusName.equals("")) {
                    statusName = getResources().getString(R.string.all_state);
                }
                String name = (searchName == null || searchName.trim().equals("")) ? null : searchName.trim();

                Intent intent;
                if (joinPrize) {
                    intent = new Intent(FliterActivity.this, JoinPrizeFilterResultActivity.class);
                    intent.putExtra("eventName", name);
                } else {
                    intent = new Intent(FliterActivity.this, PrizeFilterResultActivity.class);
                    intent.putExtra("quantifyName", name);
                }
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("status", status);
                intent.putExtra("statusName", statusName);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 状态筛选：与 MyPrizeBuckleActivity / JoinPrizeBuckleActivity 的取值相同
     */
    private void updateStatus(int position) {
        switch (position) {
            case 0:
                status = "-10";//全部
                break;
            case 1:
                status = "0";//草稿
                break;
            case 2:
                status = "1";//待初审
                break;
            case 3:
                status = "2";//待终审
                break;
            case 4:
                status = "3";//审核通过
                break;
        }
    }

    /**
     * 作用是隐藏软键盘
     */
    private void goToDownTime() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View localView = getCurrentFocus();
            if (localView != null && localView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
