/*
 * Shows one month's score results in four sections (reward task, deduction task, completion ratio
 * and person-hours) and lets the user pick another month. initListeners looks up the views,
 * creates the presenter, sets the month code to the current month and requests data. Choosing a
 * month in the popup updates the code and requests again. The presenter answers through
 * showPrizeBuckleTask, which refills the weekly lists and switches each section between a weekly
 * stage list and a month summary according to cycle codes in the response. It also sets click
 * handlers that open detail screens with the month code and figures. The yyyyMM month code is
 * shared by the request, the day calculation and every detail intent.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.MyScrollView;
import com.meltatec.enterprise.CustomViews.MonthSelectPopupWindow;
import com.meltatec.enterprise.adapters.PhaseCheckAdapter;
import com.meltatec.enterprise.utils.ListViewHeightUtil;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.framework.callback.PrizeBuckleTaskCallbacks;
import com.meltatec.framework.models.PersonPrizeBuckleTask;
import com.meltatec.framework.models.WeekAwardInfo;
import com.meltatec.framework.presenter.TaskDetailPresenter;
import com.qunyi.utils.DateParseUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @ Describe :考核详情
 */

public class AwardBuckleTaskActivity extends BaseActivity implements PrizeBuckleTaskCallbacks.Callback {

    /**
     * These two labels are bound by ButterKnife.bind in initListeners; every other view is looked
     * up there with findViewById.
     */
    @BindView(R.id.prizeSumCutTv)
    TextView prizeSumCutTv;
    @BindView(R.id.buckleSumCutTv)
    TextView buckleSumCutTv;

    private TextView monthCutScoreTv;
    private TextView timeSelectTv;
    private RelativeLayout mainLayout;
    private MyScrollView scrollView;
    private MonthSelectPopupWindow monthPicker;

    private TextView hintTv;
    private TextView prizeTypeTv;
    private LinearLayout prizeTaskPlanLayout;
    private TextView prizeTaskSumCut;
    private LinearLayout prizeTaskMonthLayout;
    private TextView prizeTaskTarget;
    private TextView prizeTaskComCut;
    private TextView prizeTaskPlanCut;
    private ListView awardList;
    private PhaseCheckAdapter awardAdapter;
    private TextView buckleTypeTv;
    private LinearLayout buckleTaskPlanLayout;
    private TextView buckleTaskSumCut;
    private LinearLayout buckleTaskMonthLayout;
    private TextView buckleTaskTarget;
    private TextView buckleTaskComCut;
    private TextView buckleTaskPlanCut;
    private ListView buckleList;
    private TextView dayTitleTv, dayTv, unComDaysTv, personSumCut, todayTargetTv, personComTv, personPlanCut;
    private LinearLayout personMonthLayout, personDayLayout;
    private TextView personMonthTargetTv, personMonthComTv, personMonthPlanTv;
    private TextView personTypeTv;
    private ListView personTimeList;
    private LinearLayout prizeTaskLayout, buckleLayout, scaleLayout, personTimeLayout, seeLayout;
    private TextView personPlanTitleTv, planSumScoreTv;
    private TextView targetScaleTv, prizeTaskCutTv, buckleTaskCutTv;
    private TextView comScaleTv, scaleCutTypeTv, personTaskCutTv, personTimeSumCut, personTimeTv;
    private TextView scaleCutTv;

    /**
     * Each list is cleared and refilled with four weekly entries when its section uses the stage
     * layout; the adapters built in showPrizeBuckleTask are handed these same list objects.
     */
    private List<WeekAwardInfo> prizeWeekAwards = new ArrayList<>();
    private List<WeekAwardInfo> buckleWeekAwards = new ArrayList<>();
    private List<WeekAwardInfo> pointWeekAwards = new ArrayList<>();

    /**
     * Year and month as six digits in yyyyMM form. showPrizeBuckleTask slices it with substring(0,
     * 4) and substring(4), so it must keep that shape. Click handlers read it at click time, so
     * after a new month is picked they send the new code even before that month's response has
     * been shown.
     */
    private String monthCode;
    /**
     * Cycle codes are kept from the latest response so that the click handlers, which run later,
     * branch the same way the layout did.
     */
    private String onePointCycleType;
    private String awardCycleType;
    private String scaleValue;

