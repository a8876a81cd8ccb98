/*
 * Shows one month's score breakdown in four sections (value, overtime, sales and attendance),
 * topped by a colored attendance summary line. initListeners finds every view, reads the month
 * from the launching intent, and hooks each section's score label to one shared hint popup. It
 * then creates the presenter and asks it for that month's data. The presenter reaches this class
 * through setPresenter and later delivers results to showOtherIntegral, which fills the views from
 * three optional parts of the response. onDestroy releases the presenter and drops the reference
 * to it.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.PartColorTextView;
import com.meltatec.enterprise.CustomViews.CustomHintPopup;
import com.meltatec.framework.presenter.OtherIntegralPresenter;
import com.meltatec.framework.callback.OtherIntegralCallbacks;
import com.meltatec.framework.models.IntDafScore;
import com.meltatec.framework.models.MonthIntegralInfo;
import com.meltatec.framework.models.OtherIntegral;
import com.qunyi.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OtherIntegralActivity extends BaseActivity implements OtherIntegralCallbacks.Callback {
    /**
     * Views are cached in initListeners and written only in showOtherIntegral.
     */
    private TextView summaryView;
    private TextView valueScoreView;
    private PartColorTextView realView;
    private PartColorTextView realScoreView;
    private PartColorTextView virtualView;
    private PartColorTextView virtualScoreView;
    private PartColorTextView genView;
    private PartColorTextView genScoreView;
    private PartColorTextView valueSumScoreView;
    private TextView overTimeScoreView;
    private PartColorTextView overTimeLengthView;
    private PartColorTextView overSumScoreView;
    private TextView moneyScoreView;
    private PartColorTextView moneyView;
    private PartColorTextView moneyToScoreView;
    private TextView attendanceScoreView;
    private TextView lessView;
    private TextView sickView;
    private TextView otherView;
    private TextView absenteeismView;
    private TextView allWorkView;

    /**
     * Set only through setPresenter, not by the constructor call in initListeners; null again
     * after onDestroy.
     */
    private OtherIntegralPresenter presenter;
    /**
     * One popup shared by all four score labels; toggle receives whichever label was tapped.
     */
    private CustomHintPopup tipPopup;

    /**
     * Month from the intent extra "time", expected in yyyy-MM form; it is also printed unchanged
     * at the start of the summary.
     */
    private String month;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void initData() {
        // The layout is set here, so the findViewById calls in initListeners depend on initData
        // having run first.
        setContentView(R.layout.activity_other_integral);
    }

    @Override protected void initListeners() {
        // The casts assume the layout types: each id must be the TextView or PartColorTextView its
        // field declares, or a ClassCastException follows.
        summaryView = (TextView)findViewById(R.id.tv);
        valueScoreView = (TextView)findViewById(R.id.valueScoreTv);
        realView = (PartColorTextView)findViewById(R.id.realTv);
        realScoreView = (PartColorTextView)findViewById(R.id.realScoreTv);
        virtualView = (PartColorTextView)findViewById(R.id.virtualTv);
        virtualScoreView = (PartColorTextView)findViewById(R.id.virtualScoreTv);
        genView = (PartColorTextView)findViewById(R.id.genTv);
        genScoreView = (PartColorTextView)findViewById(R.id.genScoreTv);
        valueSumScoreView = (PartColorTextView)findViewById(R.id.valueSumScoreTv);
        overTimeScoreView = (TextView)findViewById(R.id.overTimeScoreTv);
        overTimeLengthView = (PartColorTextView)findViewById(R.id.overTimeLengthTv);
        overSumScoreView = (PartColorTextView)findViewById(R.id.overSumScoreTv);
        moneyScoreView = (TextView)findViewById(R.id.moneyScoreTv);
        moneyView = (PartColorTextView)findViewById(R.id.moneyTv);
        moneyToScoreView = (PartColorTextView)findViewById(R.id.moneyToScoreTv);
        attendanceScoreView = (TextView)findViewById(R.id.attenScoreTv);
        lessView = (TextView)findViewById(R.id.lessTv);
        sickView = (TextView)findViewById(R.id.sickTv);
        otherView = (TextView)findViewById(R.id.otherTv);
        absenteeismView = (TextView)findViewById(R.id.absenteeismTv);
        allWorkView = (TextView)findViewById(R.id.allWorkTv);

        month = getIntent().getStringExtra("time");

        tipPopup = new CustomHintPopup<>(this);
        // Each of the four score labels passes itself to toggle on the shared popup, so the popup
        // is tied to the label that was tapped.
        valueScoreView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                tipPopup.toggle(valueScoreView);
            }
        });

        overTimeScoreView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                tipPopup.toggle(overTimeScoreView);
            }
        });
        moneyScoreView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                tipPopup.toggle(moneyScoreView);
            }
        });
        attendanceScoreView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                tipPopup.toggle(attendanceScoreView);
            }
        });

        // The new presenter is not stored here. loadIntegral below works only if the presenter has
        // handed itself back through setPresenter during construction; otherwise the presenter
        // field is still null.
        new OtherIntegralPresenter(this, new WeakReference<>(this));
        // The month text is parsed to milliseconds and formatted back as yyyyMM, so the request
        // gets the same month written without the dash.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        // If parsing throws, the stack trace is printed and millseconds stays 0, so the request
        // asks for the month that contains the epoch in the device's default time zone.
        long millseconds = 0L;
        try {
            millseconds = DateUtils.parseToMillis(month, "yyyy-MM");
        }catch (Exception e){
            e.printStackTrace();
        }
        String dateStr = sdf.format(new Date(millseconds));
        presenter.loadIntegral(dateStr);
    }

    @Override public void setPresenter(OtherIntegralCallbacks.Tag presenter) {
        // The cast assumes the tag passed in is an OtherIntegralPresenter.
        this.presenter = (OtherIntegralPresenter)presenter;
    }

    @Override public void onStart2() {

    }

    @Override public void onError2() {

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after release, so a repeated onDestroy finds nothing to release.
        if(presenter != null){
            presenter.release();
            presenter = null;
        }
    }

    /**
     * Drops a zero fraction from whole numbers and keeps the usual double text otherwise. For 3.0,
     * round gives 3 and 3 - 3.0 == 0, so the result is "3"; for 2.5, round gives 3 and 3 - 2.5 =
     * 0.5, so the result is "2.5".
     */
    public String formatNumber(double val){
        String temp = "";
        if (Math.round(val) - val == 0) {
            temp = String.valueOf((long) val);//类型转换
        }else {
            temp = String.valueOf(val);
        }
        return temp;
    }

    @Override public void showOtherIntegral(OtherIntegral otherIntegral) {
        // Each null part of the response leaves its views as they were, except the summary, which
        // falls back to zeros.
        IntDafScore intDafScore = otherIntegral.getIntDafScore();
        if(intDafScore != null) {
            // Summary as HTML: month, labels and units in #282828, and the six figures in #20B681,
            // joined by full-width commas. The figures are planned, actual, sick-leave,
            // other-leave and absence days, then overtime hours.
            String content =
                "<font color='#282828'>"
                    + month
                    + "，"
                    + getResources().getString(R.string.plan_attendance)
                    + " </font><font color='#20B681'>"
                    + formatNumber(intDafScore.getPlanDays())
                    + " </font><font color='#282828'>"
                    + getResources().getString(R.string.day)
                    + "，"
                    + getResources().getString(R.string.fact_attendance)
                    + " </font><font color='#20B681'>"
                    + formatNumber(intDafScore.getActualDays())
                    + " </font><font color='#282828'>"
                    + getResources().getString(R.string.day)
                    + "，"
                    + getResources().getString(R.string.sick_leave)
                    + " </font><font color='#20B681'>"
                    + formatNumber(intDafScore.getSickLeaveDays())
                    + " </font><font color='#282828'>"
                    + getResources().getString(R.string.day)
                    + "，"
                    + getResources().getString(R.string.other_holiday)
                    + " </font><font color='#20B681'>"
                    + formatNumber(intDafScore.getOtherLeaveDays())
                    + " </font><font color='#282828'>"
                    + getResources().getString(R.string.day)
                    + "，"
                    + getResources().getString(R.string.absenteeism)
                    + " </font><font color='#20B681'>"
                    + formatNumber(intDafScore.getAbsenceDays())
                    + " </font><font color='#282828'>"
                    + getResources().getString(R.string.day)
                    + "，"
                    + getResources().getString(R.string.overtime)
                    + " </font><font color='#20B681'>" + formatNumber(intDafScore.getOvertime()) + " " +
                            "</font><font color='#282828'>" + getResources().getString(R.string.hours) + "</font>";
            // Html.fromHtml turns the font tags into colored spans in the TextView.
            summaryView.setText(Html.fromHtml(content));
        }else{
            // Same text with every figure written as 0, used when the response has no attendance
            // score part.
            String content =
                "<font color='#282828'>"
                    + month
                    + "，"
                    + getResources().getString(R.string.plan_attendance)
                    + " </font><font color='#20B681'>0 </font><font color='#282828'>"
                    + getResources().getString(R.string.day)
                    + "，"
                    + getResources().getString(R.string.fact_attendance)
                    + " </font><font color='#20B681'>"
                    + 0
                    + " </font><font color='#282828'>"
                    + getResources().getString(R.string.day)
                    + "，"
                    + getResources().getString(R.string.sick_leave)
                    + " </font><font color='#20B681'>"
                    + 0
                    + " </font><font color='#282828'>"
                    + getResources().getString(R.string.day)
                    + "，"
                    + getResources().getString(R.string.other_holiday)
                    + " </font><font color='#20B681'>"
                    + 0
                    + " </font><font color='#282828'>"
                    + getResources().getString(R.string.day)
                    + "，"
                    + getResources().getString(R.string.absenteeism)
                    + " </font><font color='#20B681'>"
                    + 0
                    + " </font><font color='#282828'>"
                    + getResources().getString(R.string.day)
                    + "，"
                    + getResources().getString(R.string.overtime)
                    + " </font><font color='#20B681'>" + 0 + " " +
                    "</font><font color='#282828'>" + getResources().getString(R.string.hours) + "</font>";
            summaryView.setText(Html.fromHtml(content));
        }

        // Monthly rank info feeds the value breakdown and the headers of all four sections.
        MonthIntegralInfo monthIntegralInfo = otherIntegral.getUserMonthRank();
        if(monthIntegralInfo != null) {
            // The value header and the total row further down both show getOpToBscore.
            valueScoreView.setText(
                getResources().getString(R.string.actually_score) + monthIntegralInfo.getOpToBscore());

            // Each breakdown row is a label followed by its value. The map keys the label text to
            // grayText_color and passes text_color as the default. The same string resource builds
            // both the text and the key, so the key matches the row's leading label.
            String s = getResources().getString(R.string.real_value_header) + monthIntegralInfo.getOpReal();
            HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
            colorMap.put(getResources().getString(R.string.real_value_header),
                getResources().getColor(R.color.grayText_color));
            realView.setPartColorText(s, colorMap, getResources().getColor(R.color.text_color));

            String s2 = getResources().getString(R.string.real_value_to_point) + monthIntegralInfo.getOpRealToBscore();
            HashMap<String, Integer> colorMap2 = new HashMap<String, Integer>();
            colorMap2.put(getResources().getString(R.string.real_value_to_point),
                getResources().getColor(R.color.grayText_color));
            realScoreView.setPartColorText(s2, colorMap2, getResources().getColor(R.color.text_color));

            String s3 = getResources().getString(R.string.virtual_value_header) + monthIntegralInfo.getOpVirtual();
            HashMap<String, Integer> colorMap3 = new HashMap<String, Integer>();
            colorMap3.put(getResources().getString(R.string.virtual_value_header),
                getResources().getColor(R.color.grayText_color));
            virtualView.setPartColorText(s3, colorMap3, getResources().getColor(R.color.text_color));

            String s4 =
                getResources().getString(R.string.virtual_value_to_point) + monthIntegralInfo.getOpVirtualToBscore();
            HashMap<String, Integer> colorMap4 = new HashMap<String, Integer>();
            colorMap4.put(getResources().getString(R.string.virtual_value_to_point),
                getResources().getColor(R.color.grayText_color));
            virtualScoreView.setPartColorText(s4, colorMap4, getResources().getColor(R.color.text_color));

            String s5 = getResources().getString(R.string.gen_value_header) + monthIntegralInfo.getOpGen();
            HashMap<String, Integer> colorMap5 = new HashMap<String, Integer>();
            colorMap5.put(getResources().getString(R.string.gen_value_header),
                getResources().getColor(R.color.grayText_color));
            genView.setPartColorText(s5, colorMap5, getResources().getColor(R.color.text_color));

            String s6 = getResources().getString(R.string.gen_value_to_point) + monthIntegralInfo.getOpGenToBscore();
            HashMap<String, Integer> colorMap6 = new HashMap<String, Integer>();
            colorMap6.put(getResources().getString(R.string.gen_value_to_point),
                getResources().getColor(R.color.grayText_color));
            genScoreView.setPartColorText(s6, colorMap6, getResources().getColor(R.color.text_color));

            String s7 = getResources().getString(R.string.total_value_to_point) + monthIntegralInfo.getOpToBscore();
            HashMap<String, Integer> colorMap7 = new HashMap<String, Integer>();
            colorMap7.put(getResources().getString(R.string.total_value_to_point),
                getResources().getColor(R.color.grayText_color));
            valueSumScoreView.setPartColorText(s7, colorMap7, getResources().getColor(R.color.text_color));
        }
        if(monthIntegralInfo != null) {
            overTimeScoreView.setText(
                getResources().getString(R.string.actually_score) + monthIntegralInfo.getOvertimeToBscore());
        }

        // Unlike the summary, the overtime hours here are concatenated as returned, without
        // formatNumber.
        if(intDafScore != null) {
            String s8 = getResources().getString(R.string.add_class_hours) + intDafScore.getOvertime();
            HashMap<String, Integer> colorMap8 = new HashMap<String, Integer>();
            colorMap8.put(getResources().getString(R.string.add_class_hours),
                getResources().getColor(R.color.grayText_color));
            overTimeLengthView.setPartColorText(s8, colorMap8, getResources().getColor(R.color.text_color));

            // The full-width colon is appended both to the text and to the map key, so the key
            // still matches the leading label including the colon.
            String s9 = getResources().getString(R.string.add_class_to_point) + "：" + intDafScore.getOvertimeScore();
            HashMap<String, Integer> colorMap9 = new HashMap<String, Integer>();
            colorMap9.put(getResources().getString(R.string.add_class_to_point) + "：",
                getResources().getColor(R.color.grayText_color));
            overSumScoreView.setPartColorText(s9, colorMap9, getResources().getColor(R.color.text_color));
        }
        if(monthIntegralInfo != null) {
            // The sales header comes from the rank info, while the rows under it come from the
            // attendance score part, so either can be filled without the other.
            moneyScoreView.setText(getResources().getString(R.string.actually_score) + monthIntegralInfo.getMarketingToBscore());
        }
        if(intDafScore != null) {
            String s10 = getResources().getString(R.string.sale_num) + intDafScore.getMarketingAmount();
            HashMap<String, Integer> colorMap10 = new HashMap<String, Integer>();
            colorMap10.put(getResources().getString(R.string.sale_num), getResources().getColor(R.color.grayText_color));
            moneyView.setPartColorText(s10, colorMap10, getResources().getColor(R.color.text_color));

            String s11 = getResources().getString(R.string.sale_num_to_point) + intDafScore.getMarketingScore();
            HashMap<String, Integer> colorMap11 = new HashMap<String, Integer>();
            colorMap11.put(getResources().getString(R.string.sale_num_to_point),
                getResources().getColor(R.color.grayText_color));
            moneyToScoreView.setPartColorText(s11, colorMap11, getResources().getColor(R.color.text_color));
        }

        if(monthIntegralInfo != null) {
            // The attendance header comes from the rank info; its detail rows depend on the
            // separate duty part checked next.
            attendanceScoreView.setText(
                getResources().getString(R.string.actually_score) + monthIntegralInfo.getAttendanceBscore());
        }
        // Deductions and the full-attendance award use inline HTML instead of PartColorTextView:
        // label in #a1a1a1, value in #282828. Without the duty part, these five rows keep their
        // previous text.
        if(otherIntegral.getIntDafDuty() != null){
            String  _lessView = "<font color='#a1a1a1'>"
                                           + getResources().getString(R.string.less_rest_point)
                                           + "</font><font color='#282828'>"
                                           + otherIntegral.getIntDafDuty().getLessOff()
                                           + "</font>";
            String  _sickView = "<font color='#a1a1a1'>"
                                           + getResources().getString(R.string.sick_cut_point)
                                           + "</font><font color='#282828'>"
                                           + otherIntegral.getIntDafDuty().getSickLeave()
                                           + "</font>";
            String _otherView = "<font color='#a1a1a1'>"
                                           + getResources().getString(R.string.other_cut_point)
                                           + "</font><font color='#282828'>"
                                           + otherIntegral.getIntDafDuty().getOtherLeave()
                                           + "</font>";
            String _absenteeismView = "<font color='#a1a1a1'>"
                                           + getResources().getString(R.string.miss_cut_point)
                                           + "</font><font color='#282828'>"
                                           + otherIntegral.getIntDafDuty().getMultiOff()
                                           + "</font>";
            String _allWorkView = "<font color='#a1a1a1'>"
                                           + getResources().getString(R.string.every_day_prize_point)
                                           + "</font><font color='#282828'>"
                                           + otherIntegral.getIntDafDuty().getFullAtt()
                                           + "</font>";
            // All five rows are set together, so they always show values from the same duty
            // object.
            lessView.setText(Html.fromHtml(_lessView));
            sickView.setText(Html.fromHtml(_sickView));
            otherView.setText(Html.fromHtml(_otherView));
            absenteeismView.setText(Html.fromHtml(_absenteeismView));
            allWorkView.setText(Html.fromHtml(_allWorkView));
        }
    }
}
