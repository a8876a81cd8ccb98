package com.meltatec.enterprise;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.RankingActivity;
import com.meltatec.enterprise.Activitys.RankingScoreDetailActivity;
import com.meltatec.enterprise.CustomViews.wheelview.WheelView;
import com.meltatec.framework.models.RankPersonInfo;
import com.meltatec.server.Model;
import com.meltatec.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My ranking (RankingActivity) and a ranking report's month, phase and total tabs, against the stand-in's stored scores. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** This month: Carol +12 (value 4), Bob +7, David -3 on passed sheets, Alice +50 on a sheet still under review; Eva +30 a year ago. */
    @Before
    public void scores() {
        // The old records are backdated before the new ones are added, so only the store's own
        // records are moved.
        for (Model.QuantifyRecord r : standIn.store().quantifyRecords(null)) {
            r.recordDate = "2000-01-01 00:00:00";   // the seeded records count in the totals only
        }
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Ids 1001 to 1005 are the employees the rows show; status "3" is a passed sheet and "2"
        // one under review, the same codes total() filters on.
        record("1003", 12, 4, "3", Calendar.getInstance());
        record("1002", 7, 0, "3", Calendar.getInstance());
        record("1004", -3, 0, "3", Calendar.getInstance());
        record("1001", 50, 0, "2", Calendar.getInstance());
        record("1005", 30, 0, "3", lastYear);
    }

    /**
     * Each record gets its own new sheet in company c1 with the given status, so that status
     * applies to this record alone. The date is written to the second in the same pattern as the
     * backdated records.
     */
    private Model.QuantifyRecord record(String employeeId, int bscore, int opScore, String status, Calendar date) {
        Store store = standIn.store();
        Model.Quantify q = new Model.Quantify();
        q.id = store.newId();
        q.companyId = "c1";
        q.quantifyName = "Ranking test";
        q.status = status;
        store.addQuantify(q);
        Model.QuantifyRecord r = new Model.QuantifyRecord();
        r.id = store.newId();
        r.quantifyId = q.id;
        r.employeeId = employeeId;
        r.bscore = bscore;
        r.opScore = opScore;
        r.recordDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date.getTime());
        store.addQuantifyRecord(r);
        return r;
    }

    /** What the stored data give as a person's total: base + seniority B score + every record (times num) on a passed sheet. */
    private long total(String employeeId) {
        Store store = standIn.store();
        Model.Employee e = store.findEmployee(employeeId);
        // Starts from the base and seniority scores as a double and rounds once at the end, so
        // fractions add up before rounding.
        double sum = e.baseBscore + e.workingAgeBscore;
        for (Model.QuantifyRecord r : store.quantifyRecords(null)) {
            Model.Quantify q = store.findQuantify(r.quantifyId);
            // Only records on passed sheets not flagged as deleted count. One with isEventCount
            // set adds bscore times num, so 5 with num 3 adds 15.
            if (employeeId.equals(r.employeeId) && "3".equals(q.status) && !"1".equals(q.delFlag)) {
                sum += r.isEventCount == 0 ? r.bscore : r.bscore * r.num;
            }
        }
        return Math.round(sum);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<RankPersonInfo> persons(RankingScoreDetailActivity detail) {
        ListView list = detail.findViewById(R.id.rankingDetail_lv);
        List<RankPersonInfo> out = new ArrayList<>();
        // The adapter is checked on each pass, so this returns an empty list until the list has an
        // adapter; entries that are not RankPersonInfo are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RankPersonInfo) {
                out.add((RankPersonInfo) item);
            }
        }
        return out;
    }

    /** The ranking as the list shows it: "name rank score" per row, best first. */
    private static List<String> rows(RankingScoreDetailActivity detail) {
        List<String> out = new ArrayList<>();
        for (RankPersonInfo p : persons(detail)) {
                // For report type "3" the row shows the average score; otherwise it shows
                // getBscoreMonth1's text.
                out.add(p.getName() + " " + p.getRankNum() + " " + ("3".equals(detail.getScoreItem().getReportType())
                        ? String.valueOf(p.getAvgScore()) : p.getBscoreMonth1()));
        }
        return out;
    }

    /**
     * Waits for the rows to match; if they never do, the timeout is replaced by an assertEquals
     * failure that shows both the expected and the actual rows.
     */
    private static void waitForRows(RankingScoreDetailActivity detail, String... expected) throws Exception {
        try {
            StandInRule.waitFor(() -> rows(detail).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), rows(detail));
        }
    }

    /** Logs in as carol, opens my ranking and then its report at position; returns the report's screen. */
    private RankingScoreDetailActivity openReport(int position) throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        ListView reports = ranking.findViewById(R.id.score_lv);
        // The personal ranking lists two reports: the tests open position 0 as the B score ranking
        // and position 1 as the team report.
        StandInRule.waitFor(() -> reports.getAdapter().getCount() == 2);
        reports.performItemClick(null, position, position);
        Intent opened = StandInRule.nextStartedActivity(ranking);
        return Robolectric.buildActivity(RankingScoreDetailActivity.class, opened).setup().get();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void myRankItemShowsMyScoresAndAReportRanksItsFirstGroupForThisMonth() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        ((ListView) main.findViewById(R.id.mine_menu_lv)).performItemClick(null, 1, 1);
        // Item 1 of the personal centre menu opens the ranking screen.
        Intent opened = StandInRule.nextStartedActivity(main);
        assertEquals(RankingActivity.class.getName(), opened.getComponent().getClassName());

        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, opened).setup().get();
        ListView reports = ranking.findViewById(R.id.score_lv);
        // Waits on both the report list and the total text, so the header is read only once it is
        // filled.
        StandInRule.waitFor(() -> reports.getAdapter().getCount() == 2 && !text(ranking, R.id.sumScore_tv).isEmpty());
        assertEquals("Carol Wang(MT0003)Sales", text(ranking, R.id.userName_tv) + text(ranking, R.id.userNum_tv)
                + text(ranking, R.id.job_tv));
        // total = base + seniority + passed records; this month 12; this year 12; this month's value 4
        assertEquals(total("1003") + " 12 12 4", text(ranking, R.id.sumScore_tv) + " " + text(ranking, R.id.monthScore_tv) + " "
                + text(ranking, R.id.phaseScore_tv) + " " + text(ranking, R.id.monthValue_tv));
        // The first report row's label is read from a view that the adapter builds on request.
        assertEquals("B score ranking", ((TextView) reports.getAdapter().getView(0, null, reports)
                .findViewById(R.id.rankingType_tv)).getText().toString());

        reports.performItemClick(null, 0, 0);
        RankingScoreDetailActivity detail = Robolectric.buildActivity(RankingScoreDetailActivity.class,
                StandInRule.nextStartedActivity(ranking)).setup().get();
        // Head Office and everyone below it; Alice's sheet under review does not count; ties share a place
        waitForRows(detail, "Carol Wang 1 12", "Bob Li 2 7", "Alice Chen 3 0", "Eva Liu 3 0", "David Zhang 5 -3");
        // The group button starts on the top group, and the header gives this account's place:
        // first with 12.
        assertEquals("Head Office", text(detail, R.id.typeSelect_btn));
        assertEquals("B score ranking (No.1)", text(detail, R.id.ranking_tv));
    }

    @Test
    public void thePhaseTabRanksThisYearAndTheTotalTabAddsBaseAndSeniorityToAllRecords() throws Exception {
        RankingScoreDetailActivity detail = openReport(0);
        waitForRows(detail, "Carol Wang 1 12", "Bob Li 2 7", "Alice Chen 3 0", "Eva Liu 3 0", "David Zhang 5 -3");
        detail.findViewById(R.id.phase_ranking_tv).performClick();
        // This year's records are the same as this month's, so the rows cannot change; settling
        // lets any reload finish before they are compared directly.
        StandInRule.settle();
        assertEquals(Arrays.asList("Carol Wang 1 12", "Bob Li 2 7", "Alice Chen 3 0", "Eva Liu 3 0", "David Zhang 5 -3"),
                rows(detail));
        detail.findViewById(R.id.sum_ranking_tv).performClick();
        // The test takes a last-row score above 100 as the sign that totals have replaced the
        // month scores.
        StandInRule.waitFor(() -> persons(detail).size() == 5 && persons(detail).get(4).getBscoreMonth() > 100);
        List<RankPersonInfo> ranked = persons(detail);
        for (int i = 0; i < ranked.size(); i++) {
            RankPersonInfo p = ranked.get(i);
            assertEquals(total(p.getEmployeeId()), Math.round(p.getBscoreMonth()));
            // Totals must fall strictly and ranks run 1, 2, 3 with no ties; the header's place
            // must match the logged-in employee's row.
            assertTrue(i == 0 || ranked.get(i - 1).getBscoreMonth() > p.getBscoreMonth());
            assertEquals(String.valueOf(i + 1), p.getRankNum());
            if (p.getEmployeeId().equals("1003")) {
                assertEquals("B score ranking (No." + (i + 1) + ")", text(detail, R.id.ranking_tv));
            }
        }
    }

    @Test
    public void theGroupAndMonthPickersChooseWhomAndWhichMonthToRank() throws Exception {
        RankingScoreDetailActivity detail = openReport(0);
        waitForRows(detail, "Carol Wang 1 12", "Bob Li 2 7", "Alice Chen 3 0", "Eva Liu 3 0", "David Zhang 5 -3");
        detail.findViewById(R.id.typeSelect_btn).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.selet_listview)).performItemClick(null, 1, 1);
        // Position 1 of the group list is Sales, which leaves two rows.
        waitForRows(detail, "Carol Wang 1 12", "Bob Li 2 7");
        assertEquals("Sales", text(detail, R.id.typeSelect_btn));
        // last month nobody has a record: one shared first place
        detail.findViewById(R.id.timeSelect_btn).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.selet_listview)).performItemClick(null, 1, 1);
        // With no record in the previous month, both people score 0 and share rank 1.
        waitForRows(detail, "Bob Li 1 0", "Carol Wang 1 0");
    }

    @Test
    public void thePhasePickerTakesTheChosenMonthsAndRefusesAStartAfterTheEnd() throws Exception {
        RankingScoreDetailActivity detail = openReport(0);
        waitForRows(detail, "Carol Wang 1 12", "Bob Li 2 7", "Alice Chen 3 0", "Eva Liu 3 0", "David Zhang 5 -3");
        detail.findViewById(R.id.phase_ranking_tv).performClick();
        StandInRule.settle();
        Button time = detail.findViewById(R.id.timeSelect_btn);
        time.performClick();
        PopupWindow picker = popup();
        WheelView startYear = picker.getContentView().findViewById(R.id.start_picker).findViewById(R.id.year);
        // Only the start year wheel moves back one step; the button text checked below shows the
        // start month as January.
        startYear.setCurrentItem(startYear.getCurrentItem() - 1);
        picker.getContentView().findViewById(R.id.tv_ensure).performClick();
        // from January last year: Eva's record of a year ago counts
        String[] fromLastYear = {"Eva Liu 1 30", "Carol Wang 2 12", "Bob Li 3 7", "Alice Chen 4 0", "David Zhang 5 -3"};
        waitForRows(detail, fromLastYear);
        // The button shows last year followed by /01-.
        assertTrue(time.getText().toString().startsWith((Calendar.getInstance().get(Calendar.YEAR) - 1) + "/01-"));

        time.performClick();
        // The start wheel goes forward one and the end wheel back one, putting the end a year
        // before the start.
        startYear.setCurrentItem(startYear.getCurrentItem() + 1);
        WheelView endYear = picker.getContentView().findViewById(R.id.end_picker).findViewById(R.id.year);
        endYear.setCurrentItem(endYear.getCurrentItem() - 1);
        picker.getContentView().findViewById(R.id.tv_ensure).performClick();
        // The refused range raises the toast and leaves the rows of the accepted range as they
        // were.
        assertEquals(detail.getString(R.string.start_time_small_than_overtime), ShadowToast.getTextOfLatestToast());
        StandInRule.settle();
        assertEquals(Arrays.asList(fromLastYear), rows(detail));
        // the refused months are not kept: another group is ranked over the range shown
        detail.findViewById(R.id.typeSelect_btn).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.selet_listview)).performItemClick(null, 1, 1);
        waitForRows(detail, "Carol Wang 1 12", "Bob Li 2 7");
    }

    @Test
    public void aTeamReportRanksTheDepartmentsByTheirMembersAverage() throws Exception {
        RankingScoreDetailActivity detail = openReport(1);
        // Sales (12 + 7) / 2; Production with Quality (-3 + 0) / 2
        waitForRows(detail, "Sales 1 9.5", "Production 2 -1.5");
        // The team report's group button names the department ranking instead of a group.
        assertEquals("Department ranking", text(detail, R.id.typeSelect_btn));
        detail.findViewById(R.id.sum_ranking_tv).performClick();
        // Each department's expected total is the average of its two members' total(). The branch
        // follows the larger average, and equal averages share rank 1.
        double sales = (total("1002") + total("1003")) / 2.0;
        double production = (total("1004") + total("1005")) / 2.0;
        if (sales >= production) {
            waitForRows(detail, "Sales 1 " + sales, "Production " + (sales == production ? 1 : 2) + " " + production);
        } else {
            waitForRows(detail, "Production 1 " + production, "Sales 2 " + sales);
        }
    }

    @Test
    public void aLineWithTimesCountsItsScoreThatManyTimes() throws Exception {
        // The new record of 5 with num 3 shows as 15 for this month, ranked above the 12 that was
        // first before.
        Model.QuantifyRecord r = record("1005", 5, 0, "3", Calendar.getInstance());
        r.num = 3;
        waitForRows(openReport(0), "Eva Liu 1 15", "Carol Wang 2 12", "Bob Li 3 7", "Alice Chen 4 0", "David Zhang 5 -3");
    }

    @Test
    public void aReportScreenWithoutItsReportCloses() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        // Built without an intent, the report screen has no report to show; only create is run,
        // and the screen is already finishing.
        RankingScoreDetailActivity detail = Robolectric.buildActivity(RankingScoreDetailActivity.class).create().get();
        assertTrue(detail.isFinishing());
    }
}
