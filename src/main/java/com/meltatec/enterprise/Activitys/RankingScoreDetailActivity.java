/*
 * Shows one ranking item in detail through three swappable fragments for the monthly, phase and
 * total views. initListeners parses the item that RankingActivity put under the obj extra and
 * binds the three tab TextViews to this activity's onClick. It then creates each fragment once and
 * places the monthly one in mainLayout. onClick swaps the chosen fragment into the same container
 * and recolours the tabs. The selected month, phase, group list and selected group index are kept
 * here behind public accessors, alongside getScoreItem, and onDestroy detaches each fragment's
 * presenter.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.Fragments.RankMonthFragment;
import com.meltatec.enterprise.Fragments.RankPhaseFragment;
import com.meltatec.enterprise.Fragments.RankSumFragment;
import com.meltatec.enterprise.R;
import com.meltatec.framework.models.RankGroupModel;
import com.meltatec.framework.models.RankScoreItemModel;
import com.qunyi.utils.JsonUtils;
import com.qunyi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingScoreDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mainLayout;
    private TextView monthRankingTv;
    private TextView phaseRankingTv;
    private TextView sumRankingTv;
    private RankMonthFragment monthFragment;
    private RankPhaseFragment phaseFragment;
    private RankSumFragment sumFragment;
    private FragmentManager fragmentManager;
    /**
     * Holds the last transaction begun. A FragmentTransaction can be committed only once, so
     * onClick begins a new one on every tap.
     */
    private FragmentTransaction transaction;
    private RankScoreItemModel scoreItem;

    private String selectedMonth = ""; //选择的月份
    private String selectedPhase = "";  //选择的阶段
    private List<RankGroupModel> groupList = new ArrayList<>();//Group列表集合
    private int selectedIndex = 0; //已选择的Group在集合的位置

    public String getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(String selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public String getSelectedPhase() {
        return selectedPhase;
    }

    public void setSelectedPhase(String selectedPhase) {
        this.selectedPhase = selectedPhase;
    }

    /**
     * Returns the field itself, so a caller that modifies the list changes this activity's state
     * directly.
     */
    public List<RankGroupModel> getGroupList() {
        return groupList;
    }

    /**
     * Stores the given reference as is, so later changes the caller makes to that list are seen
     * here too.
     */
    public void setGroupList(List<RankGroupModel> groupList) {
        this.groupList = groupList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Stored without a range check; callers must keep the index within groupList.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_ranking_score_detail);
    }

    @Override
    protected void initListeners() {
        if (getIntent() != null) {
            // Parses the JSON written by RankingActivity under the same key; a null result shows
            // the error toast and finishes the activity.
            scoreItem = JsonUtils.fromJson(getIntent().getStringExtra("obj"), RankScoreItemModel.class);
            if (scoreItem == null) {
                ToastUtils.show(getApplicationContext(), "数据异常，请尝试重新启动程序");
                finish();
            }
        } else {
            ToastUtils.show(getApplicationContext(), "数据异常，请尝试重新启动程序");
            finish();
        }
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        monthRankingTv = (TextView) findViewById(R.id.month_ranking_tv);
        phaseRankingTv = (TextView) findViewById(R.id.phase_ranking_tv);
        sumRankingTv = (TextView) findViewById(R.id.sum_ranking_tv);
        monthRankingTv.setOnClickListener(this);
        phaseRankingTv.setOnClickListener(this);
        sumRankingTv.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // All three fragments are created once here and reused, so switching tabs puts the same
        // instances back into the container.
        monthFragment = new RankMonthFragment();
        phaseFragment = new RankPhaseFragment();
        sumFragment = new RankSumFragment();
        // The monthly fragment is the one shown first.
        transaction.replace(R.id.mainLayout, monthFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public RankScoreItemModel getScoreItem() {
        return scoreItem;
    }

    @Override
    public void onClick(View view) {
        transaction = fragmentManager.beginTransaction();
        // All tabs are reset to gray and then the tapped one turns blue, so exactly one tab is
        // highlighted after any of the three listed ids.
        monthRankingTv.setTextColor(getResources().getColor(R.color.grayText_color));
        phaseRankingTv.setTextColor(getResources().getColor(R.color.grayText_color));
        sumRankingTv.setTextColor(getResources().getColor(R.color.grayText_color));
        switch (view.getId()) {
            case R.id.month_ranking_tv:
                monthRankingTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                transaction.replace(R.id.mainLayout, monthFragment);
                break;
            case R.id.phase_ranking_tv:
                phaseRankingTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                transaction.replace(R.id.mainLayout, phaseFragment);
                break;
            case R.id.sum_ranking_tv:
                sumRankingTv.setTextColor(getResources().getColor(R.color.btnBlueText_color));
                transaction.replace(R.id.mainLayout, sumFragment);
                break;
            default:
                break;
        }
        // Committed for every id; for an unlisted id the transaction holds no operation and all
        // tabs are left gray.
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each fragment is checked on its own, and detachPresenter is called on all three whether
        // or not that fragment was ever shown.
        if (monthFragment != null) monthFragment.detachPresenter();
        if (phaseFragment != null) phaseFragment.detachPresenter();
        if (sumFragment != null) sumFragment.detachPresenter();
    }
}
