/*
 * Shows one month's four score totals (daily, fixed, other and task), each on a row that opens its
 * own detail screen. All data arrives through the constructor and is kept in fields. initViews
 * finds the score views and rows, and initData fills them and attaches click listeners. Each
 * listener passes timeStr under "time", and the task row also passes the award, cut, point and
 * scale totals from taskInfo.
 */
package com.meltatec.enterprise.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltatec.enterprise.Activitys.DailyPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.FixedIntegralActivity;
import com.meltatec.enterprise.Activitys.IntegralTaskActivity;
import com.meltatec.enterprise.Activitys.OtherIntegralActivity;
import com.meltatec.enterprise.CustomViews.AutoSizeTextView;
import com.meltatec.enterprise.R;
import com.meltatec.framework.models.IntegralTaskInfo;
import com.meltatec.framework.models.MonthIntegralInfo;

@SuppressLint("ValidFragment")
public class HavePermissionFragment extends BaseFragment {

    private AutoSizeTextView dailyScoreTv, immobiScoreTv, otherScoreTv, taskScoreTv;
    private LinearLayout dailyLayout, immobiLayout, otherLayout, taskLayout;

    private MonthIntegralInfo monthInfo;
    private String timeStr;
    private IntegralTaskInfo taskInfo;
    /**
     * The daily and other totals arrive as ready ints, while the fixed and task totals are read
     * from monthInfo and taskInfo in initData.
     */
    private int dailyScore;
    private int otherScore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates once and reuses rootView; initViews also reads its views from rootView, not
        // from its parameter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_integral_have_permission, container, false);
        }
        return rootView;
    }

    @SuppressLint("ValidFragment")
    public HavePermissionFragment(MonthIntegralInfo monthInfo, String timeStr, IntegralTaskInfo taskInfo, int dailyScore, int otherScore) {
        this.monthInfo = monthInfo;
        this.timeStr = timeStr;
        this.taskInfo = taskInfo;
        this.dailyScore = dailyScore;
        this.otherScore = otherScore;
    }

    @Override
    public void initViews(View view) {

        dailyScoreTv = (AutoSizeTextView) rootView.findViewById(R.id.dailyScoreTv);
        immobiScoreTv = (AutoSizeTextView) rootView.findViewById(R.id.immobiScoreTv);
        otherScoreTv = (AutoSizeTextView) rootView.findViewById(R.id.otherScoreTv);
        taskScoreTv = (AutoSizeTextView) rootView.findViewById(R.id.taskScoreTv);
        dailyLayout = (LinearLayout) rootView.findViewById(R.id.lookDailyLayout);
        immobiLayout = (LinearLayout) rootView.findViewById(R.id.lookImmobiLayout);
        otherLayout = (LinearLayout) rootView.findViewById(R.id.lookOtherLayout);
        taskLayout = (LinearLayout) rootView.findViewById(R.id.lookTaskLayout);

    }

    @Override
    public void initData() {
        // Concatenating with "" passes the number as a decimal String.
        dailyScoreTv.setText(dailyScore + "");
        // The fixed score is cast to int before display, dropping any fractional part toward zero.
        immobiScoreTv.setText((int) monthInfo.getFixedBscore() + "");
        otherScoreTv.setText(otherScore + "");
        taskScoreTv.setText(taskInfo.getTaskRealScoreTotal() + "");


        immobiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FixedIntegralActivity.class);
                intent.putExtra("time", timeStr);
                startActivity(intent);
            }
        });
        dailyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DailyPrizeBuckleActivity.class);
                intent.putExtra("time", timeStr);
                startActivity(intent);
            }
        });

        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OtherIntegralActivity.class);
                intent.putExtra("time", timeStr);
                startActivity(intent);
            }
        });

        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IntegralTaskActivity.class);
                intent.putExtra("time", timeStr);
                // These values are read when the row is tapped, from the taskInfo given to the
                // constructor.
                intent.putExtra("award", taskInfo.getTaskRealAwardScoreTotal());
                intent.putExtra("cut", taskInfo.getTaskRealCutScoreTotal());

                intent.putExtra("point", taskInfo.getTaskOnePointScoreTotal());
                intent.putExtra("scale", taskInfo.getTaskCutScaleScoreTotal());
                startActivity(intent);
            }
        });

    }

}
