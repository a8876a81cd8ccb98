/*
 * Robolectric tests of the award and deduction target and statistics screens, reached from the
 * workbench and checked against the quantify records seeded for `SEEDED`. `openFromWorkbench` logs
 * in, lays out the menu until the entry appears and clicks it; `open` asserts an intent's target
 * and builds that screen. `pick` sets the wheels of the newest popup and confirms, and
 * `waitText`/`waitFor` poll while the screens load asynchronously. Most figures derive from the
 * seeded lines: award total, deduction total, person-times counted as award lines, and the ratio
 * shown as deduction over award. The rules tests first change the store, then check the yearly
 * sums and the hidden "more" entry.
 */
package com.meltatec.enterprise;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.AwardBuckleTaskActivity;
import com.meltatec.enterprise.Activitys.BuckleAwardCheckActivity;
import com.meltatec.enterprise.Activitys.BuckleAwardStatisticActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.ManagerCheckDetailActivity;
import com.meltatec.enterprise.Activitys.MonthTaskDetailActivity;
import com.meltatec.enterprise.Activitys.PrizeBuckleTaskActivity;
import com.meltatec.enterprise.Activitys.PrizeTaskDetailActivity;
import com.meltatec.enterprise.Activitys.RatioDetailActivity;
import com.meltatec.enterprise.Activitys.RatioTaskDetailActivity;
import com.meltatec.enterprise.CustomViews.wheelview.WheelView;
import com.meltatec.enterprise.utils.ContextUtils;
import com.meltatec.server.Model;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import lecho.lib.hellocharts.model.ChartData;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.view.AbstractChartView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Award/deduction targets and statistics on the seeded June 2023 records. */
@RunWith(RobolectricTestRunner.class)
public class TaskTargetTest {
    /**
     * Supplies `logIn`, `store()`, `settle`, `waitFor` and `nextStartedActivity` for every helper
     * and test here.
     */
    @Rule
    public StandInRule standIn = new StandInRule();
    /** The month of the seeded June 2023 records: the stand-in moves the seed's June 2024 to this month, June 2023 a year before. */
    private static final YearMonth SEEDED = YearMonth.now().minusYears(1);

    // ---------------------------------------------------------------- helpers

    private static String text(android.app.Activity a, int id) {
        // No trimming here, unlike the publish tests, so expected strings must match exactly.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(android.app.Activity a, int id, String expected) throws Exception {
        // Polls until the field shows the expected text, since figures arrive after an
        // asynchronous load.
        StandInRule.waitFor(() -> expected.equals(text(a, id)));
    }