    /**
     * Assigned only in setPresenter; the value returned by the constructor call in initListeners
     * is not stored.
     */
    private TaskDetailPresenter presenter;

    @Override
    protected void initData() {
        // Sets the layout that initListeners searches; the view lookups there need this content
        // view to be in place first.
        setContentView(R.layout.activity_award_buckle_task);
    }

    @Override
    protected void initListeners() {
        // Binds the two annotated labels; like the findViewById calls below, this needs the
        // content view from initData to already be set.
        ButterKnife.bind(this);

        monthCutScoreTv = findViewById(R.id.monthCutScoreTv);
        scrollView = findViewById(R.id.my_scroll_view);
        hintTv = findViewById(R.id.hintTv);

        //设置关于奖励任务
        prizeTypeTv = findViewById(R.id.prizeTypeTv);
        prizeTaskPlanLayout = findViewById(R.id.prizeTaskPlanLayout);
        prizeTaskSumCut = findViewById(R.id.prizeTaskSumCut);
        prizeTaskMonthLayout = findViewById(R.id.prizeTaskMonthLayout);
        prizeTaskTarget = findViewById(R.id.prizeTaskTarget);
        prizeTaskComCut = findViewById(R.id.prizeTaskComCut);
        prizeTaskPlanCut = findViewById(R.id.prizeTaskPlanCut);
        awardList = findViewById(R.id.award_list);
        timeSelectTv = findViewById(R.id.timeSelectTv);

        mainLayout = findViewById(R.id.main);

        //设置关于奖励比例考核的内容
        targetScaleTv = findViewById(R.id.scaleTargetTv);
        comScaleTv = findViewById(R.id.scaleComTv);
        scaleCutTv = findViewById(R.id.scaleCutTv);
        scaleCutTypeTv = findViewById(R.id.scaleCutTypeTv);

        //关于月度考核与阶段考核
        buckleTypeTv = findViewById(R.id.buckleTypeTv);
        buckleTaskPlanLayout = findViewById(R.id.buckleTaskPlanLayout);
        buckleTaskSumCut = findViewById(R.id.buckleTaskSumCut);
        buckleTaskMonthLayout = findViewById(R.id.buckleTaskMonthLayout);
        buckleTaskTarget = findViewById(R.id.buckleTaskTarget);
        buckleTaskComCut = findViewById(R.id.buckleTaskComCut);
        buckleTaskPlanCut = findViewById(R.id.buckleTaskPlanCut);
        buckleList = findViewById(R.id.buckle_list);

        //关于人时数考核
        dayTitleTv = findViewById(R.id.dayTitleTv);
        dayTv = findViewById(R.id.dayTv);
        unComDaysTv = findViewById(R.id.unComDaysTv);
        personSumCut = findViewById(R.id.personSunCut);
        todayTargetTv = findViewById(R.id.todayTargetTv);
        personComTv = findViewById(R.id.personComTv);
        personPlanCut = findViewById(R.id.personPlanCut);
        personMonthLayout = findViewById(R.id.personMonthLayout);
        personDayLayout = findViewById(R.id.personDayLayout);
        personMonthTargetTv = findViewById(R.id.personMonthTargetTv);
        personMonthComTv = findViewById(R.id.personMonthComTv);
        personMonthPlanTv = findViewById(R.id.personMonthPlanTv);
        personTypeTv = findViewById(R.id.personTypeTv);
        personTimeList = findViewById(R.id.personTime_list);
        prizeTaskLayout = findViewById(R.id.prizeTaskLayout);
        buckleLayout = findViewById(R.id.buckleLayout);
        //人时数
        personPlanTitleTv = findViewById(R.id.personPlanTitleTv);
        planSumScoreTv = findViewById(R.id.planSumScoreTv);
        prizeTaskCutTv = findViewById(R.id.prizeTaskCutTv);
        buckleTaskCutTv = findViewById(R.id.buckleTaskCutTv);
        personTaskCutTv = findViewById(R.id.personTaskCutTv);
        personTimeSumCut = findViewById(R.id.personTimeSumCut);
        personTimeTv = findViewById(R.id.personTimeTv);
        //比例
        scaleLayout = findViewById(R.id.scaleLayout);
        personTimeLayout = findViewById(R.id.personTimeLayout);

        //查看更多
        seeLayout = findViewById(R.id.seeLayout);
        // Opens the manager detail screen with no extras; it does not depend on the selected
        // month.
        seeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AwardBuckleTaskActivity.this, ManagerCheckDetailActivity.class);
                startActivity(intent);
            }
        });

        monthPicker = new MonthSelectPopupWindow(this);
        // Opening the popup dims the window to half alpha; restoring full alpha on dismiss undoes
        // that however the popup is closed.
        monthPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                monthPicker.setWindowAlpha(1f);
            }
        });

        timeSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthPicker.showForTarget(mainLayout, timeSelectTv);
                monthPicker.setWindowAlpha(0.5f);
            }
        });

        // Runs when a month is chosen: shows the yyyy-MM text, converts it to the yyyyMM code and
        // requests that month's data.
        monthPicker.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelectTv.setText(monthPicker.getSelectedDate());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
                long date = 0;
                // If parsing fails, date stays 0. The code then becomes the epoch's month in the
                // device time zone, and that code is still requested.
                try {
                    date = DateParseUtils.parseToMillis(monthPicker.getSelectedDate(), "yyyy-MM");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A choice in yyyy-MM form yields the same year and month in yyyyMM form; for
                // example, a picker text ending in -07 gives a code ending in 07.
                monthCode = dateFormat.format(new Date(date));
                presenter.requestTaskDetails(monthCode);
            }
        });

        // The new presenter is not kept. The request at the end of this method uses the field set
        // in setPresenter, so it depends on that callback having run by then.
        new TaskDetailPresenter(this, this);

        // Both formats read this one timestamp, so the label and the month code name the same
        // month even at a month boundary.
        long time = System.currentTimeMillis();
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM");
        String nowDate = timeFormat.format(new Date(time));
        timeSelectTv.setText(nowDate);
        SimpleDateFormat numberFormat = new SimpleDateFormat("yyyyMM");
        monthCode = numberFormat.format(new Date(time));
        presenter.requestTaskDetails(monthCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only defers to the superclass; the layout and wiring are done in initData and
        // initListeners.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(PrizeBuckleTaskCallbacks.Tag presenter) {
        // The cast assumes a TaskDetailPresenter; any other implementation of the tag type would
        // throw ClassCastException here.
        this.presenter = (TaskDetailPresenter) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    /**
     * Shows a deduction as a minus sign plus the absolute value, so 5 and -5 both give -5, while 0
     * gives 0 with no sign. Only ints are accepted, so callers narrow other numeric types first.
     */
    private String formatCut(int i) {
        if (i == 0) {
            return "0";
        } else {
            return "-" + Math.abs(i);
        }
    }

    /**
     * 显示奖励积分与考核积分模块
     *
     * @param personPrizeBuckleTask
     */
    @Override
    public void showPrizeBuckleTask(final PersonPrizeBuckleTask personPrizeBuckleTask) {
        // The monthly total is narrowed to int before formatting.
        monthCutScoreTv.setText(formatCut((int) personPrizeBuckleTask.getTotalEstimateCut()));

        //奖励任务
        prizeWeekAwards.clear();
        // Both lists are emptied before refilling so that repeated responses do not append to
        // earlier weeks; pointWeekAwards is cleared separately further down.
        buckleWeekAwards.clear();

        // Only code 1 (stage, weekly list) and code 3 (month summary) are handled. For any other
        // code, the prize section keeps whatever visibility and text it had.
        awardCycleType = personPrizeBuckleTask.getAwardCutCycleAwCu();
        if (awardCycleType.equals("1")) {
            prizeTaskMonthLayout.setVisibility(View.GONE);
            awardList.setVisibility(View.VISIBLE);
            prizeTaskPlanLayout.setVisibility(View.VISIBLE);
            // The label depends on getSettlement: target_sum_cut when true, plan_sum_cut
            // otherwise. Every section below makes the same target-versus-plan choice.
            prizeSumCutTv.setText((personPrizeBuckleTask.getSettlement() ? getResources().getString(R.string.target_sum_cut) : getResources().getString(R.string.plan_sum_cut)) + "：");
            prizeTypeTv.setText("（" + getResources().getString(R.string.cycle_stage) + "）");

            // The first week is filled with setters. The other three pass the same three values to
            // the constructor in the order real, pre-cut, target. All four share the month's award
            // target.
            WeekAwardInfo weekAwardInfo1 = new WeekAwardInfo();
            weekAwardInfo1.setPreCut(personPrizeBuckleTask.getPreCutFirstWeekAward());
            weekAwardInfo1.setReal(personPrizeBuckleTask.getRealFirstWeekAward());
            weekAwardInfo1.setTarget(personPrizeBuckleTask.getTargetBscoreAward());
            prizeWeekAwards.add(weekAwardInfo1);

            WeekAwardInfo weekAwardInfo2 = new WeekAwardInfo(personPrizeBuckleTask.getRealSecondWeekAward(), personPrizeBuckleTask.getPreCutSecondWeekAward(), personPrizeBuckleTask.getTargetBscoreAward());
            prizeWeekAwards.add(weekAwardInfo2);

            WeekAwardInfo weekAwardInfo3 = new WeekAwardInfo(personPrizeBuckleTask.getRealThirdWeekAward(), personPrizeBuckleTask.getPreCutThirdWeekAward(), personPrizeBuckleTask.getTargetBscoreAward());
            prizeWeekAwards.add(weekAwardInfo3);

            WeekAwardInfo weekAwardInfo4 = new WeekAwardInfo(personPrizeBuckleTask.getRealFourthWeekAward(), personPrizeBuckleTask.getPreCutFourthWeekAward(), personPrizeBuckleTask.getTargetBscoreAward());
            prizeWeekAwards.add(weekAwardInfo4);

            //考核任务
            WeekAwardInfo weekCutInfo1 = new WeekAwardInfo(personPrizeBuckleTask.getRealFirstWeekCut(), personPrizeBuckleTask.getPreCutFirstWeekCut(), personPrizeBuckleTask.getTargetBscoreCut());
            // Deduction-task weeks are built inside the prize stage branch because the deduction
            // section below is keyed on the same awardCycleType; under code 3 this list stays
            // empty.
            buckleWeekAwards.add(weekCutInfo1);

            WeekAwardInfo weekCutInfo2 = new WeekAwardInfo(personPrizeBuckleTask.getRealSecondWeekCut(), personPrizeBuckleTask.getPreCutSecondWeekCut(),
                    personPrizeBuckleTask.getTargetBscoreCut());
            buckleWeekAwards.add(weekCutInfo2);

            WeekAwardInfo weekCutInfo3 = new WeekAwardInfo(personPrizeBuckleTask.getRealThirdWeekCut(), personPrizeBuckleTask.getPreCutThirdWeekCut(), personPrizeBuckleTask.getTargetBscoreCut());
            buckleWeekAwards.add(weekCutInfo3);

            WeekAwardInfo weekCutInfo4 = new WeekAwardInfo(personPrizeBuckleTask.getRealFourthWeekCut(), personPrizeBuckleTask.getPreCutFourthWeekCut(), personPrizeBuckleTask.getTargetBscoreCut());
            buckleWeekAwards.add(weekCutInfo4);

            // The stage total shown comes from getTotalPreCutAward, not from summing the four
            // weekly values built above.
            prizeTaskSumCut.setText(formatCut(personPrizeBuckleTask.getTotalPreCutAward()));
            // The int argument 1 marks this as the prize list; the deduction list passes 2 and the
            // person-hours list 3. The label's current yyyy-MM text and the settlement flag are
            // passed along.
            awardAdapter = new PhaseCheckAdapter(AwardBuckleTaskActivity.this, prizeWeekAwards, timeSelectTv.getText().toString(), 1, personPrizeBuckleTask.getSettlement());
            awardList.setAdapter(awardAdapter);
            // Called after setAdapter, so the helper works on the list with its new rows.
            ListViewHeightUtil.setListViewHeight(scrollView, awardList);

        } else if (awardCycleType.equals("3")) {
            // Month layout: the weekly list and the stage total are hidden, and target, completed
            // value and formatted monthly pre-cut fill the summary row.
            prizeTaskMonthLayout.setVisibility(View.VISIBLE);
            awardList.setVisibility(View.GONE);
            prizeTaskPlanLayout.setVisibility(View.GONE);
            prizeTaskCutTv.setText(personPrizeBuckleTask.getSettlement() ? getResources().getString(R.string.target_buckle) : getResources().getString(R.string.plan_buckle));
            prizeTypeTv.setText("（" + getResources().getString(R.string.cycle_month) + "）");
            prizeTaskTarget.setText(personPrizeBuckleTask.getTargetBscoreAward() + "");
            prizeTaskComCut.setText(personPrizeBuckleTask.getRealBscoreMonthAward() + "");
            prizeTaskPlanCut.setText(formatCut(personPrizeBuckleTask.getPreCutMonthAward()));
        }

        // The listener is replaced on every response and captures this response object. The
        // figures in the intent therefore come from the data last shown, while awardCycleType and
        // monthCode are read at click time.
        prizeTaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 3 opens the month detail with type 1, the target and the real value. Any
                // other code, including unhandled ones, opens the stage detail with the target but
                // no real value.
                if (awardCycleType.equals("3")) {
                    //月度
                    Intent intent = new Intent(AwardBuckleTaskActivity.this, MonthTaskDetailActivity.class);
                    intent.putExtra("month", monthCode);
                    intent.putExtra("type", "1");
                    intent.putExtra("planBuckle", (personPrizeBuckleTask.getSettlement() ? getResources().getString(R.string.prize_task_target_cut) : getResources().getString(R.string.prize_task_plan_cut))
                            + "  " + formatCut(personPrizeBuckleTask.getPreCutMonthAward()));
                    intent.putExtra("target", "" + personPrizeBuckleTask.getTargetBscoreAward());
                    intent.putExtra("real", "" + personPrizeBuckleTask.getRealBscoreMonthAward());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AwardBuckleTaskActivity.this, PrizeTaskDetailActivity.class);
                    intent.putExtra("month", monthCode);
                    intent.putExtra("type", "1");
                    intent.putExtra("planBuckle", (personPrizeBuckleTask.getSettlement() ? getResources().getString(R.string.prize_task_target_cut) : getResources().getString(R.string.prize_task_plan_cut))
                            + "  " + formatCut(personPrizeBuckleTask.getTotalPreCutAward()));
                    intent.putExtra("target", "" + personPrizeBuckleTask.getTargetBscoreAward());
                    startActivity(intent);
                }

            }
        });

        // The deduction section is keyed on the same awardCycleType as the prize section, so both
        // sections end up in the same layout mode.
        if (awardCycleType.equals("1")) {
            buckleTaskMonthLayout.setVisibility(View.GONE);
            buckleList.setVisibility(View.VISIBLE);
            buckleTaskPlanLayout.setVisibility(View.VISIBLE);
            buckleTypeTv.setText("（" + getResources().getString(R.string.cycle_stage) + "）");
            buckleSumCutTv.setText((personPrizeBuckleTask.getSettlement() ? getResources().getString(R.string.target_sum_cut) : getResources().getString(R.string.plan_sum_cut)) + "：");
            buckleTaskSumCut.setText(formatCut(personPrizeBuckleTask.getTotalPreCutCut()));
            // awardAdapter is overwritten here and again for the person-hours list. Each ListView
            // keeps its own adapter; the field only holds the last one built.
            awardAdapter = new PhaseCheckAdapter(AwardBuckleTaskActivity.this, buckleWeekAwards, timeSelectTv.getText().toString(), 2, personPrizeBuckleTask.getSettlement());
            buckleList.setAdapter(awardAdapter);
            ListViewHeightUtil.setListViewHeight(scrollView, buckleList);
        } else if (awardCycleType.equals("3")) {
            // Month layout for deductions mirrors the prize month layout, using the Cut getters
            // instead of the Award ones.
            buckleTaskMonthLayout.setVisibility(View.VISIBLE);
            buckleList.setVisibility(View.GONE);
            buckleTaskPlanLayout.setVisibility(View.GONE);
            buckleTaskCutTv.setText(personPrizeBuckleTask.getSettlement() ? getResources().getString(R.string.target_buckle) : getResources().getString(R.string.plan_buckle));
            buckleTypeTv.setText("（" + getResources().getString(R.string.cycle_month) + "）");
            buckleTaskTarget.setText(personPrizeBuckleTask.getTargetBscoreCut() + "");
            buckleTaskComCut.setText(personPrizeBuckleTask.getRealBscoreMonthCut() + "");
            buckleTaskPlanCut.setText(formatCut(personPrizeBuckleTask.getPreCutMonthCut()));
        }

        buckleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 marks the deduction task. Unlike the prize case, the real value is passed
                // through formatCut, so a nonzero amount arrives with a minus sign.
                if (awardCycleType.equals("3")) {
                    Intent intent = new Intent(AwardBuckleTaskActivity.this, MonthTaskDetailActivity.class);
                    intent.putExtra("month", monthCode);
                    intent.putExtra("type", "2");
                    intent.putExtra("planBuckle", (personPrizeBuckleTask.getSettlement() ? getResources().getString(R.string.buckle_task_target_cut) : getResources().getString(R.string.buckle_task_plan_cut))
                            + "  " + formatCut(personPrizeBuckleTask.getPreCutMonthCut()));
                    intent.putExtra("target", "" + personPrizeBuckleTask.getTargetBscoreCut());
                    intent.putExtra("real", "" + formatCut(personPrizeBuckleTask.getRealBscoreMonthCut()));
                    startActivity(intent);
                } else {
                    // The stage detail gets only the month and type 2; it receives no figures from
                    // this screen.
                    Intent intent = new Intent(AwardBuckleTaskActivity.this, PrizeTaskDetailActivity.class);
                    intent.putExtra("month", monthCode);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }

            }
        });

        //设置关于奖励比例
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");//格式化设置
        // The pattern ##0.0 keeps one decimal and at least one integer digit: 5 shows as 5.0 and
        // 87.46 as 87.5. A percent sign is then appended.
        String real = decimalFormat.format(personPrizeBuckleTask.getCompletionCutScale());//format 返回的是字符串
        comScaleTv.setText(real + "%");
        // The target ratio is appended as it is, without the one-decimal formatting applied to the
        // completion ratio.
        targetScaleTv.setText(personPrizeBuckleTask.getTargetCutScale() + "%");

        // The ratio row uses the same settlement switch: target_buckle once settled, plan_buckle
        // before.
        if (personPrizeBuckleTask.getSettlement()) {
            scaleCutTypeTv.setText(getResources().getString(R.string.target_buckle));
        } else {
            scaleCutTypeTv.setText(getResources().getString(R.string.plan_buckle));
        }
        // The ratio deduction is narrowed to int before formatCut.
        scaleCutTv.setText(formatCut((int) personPrizeBuckleTask.getPreCutScale()));

        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Target and completion ratio are sent as extras in their own types, not converted
                // to strings as the other sections do.
                Intent intent = new Intent(AwardBuckleTaskActivity.this, RatioTaskDetailActivity.class);
                intent.putExtra("month", monthCode);
                intent.putExtra("scale", scaleValue);
                intent.putExtra("target", personPrizeBuckleTask.getTargetCutScale());
                intent.putExtra("real", personPrizeBuckleTask.getCompletionCutScale());
                startActivity(intent);
            }
        });

        //设置关于人时数的内容
        pointWeekAwards.clear();

        // A missing cycle code is treated as 0. Code 0 shows the day summary, code 3 the month
        // summary, and every other code, 1 included, the weekly stage list.
        onePointCycleType = personPrizeBuckleTask.getOnePointCycle() == null ? "0" : personPrizeBuckleTask.getOnePointCycle();
        if (onePointCycleType.equals("0")) {
            personTypeTv.setText("（" + getResources().getString(R.string.cycle_day) + "）");
            personTimeSumCut.setVisibility(View.VISIBLE);
            personTimeTv.setVisibility(View.VISIBLE);
            personMonthLayout.setVisibility(View.GONE);
            personDayLayout.setVisibility(View.VISIBLE);
            personTimeList.setVisibility(View.GONE);
            // substring(4) of the yyyyMM code is the month number; parseInt drops a leading zero,
            // so 07 becomes 7.
            int month = Integer.parseInt(monthCode.substring(4));
            dayTitleTv.setText(month + getResources().getString(R.string.statistical_month) + "/" + getResources().getString(R.string.already_statistical_day));
            // The day of month comes from the device clock, not from the selected month, and only
            // matters when the selected month is the current one.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
            String thisMonth = monthFormat.format(new Date(System.currentTimeMillis()));
            int yearTime = Integer.parseInt(monthCode.substring(0, 4));
            int monthTime = Integer.parseInt(monthCode.substring(4));
            int monthDay = DateUtils.getDaysOfMonth(yearTime, monthTime);
            // For the current month the text is days-in-month/today; for example, a 30-day month
            // viewed on its 12th shows 30/12. For any other month, past or future, both sides show
            // the month length.
            if (thisMonth.equals(monthCode)) {
                dayTv.setText(monthDay + "/" + day);
            } else {
                dayTv.setText(monthDay + "/" + monthDay);
            }
            // The same employee total appears both in the section header and in the day layout
            // below.
            personTimeSumCut.setText(formatCut(personPrizeBuckleTask.getTotalPreCutEmp()).toString());
            unComDaysTv.setText(personPrizeBuckleTask.getUndoneDay() + "");
            personSumCut.setText(formatCut(personPrizeBuckleTask.getTotalPreCutEmp()).toString());
            todayTargetTv.setText(personPrizeBuckleTask.getPointTarget() + "");
            personComTv.setText(personPrizeBuckleTask.getDoneDay() + "");
            // The planned deduction for the days not yet completed comes from its own getter,
            // separate from the total shown above.
            personPlanCut.setText(formatCut(personPrizeBuckleTask.getUndownDayPiontCut()));
            personPlanTitleTv.setText(personPrizeBuckleTask.getSettlement() ? getResources().getString(R.string.target_buckle) : getResources().getString(R.string.plan_buckle));
        } else if (onePointCycleType.equals("3")) {
            personTypeTv.setText("（" + getResources().getString(R.string.cycle_month) + "）");
            // The month layout hides the header total because the same total is shown in
            // personMonthPlanTv.
            personTimeSumCut.setVisibility(View.GONE);
            personTimeTv.setVisibility(View.GONE);
            personMonthLayout.setVisibility(View.VISIBLE);
            personDayLayout.setVisibility(View.GONE);
            personTimeList.setVisibility(View.GONE);
            personTaskCutTv.setText(personPrizeBuckleTask.getSettlement() ? getResources().getString(R.string.target_buckle) : getResources().getString(R.string.plan_buckle));
            personMonthTargetTv.setText(personPrizeBuckleTask.getPointTarget() + "");
            personMonthComTv.setText(personPrizeBuckleTask.getTotalPointNum() + "");
            personMonthPlanTv.setText(formatCut(personPrizeBuckleTask.getTotalPreCutEmp()).toString());
        } else {
            personTypeTv.setText("（" + getResources().getString(R.string.cycle_stage) + "）");
            personTimeSumCut.setVisibility(View.VISIBLE);
            personMonthLayout.setVisibility(View.GONE);
            personDayLayout.setVisibility(View.GONE);
            personTimeList.setVisibility(View.VISIBLE);

            // Four weekly entries all share the month's point target. They are built only in this
            // branch, so pointWeekAwards stays empty for day and month cycles.
            WeekAwardInfo weekPointInfo1 = new WeekAwardInfo(personPrizeBuckleTask.getFirstPointWeek(), personPrizeBuckleTask.getPreCutFirstWeekPoint(),
                    personPrizeBuckleTask.getPointTarget());
            pointWeekAwards.add(weekPointInfo1);

            WeekAwardInfo weekPointInfo2 = new WeekAwardInfo(personPrizeBuckleTask.getSecondPointWeek(), personPrizeBuckleTask.getPreCutSecondWeekPoint(),
                    personPrizeBuckleTask.getPointTarget());
            pointWeekAwards.add(weekPointInfo2);

            WeekAwardInfo weekPointInfo3 = new WeekAwardInfo(personPrizeBuckleTask.getThirdPointWeek(), personPrizeBuckleTask.getPreCutThirdWeekPoint(),
                    personPrizeBuckleTask.getPointTarget());
            pointWeekAwards.add(weekPointInfo3);

            WeekAwardInfo weekPointInfo4 = new WeekAwardInfo(personPrizeBuckleTask.getFourthPointWeek(), personPrizeBuckleTask.getPreCutFourthWeekPoint(),
                    personPrizeBuckleTask.getPointTarget());
            pointWeekAwards.add(weekPointInfo4);

            personTimeSumCut.setText(formatCut(personPrizeBuckleTask.getTotalPreCutEmp()).toString());
            // Passes type 3 so the adapter treats the rows as person-hours weeks, with the same
            // month text and settlement flag as the other lists.
            awardAdapter = new PhaseCheckAdapter(AwardBuckleTaskActivity.this, pointWeekAwards, timeSelectTv.getText().toString(), 3, personPrizeBuckleTask.getSettlement());
            personTimeList.setAdapter(awardAdapter);
            ListViewHeightUtil.setListViewHeight(scrollView, personTimeList);
        }

        personTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes by the same code: 3 opens the month detail with type 3; 1 opens the stage
                // detail with type 3; anything else, including the default 0 used for the day
                // layout, opens the stage detail with type 4.
                if (onePointCycleType.equals("3")) {
                    Intent intent = new Intent(AwardBuckleTaskActivity.this, MonthTaskDetailActivity.class);
                    intent.putExtra("month", monthCode);
                    intent.putExtra("type", "3");
                    intent.putExtra("planBuckle", (personPrizeBuckleTask.getSettlement() ? getResources().getString(R.string.person_time_target_cut) : getResources().getString(R.string.person_time_plan_cut))
                            + "  " + formatCut(personPrizeBuckleTask.getTotalPreCutEmp()));
                    intent.putExtra("target", "" + personPrizeBuckleTask.getPointTarget());
                    intent.putExtra("real", "" + personPrizeBuckleTask.getTotalPointNum());
                    startActivity(intent);
                } else if (onePointCycleType.equals("1")) {
                    Intent intent = new Intent(AwardBuckleTaskActivity.this, PrizeTaskDetailActivity.class);
                    intent.putExtra("month", monthCode);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AwardBuckleTaskActivity.this, PrizeTaskDetailActivity.class);
                    intent.putExtra("month", monthCode);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                }
            }
        });

        //设置底部提示文字
        String dayTime = personPrizeBuckleTask.getFinallyDay();
        // TextUtils.isEmpty covers both null and an empty string, so either one falls back to day
        // 10 in the hint.
        if (TextUtils.isEmpty(dayTime)) {
            dayTime = "10";
        }
        // The hint is built from resource strings around the settlement day, ending with the
        // plan_to_target text.
        hintTv.setText(getResources().getString(R.string.hint) + "：" + getResources().getString(R.string.settlement_date) + " "
                + dayTime + " " + getResources().getString(R.string.date_no)
                + getResources().getString(R.string.full_stop) + getResources().getString(R.string.plan_to_target));
    }
}
