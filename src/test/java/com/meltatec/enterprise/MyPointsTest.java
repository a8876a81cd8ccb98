/*
 * Checks the personal centre's points and value screens against sums recomputed from the store's
 * lines. personalCentre logs in and switches to tab 2, and openMenu or a click on the totals
 * starts the screen under test, which open checks by class name. pointsPage goes one level deeper:
 * it turns the pager, finds the page's fragment and picks the current month in the wheel popup.
 * seedMonth, times, bPoints and value filter the stored lines and add them up the way the
 * assertions expect. Most expected numbers therefore follow the seed data, while fixed points,
 * attendance and rates appear as literals.
 */
package com.meltatec.enterprise;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.DailyPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.FixedIntegralActivity;
import com.meltatec.enterprise.Activitys.IntegralDetailActivity;
import com.meltatec.enterprise.Activitys.IntegralTaskActivity;
import com.meltatec.enterprise.Activitys.IntegralValueActivity;
import com.meltatec.enterprise.Activitys.LotteryTicketActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.OtherIntegralActivity;
import com.meltatec.enterprise.Activitys.TotalIntegralActivity;
import com.meltatec.enterprise.Activitys.ValueEventActivity;
import com.meltatec.enterprise.CustomViews.wheelview.WheelView;
import com.meltatec.enterprise.Fragments.MyIntegralFragment;
import com.meltatec.enterprise.Fragments.MyValueFragment;
import com.meltatec.server.Model;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My points and value: the month overview and its drill-downs, value events, total points and lottery tickets. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsTest {
    /**
     * Tests log in and change stored sheets through this rule.
     */
    @Rule
    public StandInRule standIn = new StandInRule();
    /**
     * Set by personalCentre; openMenu and the tests that read main depend on personalCentre having
     * run first.
     */
    private MainActivity main;
    /** This month ("yyyy-MM"): the stand-in moves the seed's newest month (June 2024 in seed.json) to it. */
    private static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());

    /** Logs in and opens the personal centre. */
    private void personalCentre(String account, String password) throws Exception {
        standIn.logIn(account, password, "MT01");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(2).performClick();
    }

    /** Taps an item of the personal centre's menu (0 points and value, 2 lottery tickets) and opens the screen it starts. */
    private <T extends android.app.Activity> T openMenu(int position, Class<T> screen) throws Exception {
        ((ListView) main.findViewById(R.id.mine_menu_lv)).performItemClick(null, position, position);
        // The menu's click starts the next screen, which is checked by class and then built.
        return open(StandInRule.nextStartedActivity(main), screen);
    }

    private static <T extends android.app.Activity> T open(Intent intent, Class<T> screen) {
        // Checking the component before building gives a failure that names both classes when the
        // wrong screen was started.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The points and value screen of the user, showing the seed's month on the given page (0 points, 1 value). */
    private View pointsPage(String account, String password, int page) throws Exception {
        personalCentre(account, password);
        // Menu position 0 is the points and value entry.
        IntegralValueActivity points = openMenu(0, IntegralValueActivity.class);
        ((ViewPager) points.findViewById(R.id.viewPager)).setCurrentItem(page, false);
        // The page's root view is taken from its fragment, found by type, because both pages sit
        // in the same pager.
        View root = fragment(points, page == 0 ? MyIntegralFragment.class : MyValueFragment.class).getView();
        // The month is picked explicitly instead of relying on whatever month the page opened
        // with.
        pickSeedMonth(root.findViewById(R.id.monthTv));
        return root;
    }

    private static Fragment fragment(android.support.v4.app.FragmentActivity activity, Class<?> type) {
        // Returns the first fragment of the given type held by the support fragment manager, and
        // raises an AssertionError when there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks the seed's month in the month popup that the month text opens. */
    private static void pickSeedMonth(View monthText) {
        monthText.performClick();
        // The month wheels are in a popup window, reached through the application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView years = popup.getContentView().findViewById(R.id.year);
        // Searches only the first ten years of the wheel for the year in MONTH; if it is not among
        // them, the year wheel stays where it was.
        for (int i = 0; i < 10; i++) {
            if (MONTH.substring(0, 4).equals(years.getItemText(i))) {
                years.setCurrentItem(i);
                break;
            }
        }
        ((WheelView) popup.getContentView().findViewById(R.id.month)).setCurrentItem(Integer.parseInt(MONTH.substring(5)) - 1);
        // The month wheel is zero-based, so a month text of "06" parses to 6 and selects item 5;
        // tv_ensure then applies the choice.
        popup.getContentView().findViewById(R.id.tv_ensure).performClick();
    }

    private static void waitForFixedPoints(View page, String fixed) throws Exception {
        // The fixed points view is checked for null before its text is read, and the wait lasts
        // until it shows the expected value.
        StandInRule.waitFor(() -> page.findViewById(R.id.immobiScoreTv) != null && text(page, R.id.immobiScoreTv).equals(fixed));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The employee's lines on passed sheets dated in the seed's month, as the store holds them. */
    private List<Model.QuantifyRecord> seedMonth(String employeeId) {
        List<Model.QuantifyRecord> out = new ArrayList<>();
        // Keeps a line only when it belongs to the employee, its recordDate starts with MONTH, and
        // its sheet's status is "3" (passed).
        for (Model.QuantifyRecord r : standIn.store().quantifyRecords(null)) {
            if (r.employeeId.equals(employeeId) && r.recordDate.startsWith(MONTH)
                    && "3".equals(standIn.store().findQuantify(r.quantifyId).status)) {
                out.add(r);
            }
        }
        return out;
    }

    /** A line's score as the app counts it: times num when the line counts. */
    private static int times(Model.QuantifyRecord r, int score) {
        // A line with isEventCount 0 counts its score once; otherwise it counts score × num, so a
        // score of 4 with num 3 gives 12.
        return r.isEventCount == 0 ? score : score * r.num;
    }

    /** The B points of the lines, only awards (sign 1), only deductions (-1) or all (0). */
    private static int bPoints(List<Model.QuantifyRecord> lines, int sign) {
        int sum = 0;
        for (Model.QuantifyRecord r : lines) {
            // The sign is taken after the multiplication, so a line of -1 counted 3 times adds -3
            // to the deductions.
            int b = times(r, r.bscore);
            // Zero-point lines pass only when sign is 0, where they add nothing.
            if (sign == 0 || Integer.signum(b) == sign) {
                sum += b;
            }
        }
        return sum;
    }

    /** The output value of the lines of one opType (1 real, 2 virtual, 3 generated). */
    private static int value(List<Model.QuantifyRecord> lines, int opType) {
        int sum = 0;
        for (Model.QuantifyRecord r : lines) {
            // Lines of other opTypes add 0, and the same times rule applies to opScore.
            sum += r.opType == opType ? times(r, r.opScore) : 0;
        }
        return sum;
    }

    @Test
    public void thePersonalCentreOpensTheMonthsPointsSummedByKind() throws Exception {
        // Carol's points page for employee 1003.
        View page = pointsPage("carol", "carol123", 0);
        List<Model.QuantifyRecord> lines = seedMonth("1003");
        // Daily points are all B points of the month, awards and deductions together.
        int daily = bPoints(lines, 0);
        // attendance: sick leave 1 day (-1), overtime 3, sales 6; value points by the company's rates 0.5 / 0.2 / 1
        double other = -1 + 3 + 6 + value(lines, 1) * 0.5 + value(lines, 2) * 0.2 + value(lines, 3);
        double total = daily + 38 + other + 4;   // fixed 30 + 8, two sign-ins of 2
        // DecimalFormat "0.##" drops trailing zeros and keeps up to two decimals, so 57.0 is shown
        // as "57" and 57.5 as "57.5".
        StandInRule.waitFor(() -> text(page, R.id.totalScoreTv).equals(new java.text.DecimalFormat("0.##").format(total)));
        // Awards and deductions are shown apart, each summed by the sign of its lines.
        assertEquals("Awarded: " + bPoints(lines, 1), text(page, R.id.rewardTv));
        assertEquals("Deducted: " + bPoints(lines, -1), text(page, R.id.buckleTv));
        // Only the range of the rank is checked, so the other users' points do not fix the number.
        assertTrue(text(page, R.id.rankTv).matches("Rank: [1-5]"));
        // Fixed points load on their own, so the test waits for them separately.
        waitForFixedPoints(page, "38");
        assertEquals(String.valueOf(daily), text(page, R.id.dailyScoreTv));
        // The other points may have a fraction; Math.round rounds half up, so 10.5 is shown as
        // "11".
        assertEquals(String.valueOf(Math.round(other)), text(page, R.id.otherScoreTv));
        // Carol has no task points in the month.
        assertEquals("0", text(page, R.id.taskScoreTv));
    }

    @Test
    public void theOverviewDrillsIntoDailyFixedOtherAndTaskPoints() throws Exception {
        View page = pointsPage("david", "david123", 0);
        // David's fixed points are 28 for the month.
        waitForFixedPoints(page, "28");
        // The fragment's view has the points activity as its context, so the drill-down Intents
        // are taken from that activity.
        IntegralValueActivity points = (IntegralValueActivity) page.getContext();
        List<Model.QuantifyRecord> lines = seedMonth("1004");

        page.findViewById(R.id.lookDailyLayout).performClick();
        DailyPrizeBuckleActivity daily = open(shadowOf(points).getNextStartedActivity(), DailyPrizeBuckleActivity.class);
        ListView events = daily.findViewById(R.id.listView);
        // Each of the month's lines is listed as one daily event.
        StandInRule.waitFor(() -> events.getAdapter().getCount() == lines.size());
        events.performItemClick(null, 0, 0);
        IntegralDetailActivity detail = open(shadowOf(daily).getNextStartedActivity(), IntegralDetailActivity.class);
        assertEquals("Changeover under 20 minutes", text(detail.getWindow().getDecorView(), R.id.eventNameTv));
        assertEquals("Production June", text(detail.getWindow().getDecorView(), R.id.themeNameTv));
        // The first event's detail shows its name, its sheet's name and 8 B points.
        assertEquals("8", text(detail.getWindow().getDecorView(), R.id.bScoreTv));

        page.findViewById(R.id.lookImmobiLayout).performClick();
        FixedIntegralActivity fixed = open(shadowOf(points).getNextStartedActivity(), FixedIntegralActivity.class);
        ListView items = fixed.findViewById(R.id.listView);
        StandInRule.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        // The single fixed item shows its actual score as a double, "28.0".
        assertEquals("28.0", text(items.getAdapter().getView(0, null, items), R.id.actualScoreTv));

        page.findViewById(R.id.lookOtherLayout).performClick();
        OtherIntegralActivity other = open(shadowOf(points).getNextStartedActivity(), OtherIntegralActivity.class);
        View otherRoot = other.getWindow().getDecorView();
        // generated value 12 at rate 1; one day of other leave (-2) and one of absence (-5)
        StandInRule.waitFor(() -> text(otherRoot, R.id.valueScoreTv).equals("Points earned: 12.0"));
        // The attendance total is -2 + -5 = -7.
        assertEquals("Points earned: -7.0", text(otherRoot, R.id.attenScoreTv));
        assertEquals("Points earned: 6.0", text(otherRoot, R.id.overTimeScoreTv));
        otherRoot.findViewById(R.id.valueScoreTv).performClick();
        // Tapping the value points line opens a popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        page.findViewById(R.id.lookTaskLayout).performClick();
        View task = open(shadowOf(points).getNextStartedActivity(), IntegralTaskActivity.class).getWindow().getDecorView();
        // The task screen shows the month as yyyy-MM, followed by its four cuts.
        assertEquals(MONTH, text(task, R.id.timeTv));
        assertEquals("-3", text(task, R.id.prizeCutTv));
        assertEquals("-2", text(task, R.id.buckleCutTv));
        assertEquals("-1", text(task, R.id.personTimeCutTv));
        assertEquals("0", text(task, R.id.scaleCutTv));
    }

    @Test
    public void theValuePageListsTheMonthsValueEventsOfAKind() throws Exception {
        // Carol's value page, pager page 1.
        View page = pointsPage("carol", "carol123", 1);
        List<Model.QuantifyRecord> lines = seedMonth("1003");
        // Real value is the sum of the opType 1 values, and it is converted to points at a rate of
        // 0.5.
        StandInRule.waitFor(() -> text(page, R.id.realValueTv).equals("Real value: " + value(lines, 1)));
        assertEquals("Real value to points: " + new java.text.DecimalFormat("0.##").format(value(lines, 1) * 0.5),
                text(page, R.id.realPointTv));
        assertEquals("Virtual value: " + value(lines, 2), text(page, R.id.virtualValueTv));

        page.findViewById(R.id.lookRealLayout).performClick();
        // The drill-down Intent carries the month in the "time" extra.
        Intent intent = shadowOf((IntegralValueActivity) page.getContext()).getNextStartedActivity();
        assertEquals(MONTH, intent.getStringExtra("time"));
        ValueEventActivity events = open(intent, ValueEventActivity.class);
        ListView list = events.findViewById(R.id.listView);
        StandInRule.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        View detail = open(shadowOf(events).getNextStartedActivity(), IntegralDetailActivity.class).getWindow().getDecorView();
        assertEquals("Monthly sales target met", text(detail, R.id.eventNameTv));
        // The only real value event shows 20 as its value.
        assertEquals("20", text(detail, R.id.valueScoreTv));
    }

    @Test
    public void valueEventsFilterByEventType() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        // Opened directly with the month and valueType "3", so the list shows generated values
        // only.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValueEventActivity.class)
                .putExtra("time", MONTH).putExtra("valueType", "3");
        ValueEventActivity events = Robolectric.buildActivity(ValueEventActivity.class, intent).setup().get();
        ListView list = events.findViewById(R.id.listView);
        StandInRule.waitFor(() -> list.getAdapter().getCount() == 1);   // the generated value of an "other" event
        events.findViewById(R.id.eventTypeBtn).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.selet_listview);
        // The type list is in a popup; the same list view is clicked again after the button
        // reopens the popup.
        types.performItemClick(null, 1, 1);   // work events
        // Settling lets the filtered reload finish before the empty list is asserted.
        StandInRule.settle();
        assertEquals(0, list.getAdapter().getCount());
        events.findViewById(R.id.eventTypeBtn).performClick();
        types.performItemClick(null, 3, 3);   // other events
        StandInRule.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void totalPointsAreBaseAndSeniorityPlusEveryMonth() throws Exception {
        personalCentre("carol", "carol123");
        main.findViewById(R.id.mine_total_tv).performClick();
        TotalIntegralActivity total = open(StandInRule.nextStartedActivity(main), TotalIntegralActivity.class);
        ListView months = total.findViewById(R.id.listView);
        StandInRule.waitFor(() -> months.getAdapter() != null);
        // The expected total starts at 1000 base points plus 20, and each listed month's total is
        // added to it.
        int sum = 1000 + 20;
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            sum += Integer.parseInt(text(months.getAdapter().getView(i, null, months), R.id.totalScoreTv));
        }
        assertEquals(String.valueOf(sum), text(total.getWindow().getDecorView(), R.id.totalScoreTv));
        assertEquals("Base points: 1000", text(total.getWindow().getDecorView(), R.id.baseBscoreTv));
        View newest = months.getAdapter().getView(0, null, months);
        // The newest month is at position 0 and is shown without a leading zero, so a month of
        // "06" reads "6".
        assertEquals(String.valueOf(Integer.parseInt(MONTH.substring(5))), text(newest, R.id.timeTv));
        // Its awards and deductions equal the signed B sums of carol's lines in the month.
        assertEquals(String.valueOf(bPoints(seedMonth("1003"), 1)), text(newest, R.id.prizeScoreTv));
        assertEquals(String.valueOf(bPoints(seedMonth("1003"), -1)), text(newest, R.id.buckleScoreTv));
    }

    @Test
    public void theLotteryTicketsAreTheUnprintedOnes() throws Exception {
        personalCentre("carol", "carol123");
        // Menu position 2 is the lottery tickets.
        LotteryTicketActivity tickets = openMenu(2, LotteryTicketActivity.class);
        ListView list = tickets.findViewById(R.id.listView);
        StandInRule.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());   // the May ticket is printed already
        View ticket = list.getAdapter().getView(0, null, list);
        // The remaining ticket is worth 15 and comes from the sales target event.
        assertEquals("15", text(ticket, R.id.scoreTv));
        assertEquals("Monthly sales target met", text(ticket, R.id.eventNameTv));
        // The header text mentions the count of one ticket.
        assertTrue(text(tickets.getWindow().getDecorView(), R.id.tv).contains("1"));
    }

    @Test
    public void onlyPassedSheetsCountAndACountedEventCountsItsTimes() throws Exception {
        // Sheet qx starts in status "2", so seedMonth and the app both leave its lines out at
        // first.
        Model.Quantify sheet = new Model.Quantify();
        sheet.id = "qx";
        sheet.status = "2";
        standIn.store().addQuantify(sheet);
        standIn.store().addQuantifyRecord(line("qx1", 4, 1));   // counted: 4 points, 3 times
        standIn.store().addQuantifyRecord(line("qx2", 5, 0));   // not counted: 5 points once
        View page = pointsPage("carol", "carol123", 0);
        // Computed while qx is not yet passed, so this is the daily total without the two new
        // lines.
        String before = String.valueOf(bPoints(seedMonth("1003"), 0));
        StandInRule.waitFor(() -> page.findViewById(R.id.dailyScoreTv) != null && text(page, R.id.dailyScoreTv).equals(before));
        // Marking qx as passed and picking the month again makes the page reload.
        sheet.status = "3";
        pickSeedMonth(page.findViewById(R.id.monthTv));
        // The counted line adds 4 × 3 = 12 and the uncounted one adds 5 once, for 17 more in all.
        StandInRule.waitFor(() -> text(page, R.id.dailyScoreTv).equals(String.valueOf(Integer.parseInt(before) + 12 + 5)));
    }

    private static Model.QuantifyRecord line(String id, int bscore, int isEventCount) {
        // Builds a line of sheet qx for carol (1003) with num 3, dated the 25th of MONTH at
        // midnight, so seedMonth's date prefix matches it.
        Model.QuantifyRecord r = new Model.QuantifyRecord();
        r.id = id;
        r.quantifyId = "qx";
        r.employeeId = "1003";
        r.num = 3;
        r.bscore = bscore;
        r.isEventCount = isEventCount;
        r.recordDate = MONTH + "-25 00:00:00";
        return r;
    }
}