    /** Sets the wheels of the popup that was shown last and confirms: day 0 leaves the day wheel, month 0 the month wheel. */
    private static void pick(int year, int month, int day) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup.getContentView();
        WheelView years = v.findViewById(R.id.year);
        // Searches the first 20 year items by their text; if the year is not among them, the wheel
        // stays where it was and confirming keeps that year.
        for (int i = 0; i < 20; i++) {
            if (String.valueOf(year).equals(years.getItemText(i))) {
                years.setCurrentItem(i);
                break;
            }
        }
        if (month > 0) {
            ((WheelView) v.findViewById(R.id.month)).setCurrentItem(month - 1);
        }
        if (day > 0) {
            ((WheelView) v.findViewById(R.id.day)).setCurrentItem(day - 1);
        }
        v.findViewById(R.id.tv_ensure).performClick();
    }

    /** Logs in and taps the workbench entry with this title; returns the screen it opens. */
    private Intent openFromWorkbench(String account, String password, int title) throws Exception {
        standIn.logIn(account, password, "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_rv);
        String label = main.getString(title);
        StandInRule.waitFor(() -> {
            // A RecyclerView creates its children only after measure and layout; the 4000-pixel
            // height lays out every entry, and this repeats inside the poll because the menu fills
            // in after a load.
            menu.measure(0, 0);
            menu.layout(0, 0, 480, 4000);
            return find(menu, label) != null;
        });
        find(menu, label).performClick();
        return StandInRule.nextStartedActivity(main);
    }

    /** The direct child of the list that shows this text. */
    private static View find(ViewGroup list, String label) {
        // Looks only at direct children, each tested through its whole subtree by `shows`.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), label)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View v, String label) {
        if (v instanceof TextView) {
            // `contentEquals` compares against any CharSequence, so styled text still matches a
            // plain label.
            return label.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The title bar's "more" text (the stand-in TemplateTitle's third child). */
    private static View more(android.app.Activity a, int titleId) {
        return ((ViewGroup) a.findViewById(titleId)).getChildAt(2);
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int rows(ListView list) {
        // Counts the adapter's items, not the visible children, so rows off screen are included.
        return list.getAdapter().getCount();
    }

    private static List<Column> columns(AbstractChartView chart) {
        ChartData data = chart.getChartData();
        // A combo chart keeps its columns in an inner column chart; otherwise the data is a column
        // chart itself.
        return (data instanceof ComboLineColumnChartData
                ? ((ComboLineColumnChartData) data).getColumnChartData() : (ColumnChartData) data).getColumns();
    }

    /** Taps a column of a chart once it shows this many with a bar in the tapped one, as a touch on it does. */
    private static void tapColumn(AbstractChartView chart, int column, int count) throws Exception {
        // Waits until the chart has the expected number of columns and the tapped one has a
        // positive bar; `selectValue` then calls the chart's listener as a touch would.
        StandInRule.waitFor(() -> columns(chart).size() == count && columns(chart).get(column).getValues().get(0).getValue() > 0);
        chart.selectValue(new SelectedValue(column, 0, SelectedValue.SelectedValueType.COLUMN));
    }

    /** A sheet with bob as first reviewer and one line of points for Carol. */
    private void addSheet(String id, String status, String date, int bscore) {
        // The sheet's status decides whether its lines count: the rules test adds one sheet with
        // "3", which is summed, and one with "2", which is left out.
        Model.Quantify q = new Model.Quantify();
        q.id = id;
        q.status = status;
        q.attnEmployeeId = "1002";
        q.quantifyDate = date;
        standIn.store().addQuantify(q);
        Model.QuantifyRecord r = new Model.QuantifyRecord();
        r.id = id + "-line";
        r.quantifyId = id;
        r.employeeId = "1003";
        r.name = "Carol Wang";
        r.bscore = bscore;
        // The line's date is the sheet's date at midnight, so it falls on that day for daily and
        // monthly grouping.
        r.recordDate = date + " 00:00:00";
        standIn.store().addQuantifyRecord(r);
    }

    private PrizeBuckleTaskActivity myTargets(String account, String password) throws Exception {
        PrizeBuckleTaskActivity task = open(PrizeBuckleTaskActivity.class, openFromWorkbench(account, password, R.string.my_task_award));
        // Settling lets the first load finish, so later picks are not overwritten by it.
        StandInRule.settle();
        return task;
    }

    /** The monthly assessment, opened on this month. */
    private AwardBuckleTaskActivity assessment(String account, String password) throws Exception {
        PrizeBuckleTaskActivity task = myTargets(account, password);
        // The "more" entry opens a different screen per account: the assessment here, the
        // manager's detail for the manager, and for an employee with neither it is hidden.
        more(task, R.id.title11).performClick();
        return open(AwardBuckleTaskActivity.class, StandInRule.nextStartedActivity(task));
    }

    private AwardBuckleTaskActivity juneAssessment(String account, String password) throws Exception {
        return june(assessment(account, password));
    }

    private static AwardBuckleTaskActivity june(AwardBuckleTaskActivity assessment) throws Exception {
        assessment.findViewById(R.id.timeSelectTv).performClick();
        // Day 0 leaves the day wheel alone, so only the year and month change.
        pick(SEEDED.getYear(), SEEDED.getMonthValue(), 0);
        // `YearMonth.toString` gives "yyyy-MM", the form the field shows once the picked month has
        // loaded.
        waitText(assessment, R.id.timeSelectTv, SEEDED.toString());
        return assessment;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void myTargetsShowTheChosenMonthsTrendAndADaysRecords() throws Exception {
        PrizeBuckleTaskActivity task = myTargets("bob", "bob123");
        // Monthly mode, so the picked month's totals fill the value fields.
        task.findViewById(R.id.month_button).performClick();
        task.findViewById(R.id.cale_select_iv).performClick();
        pick(SEEDED.getYear(), SEEDED.getMonthValue(), 0);
        // June 2023: bob passed Carol's +6, -2 and +4 x 2 as her first reviewer
        waitText(task, R.id.value_total_tv, "14");
        assertEquals("-2", text(task, R.id.value_decut_tv));
        // Person-times count the award lines (+6, +4, +4), not the deduction.
        assertEquals("3", text(task, R.id.value_person_num_tv));
        // The ratio is deduction over award: 2/14 = 14.3%.
        assertEquals("14.3%", text(task, R.id.value_ratio_tv));

        task.findViewById(R.id.day_button).performClick();
        // Day mode shows "yyyy-MM-dd", ten characters, once the day is set.
        StandInRule.waitFor(() -> text(task, R.id.month_selected_tv).length() == 10);
        task.findViewById(R.id.point_detail_content_layout).performClick();
        RatioDetailActivity day = open(RatioDetailActivity.class, StandInRule.nextStartedActivity(task));
        day.findViewById(R.id.timeSelectLayout).performClick();
        // Day 4 of the seeded month holds the +6 and -2 lines.
        pick(SEEDED.getYear(), SEEDED.getMonthValue(), 4);
        waitText(day, R.id.header_total_value_tv, "6");
        assertEquals("-2", text(day, R.id.header_decut_tv));
        // 2/6 = 33.3%, one award and one deduction line, hence two rows.
        assertEquals("33.3%", text(day, R.id.header_ratio_tv));
        assertEquals(2, rows(day.findViewById(R.id.rotate_header_list_view)));
    }

    @Test
    public void aPickedDayLeadsTheBlockAndItsRecordListLink() throws Exception {
        PrizeBuckleTaskActivity task = myTargets("bob", "bob123");
        task.findViewById(R.id.cale_select_iv).performClick();
        pick(SEEDED.getYear(), SEEDED.getMonthValue(), 4);
        // after the first load the block shows the picked day and its figures; day 4 has +6 and -2
        String day = SEEDED.atDay(4).toString();
        // Waits for the first load to show the picked day rather than today.
        waitText(task, R.id.month_selected_tv, day);
        assertEquals("6", text(task, R.id.month_total_value_tv));
        assertEquals("-2", text(task, R.id.month_decut_tv));
        assertEquals("6", text(task, R.id.value_total_tv));
        task.findViewById(R.id.point_detail_content_layout).performClick();
        Intent link = StandInRule.nextStartedActivity(task);
        assertEquals(RatioDetailActivity.class.getName(), link.getComponent().getClassName());
        // The record list link carries the picked day as its "date" extra.
        assertEquals(day, link.getStringExtra("date"));

        // monthly: this month, then the picked month with its figures
        task.findViewById(R.id.month_button).performClick();
        // Switching back to monthly starts from the current month, not the picked one.
        waitText(task, R.id.month_selected_tv, YearMonth.now().toString());
        task.findViewById(R.id.cale_select_iv).performClick();
        pick(SEEDED.getYear(), SEEDED.getMonthValue(), 0);
        waitText(task, R.id.month_selected_tv, SEEDED.toString());
        assertEquals("14", text(task, R.id.month_total_value_tv));
        assertEquals("-2", text(task, R.id.month_decut_tv));
        assertEquals("3", text(task, R.id.month_person_num_tv));
    }

    @Test
    public void theStageAssessmentOpensTheStageDetailAndTheRatioDetail() throws Exception {
        AwardBuckleTaskActivity assessment = assessment("bob", "bob123");
        // this month: today's stage is marked, the stages not yet begun show "一"
        int today = Math.min((LocalDate.now().getDayOfMonth() - 1) / 7, 3);
        ListView stages = assessment.findViewById(R.id.award_list);
        StandInRule.waitFor(() -> stages.getAdapter() != null && rows(stages) == 4);
        for (int i = 0; i < 4; i++) {
            // `getView` builds each row straight from the adapter, so rows can be checked without
            // laying out the list.
            View stage = stages.getAdapter().getView(i, null, stages);
            assertEquals(i == today, stage.findViewById(R.id.currentIv).getVisibility() == View.VISIBLE);
            if (i > today) {
                assertEquals("一", ((TextView) stage.findViewById(R.id.scoreTv)).getText().toString());
            }
        }
        june(assessment);
        // stages of 10 award and 4 deduction points, 2 person-times, a ratio of at least 20%: June is short of
        // 4+2+10+10 award, 2+4+4+4 deduction points, 0+1+2+2 person-times and 1 point to reach 20% of 14
        waitText(assessment, R.id.monthCutScoreTv, "-46");
        assertEquals("-1", text(assessment, R.id.scaleCutTv));
        assertEquals("-26", text(assessment, R.id.prizeTaskSumCut));
        assertEquals("-14", text(assessment, R.id.buckleTaskSumCut));
        assertEquals("-5", text(assessment, R.id.personTimeSumCut));
        assertEquals("14.3%", text(assessment, R.id.scaleComTv));
        // The ratio target of 20% is met at 14.3% of the award only with 1 more point (2.8 of 14),
        // hence the -1.
        assertEquals("20%", text(assessment, R.id.scaleTargetTv));
        assertEquals(4, rows(assessment.findViewById(R.id.award_list)));

        assessment.findViewById(R.id.prizeTaskLayout).performClick();
        PrizeTaskDetailActivity stage = open(PrizeTaskDetailActivity.class, StandInRule.nextStartedActivity(assessment));
        // A real value of 6 against a target of 10 matches the first stage's award shortfall of 4.
        waitText(stage, R.id.realTv, "6");
        assertEquals("10", text(stage, R.id.targetTv));
        StandInRule.waitFor(() -> rows(stage.findViewById(R.id.listView)) == 1);

        assessment.findViewById(R.id.scaleLayout).performClick();
        RatioTaskDetailActivity ratio = open(RatioTaskDetailActivity.class, StandInRule.nextStartedActivity(assessment));
        // The ratio detail shows the month's totals: 14 award, -2 deduction, 3 person-times, in
        // two list rows.
        waitText(ratio, R.id.prizeTv, "14");
        assertEquals("-2", text(ratio, R.id.buckleTv));
        assertEquals("3", text(ratio, R.id.personTimeTv));
        StandInRule.waitFor(() -> rows(ratio.findViewById(R.id.listView)) == 2);
    }

    @Test
    public void theRatioDetailShowsItsRatioWhenTheAppIsInSpanish() throws Exception {
        AwardBuckleTaskActivity assessment = june(assessment("bob", "bob123"));
        // Keeps the default locale, because `setLocale` changes it and the `finally` block must
        // restore it for later tests.
        Locale locale = Locale.getDefault();
        ContextUtils.setLocale(assessment, ContextUtils.spanish);
        try {
            assessment.findViewById(R.id.scaleLayout).performClick();
            RatioTaskDetailActivity ratio = open(RatioTaskDetailActivity.class, StandInRule.nextStartedActivity(assessment));
            waitText(ratio, R.id.prizeTv, "14");
            // The expected text comes from `String.valueOf`, which ignores the locale, so the
            // field must show a period even in Spanish.
            assertEquals(String.valueOf(0.143 * 100), text(ratio, R.id.scaleTv));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aMonthlyTaskCostsOnlyTheTargetsItMisses() throws Exception {
        AwardBuckleTaskActivity assessment = juneAssessment("david", "david123");
        // 20 of 30 award points, 5 of 10 deduction points, 4 of 5 person-times; 5/20 = 25% meets the 25% ratio
        waitText(assessment, R.id.monthCutScoreTv, "-16");
        assertEquals("-10", text(assessment, R.id.prizeTaskPlanCut));
        assertEquals("20", text(assessment, R.id.prizeTaskComCut));
        assertEquals("-5", text(assessment, R.id.buckleTaskPlanCut));
        assertEquals("-1", text(assessment, R.id.personMonthPlanTv));
        // Shown with one decimal: 5/20 gives "25.0%".
        assertEquals("25.0%", text(assessment, R.id.scaleComTv));

        assessment.findViewById(R.id.prizeTaskLayout).performClick();
        MonthTaskDetailActivity month = open(MonthTaskDetailActivity.class, StandInRule.nextStartedActivity(assessment));
        // Target 30 and real 20 for the month, from two award lines.
        assertEquals("30", text(month, R.id.targetTv));
        assertEquals("20", text(month, R.id.realTv));
        StandInRule.waitFor(() -> rows(month.findViewById(R.id.listView)) == 2);
    }

    @Test
    public void theManagerSeesEachReviewedEmployeesCompletion() throws Exception {
        PrizeBuckleTaskActivity task = myTargets("alice", "alice123");
        more(task, R.id.title11).performClick();
        ManagerCheckDetailActivity manager = open(ManagerCheckDetailActivity.class, StandInRule.nextStartedActivity(task));
        // Tapping the title opens the month picker used next.
        manager.findViewById(R.id.title_layout).performClick();
        pick(SEEDED.getYear(), SEEDED.getMonthValue(), 0);
        RecyclerView list = manager.findViewById(R.id.person_list);
        // Lays out and polls until the row shows the picked month's 14.0, since rows exist only
        // after layout and data.
        StandInRule.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            View bob = find(list, "Bob Li");
            return bob != null && "14.0".contentEquals(((TextView) bob.findViewById(R.id.sumPrizeTv)).getText());
        });
        // Two reviewed employees in the picked month.
        assertEquals(2, list.getAdapter().getItemCount());
        View bob = find(list, "Bob Li");
        assertEquals("2.0", ((TextView) bob.findViewById(R.id.sumBuckleTv)).getText().toString());
        assertEquals("3", ((TextView) bob.findViewById(R.id.personTimeTv)).getText().toString());
        View david = find(list, "David Zhang");
        assertEquals("20.0", ((TextView) david.findViewById(R.id.sumPrizeTv)).getText().toString());
        // The second employee's ratio is 5/20, as in the monthly task test.
        assertEquals("25.0%", ((TextView) david.findViewById(R.id.scaleTv)).getText().toString());
    }

    @Test
    public void theFirstReviewersStatisticsShowTheMonthItsDaysAndTheAnalysis() throws Exception {
        BuckleAwardCheckActivity check = open(BuckleAwardCheckActivity.class,
                openFromWorkbench("bob", "bob123", R.string.first_review_statistics));
        check.findViewById(R.id.cale_select_tv).performClick();
        pick(SEEDED.getYear(), SEEDED.getMonthValue(), 0);
        waitText(check, R.id.award_point_content_tv, "14");
        assertEquals("-2", text(check, R.id.deduct_point_content_tv));
        assertEquals("3", text(check, R.id.person_time_tv));
        assertEquals("14.3%", text(check, R.id.ar_prop_content_tv));
        // The button shows the month's total cost, the same -46 as the assessment.
        assertEquals("-46", text(check, R.id.deduct_point_btn));

        // the 30 days of June; the list of day 1 has come (the pull-down refresh is back at rest)
        PtrFrameLayout events0 = check.findViewById(R.id.rotate_header_grid_view_frame);
        // One column per day of the month; `mStatus` is read by reflection as a byte, and
        // `PTR_STATUS_INIT` means the pull-down refresh has finished.
        StandInRule.waitFor(() -> columns(check.findViewById(R.id.chart)).size() == SEEDED.lengthOfMonth()
                && (byte) ReflectionHelpers.getField(events0, "mStatus") == PtrFrameLayout.PTR_STATUS_INIT);
        // Column 3 is day 4, whose figures follow.
        tapColumn(check.findViewById(R.id.chart), 3, SEEDED.lengthOfMonth());
        waitText(check, R.id.prize_point_content, "6");
        assertEquals("-2", text(check, R.id.cut_point_content));
        assertEquals("2", text(check, R.id.person_num_content_tv));
        RecyclerView events = check.findViewById(R.id.result_rv);
        // Day 4 has two lines, so two events.
        StandInRule.waitFor(() -> events.getAdapter().getItemCount() == 2);

        more(check, R.id.template).performClick();
        BuckleAwardStatisticActivity statistic = open(BuckleAwardStatisticActivity.class, StandInRule.nextStartedActivity(check));
        StandInRule.settle();
        View ratio = statistic.findViewById(R.id.prize_ratio_container);
        ratio.findViewById(R.id.time_select).performClick();
        // Month 0 leaves the month wheel alone, so only the year is picked.
        pick(SEEDED.getYear(), 0, 0);
        StandInRule.settle();   // this year's chart, shown first, has a bar in that month too
        // Twelve month columns; index month-1 selects the seeded month.
        tapColumn(ratio.findViewById(R.id.chart_total), SEEDED.getMonthValue() - 1, 12);
        StandInRule.waitFor(() -> "14".contentEquals(((TextView) ratio.findViewById(R.id.award_point_content_tv)).getText()));
        assertEquals("14.3%", ((TextView) ratio.findViewById(R.id.ratio_content_tv)).getText().toString());
        assertEquals("-2", ((TextView) ratio.findViewById(R.id.dis_point_content_tv)).getText().toString());

        View people = statistic.findViewById(R.id.person_num_container);
        // Moving right should land on the current month, which the next line asserts before
        // picking.
        people.findViewById(R.id.right).performClick();
        assertEquals(YearMonth.now().toString(), ((TextView) people.findViewById(R.id.time_select)).getText().toString());
        people.findViewById(R.id.time_select).performClick();
        pick(SEEDED.getYear(), SEEDED.getMonthValue(), 0);
        // one person (Carol) awarded in each of the first two stages of June
        StandInRule.waitFor(() -> SEEDED.toString().contentEquals(((TextView) people.findViewById(R.id.time_select)).getText())
                && "1".contentEquals(((TextView) people.findViewById(R.id.person_num_content_tv)).getText()));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aYearSumsThePassedSheetsOfEveryMonthAndLeavesOutSheetsUnderReview() throws Exception {
        for (Model.QuantifyRecord r : standIn.store().quantifyRecords(null)) {
            if (!r.recordDate.startsWith(SEEDED.toString())) {
                // In January, last month's seeded lines would fall in the picked year; moving them
                // out keeps the yearly sum to this test's lines.
                r.recordDate = "2000-01-01 00:00:00";   // in January last month's seeded lines would fall in the picked year
            }
        }
        // The month after `SEEDED` in the same year: `% 12 + 1` turns 6 into 7 and 12 into 1, so
        // the sheet always stays within the picked year.
        addSheet("qt-feb", "3", SEEDED.withMonth(SEEDED.getMonthValue() % 12 + 1) + "-10", 5);
        // Status "2" marks a sheet under review, so its 50 points must not appear in the total.
        addSheet("qt-open", "2", SEEDED + "-20", 50);

        PrizeBuckleTaskActivity task = myTargets("bob", "bob123");
        task.findViewById(R.id.year_button).performClick();
        task.findViewById(R.id.cale_select_iv).performClick();
        pick(SEEDED.getYear(), 0, 0);
        // June's 14 and -2 plus February's +5; the sheet under review adds nothing
        waitText(task, R.id.value_total_tv, "19");
        assertEquals("-2", text(task, R.id.value_decut_tv));
        // The four award lines: three seeded and one added.
        assertEquals("4", text(task, R.id.value_person_num_tv));
        // 2/19 = 10.5%.
        assertEquals("10.5%", text(task, R.id.value_ratio_tv));
    }

    @Test
    public void anEmployeeWithoutATaskOrAuditRightsHasNothingMoreToOpen() throws Exception {
        PrizeBuckleTaskActivity task = myTargets("carol", "carol123");
        // Polls because the entry is hidden only after the account's rights have loaded.
        StandInRule.waitFor(() -> more(task, R.id.title11).getVisibility() == View.GONE);
    }
}
