/*
 * Shows one month of the user's score figures: the inherited month picker calls requestMonth,
 * which asks MyIntegralPresenter for that month, and the presenter answers through the
 * MonthIntegralCallbacks methods. showMonthIntegral writes the total, reward and deduction counts
 * and replaces the child fragment that lists the score breakdown; showMonthIntegralCount writes
 * the rank. The presenter field is set only through setPresenter and is detached and cleared in
 * onDestroy.
 */
package com.meltatec.enterprise.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.callback.MonthIntegralCallbacks;
import com.meltatec.framework.models.IntegralTaskInfo;
import com.meltatec.framework.models.MonthIntegralInfo;
import com.meltatec.framework.presenter.MyIntegralPresenter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.text.DecimalFormat;

/**
 * 我的积分：按月查看积分总分、奖扣分、排名及各项积分
 */
public class MyIntegralFragment extends MonthPickerFragment implements MonthIntegralCallbacks.Callback {

    private TextView totalScoreTv;
    private TextView rewardTv;
    private TextView buckleTv;
    private TextView rankTv;
    private MyIntegralPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_integral, container, false);
        }
        return rootView;
    }

    @Override
    public void initViews(View view) {
        totalScoreTv = (TextView) rootView.findViewById(R.id.totalScoreTv);
        rewardTv = (TextView) rootView.findViewById(R.id.rewardTv);
        buckleTv = (TextView) rootView.findViewById(R.id.buckleTv);
        rankTv = (TextView) rootView.findViewById(R.id.rankTv);

        // The new presenter is not stored here; the presenter field stays null until setPresenter
        // receives it, and requestMonth dereferences that field.
        new MyIntegralPresenter(this, (RxAppCompatActivity) getActivity());

        // initMonthPicker only wires listeners; the first request comes from the inherited
        // initData.
        initMonthPicker();
    }

    @Override
    protected void requestMonth(String yearMonth) {
        presenter.showMessage(yearMonth);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run even if setPresenter was never called.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void setPresenter(MonthIntegralCallbacks.Tag presenter) {
        this.presenter = (MyIntegralPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void showMonthIntegral(MonthIntegralInfo monthInfo, int rewardCount, int buckleCount, IntegralTaskInfo taskInfo,
                                  int dailyScore, int otherScore) {
        // A null month record is replaced by an empty one so the total and the child breakdown
        // still render.
        if (monthInfo == null) {
            monthInfo = new MonthIntegralInfo();
        }
        // The 0.## pattern prints at most two decimals and drops trailing zeros, so 12.50 shows as
        // 12.5 and 12.0 as 12.
        totalScoreTv.setText(new DecimalFormat("0.##").format(monthInfo.getTotalBscore()));
        rewardTv.setText(getString(R.string.month_reward_count, rewardCount));
        // After the counts, the child fragment in integralDetailLayout is replaced with a new one
        // for this month, committed allowing state loss so a late response does not fail after
        // state has been saved.
        buckleTv.setText(getString(R.string.month_buckle_count, buckleCount));
        //日常、固定、其他、任务积分
        getChildFragmentManager().beginTransaction()
                .replace(R.id.integralDetailLayout, new HavePermissionFragment(monthInfo, month, taskInfo, dailyScore, otherScore))
                .commitAllowingStateLoss();
    }

    @Override
    public void showMonthIntegralCount(int monthNum) {
        //积分排名
        rankTv.setText(getString(R.string.month_rank_num, monthNum));
    }
}
