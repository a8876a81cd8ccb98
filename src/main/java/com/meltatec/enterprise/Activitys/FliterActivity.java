/*
 * Lets the user filter prize and deduction records by a search name, a time range and a status,
 * then opens the matching result page. The form fields (searchEt, statusTv, checkLayout,
 * searchName) come from AuditFliterActivity. The "joinPrize" intent extra chooses between the
 * user's own submissions and the records they joined. Each choice in the status popup updates both
 * the visible label and the status code. query sends both of these, together with the trimmed name
 * and the times, to the chosen result page.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.view.View;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.TimeSelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖扣筛选页面：我提交的奖扣(结果 PrizeFilterResultActivity) / 我参与的奖扣(joinPrize, 结果 JoinPrizeFilterResultActivity)
 * 表单、时间选择与校验同审核筛选(奖罚)；状态选择、查询的参数和结果页不同
 */
public class FliterActivity extends AuditFliterActivity {

    /**
     * The status popup is built in initListeners. Its listener and onClick both use it.
     */
    private TimeSelectPopupWindow<String> statusPicker;

    /**
     * This is read once from the intent. It is false when the extra is absent, so the page then
     * opens the own-submissions result page.
     */
    private boolean joinPrize; // true: 我参与的奖扣
    /**
     * Holds the labels in popup order. A row's index is the position that updateStatus maps to a
     * code, so this order must match its cases 0 to 4.
     */
    private List<String> stateList = new ArrayList<>();
    /**
     * This code is sent as the "status" extra. It starts at "-10" so that it agrees with position
     * 0, the all-states label.
     */
    private String status = "-10"; // -10 全部 0 草稿 1 待初审 2 待终审 3 审核通过

    /**
     * 点击事件的监听
     */
    @Override
    protected void initListeners() {
        // The parent's setup runs first. searchEt and statusTv, used below, belong to the parent.
        super.initListeners();
        joinPrize = getIntent().getBooleanExtra("joinPrize", false);
        if (joinPrize) {
            searchEt.setHint(R.string.input_event_name_or_keyword);
        }

        // 状态与列表页的状态筛选一致
        stateList.add(getResources().getString(R.string.all_state));
        stateList.add(getResources().getString(R.string.draft));
        stateList.add(getResources().getString(R.string.wait_attn));
        stateList.add(getResources().getString(R.string.wait_audit));
        stateList.add(getResources().getString(R.string.review_through));
        statusPicker = new TimeSelectPopupWindow<>(this, stateList);
        // Selecting a row keeps the popup highlight, the label and the code in step. For example,
        // position 2 gives the wait_attn label and the status "1".
        statusPicker.setListener((parent, view, position, id) -> {
            statusPicker.setSelectedPosition(position);
            statusTv.setText(stateList.get(position));
            updateStatus(position);
            statusPicker.dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_layout:
                hideKeyboard();
                // The status row is handled here and not by the parent. It toggles the popup
                // anchored to checkLayout.
                statusPicker.toggle(checkLayout);
                break;
            case R.id.reset_button:
                super.onClick(v);
                // The parent handles the rest of the reset. Here the status code goes back to
                // "-10" (all).
                updateStatus(0);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 查询：状态取自本页的状态选择，结果页按我提交的 / 我参与的区分
     */
    @Override
    protected void query(String startTime, String endTime) {
        String statusName = statusTv.getText().toString();
        // An empty label falls back to the all-state text, so the result page always gets a name.
        // The code in status is not changed by this.
        if (statusName.equals("")) {
            statusName = getResources().getString(R.string.all_state);
        }
        // A blank or whitespace-only search sends null instead of an empty string. For example, "
        // abc " is sent as "abc".
        String name = (searchName == null || searchName.trim().equals("")) ? null : searchName.trim();

        Intent intent;
        // The flag picks both the result page and the extra key: "eventName" for joined records,
        // "quantifyName" for own submissions.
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
    }

    /**
     * 状态筛选：与 MyPrizeBuckleActivity / JoinPrizeBuckleActivity 的取值相同
     */
    private void updateStatus(int position) {
        // Any position outside 0 to 4 leaves status unchanged.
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
}
