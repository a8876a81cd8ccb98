/*
 * Robolectric tests for the task hall, "my tasks" and "my published tasks" screens, run against
 * the StandInRule store. Each test seeds tasks with task() and person(), logs in, then opens a
 * screen, either directly or from the intent a previous screen started. shows() polls until the
 * list's task names match the expected set, and opens() taps a row and checks the detail intent's
 * taskId and tab. pick() selects a row in the most recently shown popup, so a filter button must
 * be clicked just before it.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.TaskDetailActivity;
import com.meltatec.enterprise.Activitys.TaskHallActivity;
import com.meltatec.enterprise.Activitys.TaskMineActivity;
import com.meltatec.enterprise.Activitys.TaskMinePostedActivity;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.TaskHallMode;
import com.meltatec.framework.models.TaskMineMode;
import com.meltatec.framework.models.TaskMinePostedMode;
import com.meltatec.server.Model;
import com.meltatec.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task hall's lists: the hall (not signed up / signed up), my tasks (joined / in charge) and my published tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskHallTest {
    /**
     * Supplies the store, logIn, waitFor and settle that every helper and test below relies on.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /** This month's last day at this time: a time still ahead that lies in this month. */
    private static String monthEnd(String time) {
        Calendar c = Calendar.getInstance();
        // Moves the calendar to the last day of the current month, for example day 30 in a 30-day
        // month, keeping the current time of day.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Only the date part is formatted, then the given time is appended after a space.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + time;
    }

    /** A task of Bob's to everyone, created now, ending this month, with Bob in charge; Carol takes part when she joins. */
    private Model.TaskHallItem task(String name, String type, String status, boolean carolJoins) {
        Store store = standIn.store();
        Model.TaskHallItem t = new Model.TaskHallItem();
        // The id comes from the store, so it does not clash with ids the store already holds.
        t.id = store.newId();
        t.companyId = "c1";
        t.taskType = type;
        t.taskName = name;
        t.status = status;
        // "0" with no pushOrgIds; the hall test changes one task to "1" with an org id to narrow
        // who sees it.
        t.pushType = "0";
        t.createDate = Store.now();
        t.endDate = monthEnd("23:59:59");
        // Sign-up closes before the task ends, on the same last day of the month.
        t.signupEndDate = monthEnd("23:00:00");
        t.signupPoints = 4;
        t.kfType = 1;
        t.dzPoints = 1;
        t.createPersonID = "1002";
        t.createFullName = "Bob Li";
        t.attnEmployeeId = "1002";
        t.auditEmployeeId = "1001";
        // The task is stored first; each person row then points back to it through taskId.
        store.addTaskHallItem(t);
        // Bob is added with flag "1", the in-charge row; Carol, when she joins, gets flag "0".
        // Both rows carry isSignup "1".
        person(t, "1002", "Bob Li", "1");
        if (carolJoins) {
            person(t, "1003", "Carol Wang", "0");
        }
        return t;
    }

    private void person(Model.TaskHallItem t, String empId, String name, String flag) {
        Model.TaskHallEmployee r = new Model.TaskHallEmployee();
        r.id = standIn.store().newId();
        r.taskId = t.id;
        r.empId = empId;
        r.empName = name;
        r.flag = flag;
        r.isSignup = "1";
        r.createTime = Store.now();
        standIn.store().addTaskHallEmployee(r);
    }

    /** The task names a list shows. */
    private static List<String> names(Activity a) {
        ListView list = a.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        // A missing list or adapter yields an empty name list rather than failing.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The cast follows the adapter's item class; any item that is neither a hall item nor
            // a mine item is treated as a posted item.
            names.add(item instanceof TaskHallMode ? ((TaskHallMode) item).getTaskName()
                    : item instanceof TaskMineMode ? ((TaskMineMode) item).getTaskName() : ((TaskMinePostedMode) item).getTaskName());
        }
        return names;
    }

    /** Waits until the list shows these tasks and no others. */
    private static void shows(Activity a, String... tasks) throws Exception {
        Set<String> wanted = new HashSet<>(Arrays.asList(tasks));
        // Names are compared as sets, so row order is ignored.
        StandInRule.waitFor(() -> new HashSet<>(names(a)).equals(wanted));
        // After settling, the list is checked again, so a later reload that changes it still fails
        // the test.
        StandInRule.settle();
        assertEquals(wanted, new HashSet<>(names(a)));
        // The size check catches duplicate rows: names ["A","A"] form the set {"A"} but have size
        // 2, against 1 expected task.
        assertEquals(tasks.length, names(a).size());
    }

    /** Taps the row of this task; asserts that it opens the task's detail on this tab. */
    private static void opens(Activity a, Model.TaskHallItem t, int tab) throws Exception {
        ListView list = a.findViewById(R.id.listView);
        // The row position is the task's index among the displayed names.
        list.performItemClick(null, names(a).indexOf(t.taskName), 0);
        Intent detail = started(a, TaskDetailActivity.class);
        assertEquals(t.id, detail.getStringExtra("taskId"));
        // getIntExtra defaults to 0, so a missing tab extra reads as 0.
        assertEquals(tab, detail.getIntExtra("tab", 0));
    }

    private static void pick(int position) {
        // Reads the application's latest popup window, which is the one the preceding filter click
        // opened.
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selet_listview);
        rows.performItemClick(null, position, position);
    }

    /** The next start of this screen from the app (other screens' starts, such as the login's, set aside). */
    private static Intent started(Activity a, Class<? extends Activity> type) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        StandInRule.waitFor(() -> {
            // Each poll consumes one started intent; non-matching starts are dropped, so the wait
            // moves past them to later ones.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the screen that this screen starts next. */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // The screen is built from the captured intent, so it receives that intent's extras.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Built without extras, as if opened on its own.
        return Robolectric.buildActivity(type).setup().get();
    }

    // ---------------------------------------------------------------- the task hall

    @Test
    public void theWorkbenchOpensTheHallWhoseTabsListTasksOpenToMeAndThoseISignedUpFor() throws Exception {
        Model.TaskHallItem signed = task("Stock photos", "2", "3", true);
        standIn.store().findTaskHallItem("t7").signupEndDate = monthEnd("23:59:59");   // seeded sign-up: open all month
        standIn.logIn("carol", "carol123", "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_rv);
        String label = main.getString(R.string.task_hall_title);
        // its badge: open tasks I am in charge of or take part in
        Model.MyTaskCounts counts = standIn.store().myTaskCounts("1003");
        // The expected badge number is the sum of the two counts the store reports for employee
        // 1003.
        int open = counts.myTaskConscientiousNum + counts.myTaskParticipatesNum;
        assertTrue(open > 0);
        StandInRule.waitFor(() -> {
            // A RecyclerView creates no child rows until it is measured and laid out, so this is
            // repeated on each poll before searching for the label.
            menu.measure(0, 0);
            menu.layout(0, 0, 480, 4000);
            // Waits until the global count equals the store's sum and the menu row shows its hint
            // icon.
            return AppConstants.taskAuditNum == open && find(menu, label) != null
                    && find(menu, label).findViewById(R.id.hintIv).getVisibility() == View.VISIBLE;
        });
        find(menu, label).performClick();
        TaskHallActivity hall = open(main, TaskHallActivity.class);
        // The first tab lists the seeded task only; Carol's own "Stock photos" appears under the
        // sign-up tab instead.
        shows(hall, "Catalogue photos");
        opens(hall, standIn.store().findTaskHallItem("t9"), 2);

        // Switches to the tab of tasks Carol has signed up for; rows there open the detail with
        // tab 1, not tab 2.
        hall.findViewById(R.id.sign_up_tv).performClick();
        shows(hall, "Stock photos", "Trade fair booth");
        opens(hall, signed, 1);
    }

    @Test
    public void theHallLeavesOutTasksIHaveAPartInWhoseSignUpClosedOrNotMeantForMe() throws Exception {
        // Apart from "Open", each task differs from it in one field: Carol joined it, its sign-up
        // end is in the past, its type is "1", its status is "4", or it is pushed only to org d4.
        task("Open", "2", "3", false);
        task("Joined", "2", "3", true);
        task("Closed", "2", "3", false).signupEndDate = "2024-06-01 18:00:00";
        task("Specified", "1", "3", false);
        task("In progress", "2", "4", false);
        Model.TaskHallItem quality = task("For quality", "2", "3", false);
        quality.pushType = "1";
        quality.pushOrgIds.add("d4");
        standIn.logIn("carol", "carol123", "MT01");
        TaskHallActivity hall = open(TaskHallActivity.class);
        shows(hall, "Catalogue photos", "Open");
    }

    @Test
    public void theTimeFilterListsTheTasksEndingInTheMonthChosen() throws Exception {
        task("Stock photos", "2", "3", false);
        standIn.logIn("carol", "carol123", "MT01");
        TaskHallActivity hall = open(TaskHallActivity.class);
        shows(hall, "Stock photos", "Catalogue photos");
        // Opens the time filter popup; after the pick, the button's text becomes the chosen month
        // in yyyy-MM form.
        hall.findViewById(R.id.tvQuanBu).performClick();
        pick(2);   // this month
        shows(hall, "Stock photos");
        assertEquals(new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime()),
                ((TextView) hall.findViewById(R.id.tvQuanBu)).getText().toString());
    }

    // ---------------------------------------------------------------- my tasks

    @Test
    public void myTasksListTheTasksIJoinedAndThoseIAmInChargeOf() throws Exception {
        Model.TaskHallItem joined = task("Stock photos", "2", "4", true);
        Model.TaskHallItem mine = task("Window display", "1", "3", false);
        // The only person row on this task is Bob's in-charge row; giving it Carol's id makes her
        // the person in charge, without a separate participant row.
        standIn.store().taskHallEmployees(mine.id).get(0).empId = "1003";
        standIn.logIn("carol", "carol123", "MT01");
        TaskHallActivity hall = open(TaskHallActivity.class);
        hall.findViewById(R.id.mineTaskTv).performClick();
        TaskMineActivity tasks = open(hall, TaskMineActivity.class);
        // The default tab mixes the tasks she is in charge of and those she joined, seeded ones
        // included.
        shows(tasks, "Window display", "Stock photos", "Customer survey", "Trade fair booth", "Improve packaging line");
        // Rows on this tab open the detail with tab 5; rows on the in-charge tab use tab 6.
        opens(tasks, joined, 5);

        tasks.findViewById(R.id.responsible_tv).performClick();
        shows(tasks, "Window display");
        opens(tasks, mine, 6);
    }

    @Test
    public void myTasksFilterByStatusAndType() throws Exception {
        task("Old stock", "1", "5", true);
        standIn.logIn("carol", "carol123", "MT01");
        TaskMineActivity tasks = open(TaskMineActivity.class);
        // The starting list leaves out the finished "Old stock".
        shows(tasks, "Customer survey", "Trade fair booth", "Improve packaging line");
        tasks.findViewById(R.id.statusBtn).performClick();
        pick(4);   // finished
        shows(tasks, "Old stock");
        tasks.findViewById(R.id.statusBtn).performClick();
        pick(0);   // open, in progress or overdue
        shows(tasks, "Customer survey", "Trade fair booth", "Improve packaging line");
        // The type filter is applied after the status filter is set back to row 0.
        tasks.findViewById(R.id.typeBtn).performClick();
        pick(1);   // specified tasks
        shows(tasks, "Trade fair booth");
    }

    // ---------------------------------------------------------------- my published tasks

    @Test
    public void myPublishedTasksListThoseUnderWayAndThoseUnderReview() throws Exception {
        Model.TaskHallItem ongoing = task("Stock photos", "2", "4", false);
        Model.TaskHallItem checking = task("Window display", "1", "1", false);
        // Bob logs in because task() makes him the creator of both tasks.
        standIn.logIn("bob", "bob123", "MT01");
        TaskHallActivity hall = open(TaskHallActivity.class);
        hall.findViewById(R.id.minePostedTv).performClick();
        TaskMinePostedActivity posted = open(hall, TaskMinePostedActivity.class);
        // The default tab holds the under-way task, with status "4", plus a seeded one; the status
        // "1" task appears only under checking_tv.
        shows(posted, "Stock photos", "Catalogue photos");
        opens(posted, ongoing, 3);

        posted.findViewById(R.id.checking_tv).performClick();
        shows(posted, "Window display");
        opens(posted, checking, 4);
    }

    /** The direct child of the list that shows this text. */
    private static View find(ViewGroup list, String label) {
        // Only direct children are checked, each searched in depth. The method returns null when
        // no child matches, so callers inside waitFor test for null first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), label)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean showsText(View v, String label) {
        if (v instanceof TextView) {
            // contentEquals compares characters only, so styled text still matches its plain
            // label.
            return label.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
