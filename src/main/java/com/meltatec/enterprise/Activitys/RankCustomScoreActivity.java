/*
 * Shows a score-ranking filter screen with three mutually exclusive tabs (monthly, phase, total)
 * and two popup pickers. onCreate binds the views and makes this activity the click handler for
 * the three tabs. It also wires the month and phase rows to open their popups, dimming the window
 * while a popup is open and restoring full opacity when it is dismissed. onClick keeps one tab
 * highlighted and decides which picker row is visible: the month row for the monthly tab, the
 * phase row for the phase tab, and neither for the total tab.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.MonthSelectPopupWindow;
import com.meltatec.enterprise.CustomViews.PhaseSelectPopup;
import com.meltatec.enterprise.R;

/**
 * 自定义分数排行
 */

public class RankCustomScoreActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The three tab buttons share this activity as their click listener, and onClick tells them
     * apart by view id.
     */
    private TextView monthlyBtn;
    private TextView phaseBtn;
    private TextView sumBtn;
    private TextView selectMonthTv;
    private TextView selectPhaseTv;
    private TextView selectPersonTv;
    private TextView selectEventTv;
    private RelativeLayout selectMonthLayout;
    private RelativeLayout selectPhaseLayout;
    private RelativeLayout selectPersonLayout;
    private RelativeLayout selectEventLayout;
    /**
     * Created once in onCreate and reused for every open of the month row, with the activity as
     * its context.
     */
    private MonthSelectPopupWindow monthPopup;
    private PhaseSelectPopup phasePopup;
    /**
     * Root layout passed to both popups as the parent view when they are shown.
     */
    private LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_custom_score);
        monthlyBtn = (TextView) findViewById(R.id.monthly_btn);
        phaseBtn = (TextView) findViewById(R.id.phase_btn);
        sumBtn = (TextView) findViewById(R.id.sum_btn);
        monthlyBtn.setOnClickListener(this);
        phaseBtn.setOnClickListener(this);
        sumBtn.setOnClickListener(this);
        selectMonthTv = (TextView) findViewById(R.id.selectMonth_tv);
        selectPhaseTv = (TextView) findViewById(R.id.selectPhase_tv);
        selectPersonTv = (TextView) findViewById(R.id.selectPerson_tv);
        selectEventTv = (TextView) findViewById(R.id.selectEvent_tv);

        selectMonthLayout = (RelativeLayout) findViewById(R.id.selectMonth_layout);
        selectPhaseLayout = (RelativeLayout) findViewById(R.id.selectPhase_layout);
        selectPersonLayout = (RelativeLayout) findViewById(R.id.selectPerson_layout);
        selectEventLayout = (RelativeLayout) findViewById(R.id.selectEvent_layout);

        mainLayout = (LinearLayout) findViewById(R.id.main_layout);

        monthPopup = new MonthSelectPopupWindow(this);
        // The dismiss listener is where the dim is undone, so alpha returns to 1 however the popup
        // closes.
        monthPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                monthPopup.setWindowAlpha(1f);
            }
        });
        selectMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the popup against mainLayout with selectMonthTv as its target, then dims
                // the window to half opacity until the dismiss listener above resets it.
                monthPopup.showForTarget(mainLayout, selectMonthTv);
                monthPopup.setWindowAlpha(0.5f);
            }
        });


        phasePopup = new PhaseSelectPopup(this);
        phasePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                phasePopup.setWindowAlpha(1f);
            }
        });
        selectPhaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the month row: show against mainLayout with selectPhaseTv as
                // target, then dim to 0.5 until dismissal.
                phasePopup.showForTarget(mainLayout, selectPhaseTv);
                phasePopup.setWindowAlpha(0.5f);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Every tab is first reset to blue text with no background (resource id 0 clears it), so
        // after the switch only the tapped tab carries the white-on-blue selected style.
        monthlyBtn.setTextColor(getResources().getColor(R.color.btnBlueText_color));
        monthlyBtn.setBackgroundResource(0);
        phaseBtn.setTextColor(getResources().getColor(R.color.btnBlueText_color));
        phaseBtn.setBackgroundResource(0);
        sumBtn.setTextColor(getResources().getColor(R.color.btnBlueText_color));
        sumBtn.setBackgroundResource(0);

        // Example: tapping phase_btn highlights it, hides the month row and shows the phase row,
        // while sum_btn hides both rows. An id not listed leaves all three tabs in the reset style
        // and the rows unchanged.
        switch (view.getId()) {
            case R.id.monthly_btn:
                monthlyBtn.setTextColor(getResources().getColor(R.color.white));
                monthlyBtn.setBackgroundResource(R.color.btnBlueText_color);
                selectMonthLayout.setVisibility(View.VISIBLE);
                selectPhaseLayout.setVisibility(View.GONE);
                break;
            case R.id.phase_btn:
                phaseBtn.setTextColor(getResources().getColor(R.color.white));
                phaseBtn.setBackgroundResource(R.color.btnBlueText_color);
                selectMonthLayout.setVisibility(View.GONE);
                selectPhaseLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.sum_btn:
                sumBtn.setTextColor(getResources().getColor(R.color.white));
                sumBtn.setBackgroundResource(R.color.btnBlueText_color);
                selectMonthLayout.setVisibility(View.GONE);
                selectPhaseLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
