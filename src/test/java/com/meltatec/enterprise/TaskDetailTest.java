/*
 * Drives TaskDetailActivity against tasks built directly in the server's store: one test per
 * action a tab offers, then tests of the rules that decide what is offered. task() and person()
 * build a reward task and the rows of its people. detail() opens the screen with a taskId and tab
 * extra and waits until the task's name shows. offered(), popup() and confirm() read the bottom
 * button or click in the latest popup or dialog. Tests log in as different employees and check
 * that the task's status string moves, for example from "0" to "1" on submit and then to "2" and
 * "3" as each reviewer passes it. Statuses and flags are strings, as the store holds them.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatec.enterprise.Activitys.AddPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.AddThemeActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.TaskDetailActivity;
import com.meltatec.enterprise.Activitys.TaskPublishActivity;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.TaskDetailMode;
import com.meltatec.server.Model;
import com.meltatec.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A task's detail, opened from each list (its tab): what it shows and the actions it offers there. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** "yyyy-MM-dd HH:mm:ss" this many days from now. */
    static String days(int n) {
        // n is multiplied by a long, so large counts do not overflow int; n = -1 gives this moment
        // one day ago, which the last test uses to close a sign-up.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + n * 86400000L));
    }

    /**
     * A reward task of Carol's for everyone (first reviewer Bob, final reviewer Alice, David in charge) in this status,
     * open for sign-up for ten more days.
     */
    static Model.TaskHallItem task(Store store, String name, String status) {
        Model.TaskHallItem t = new Model.TaskHallItem();
        t.id = store.newId();
        t.companyId = "c1";
        // Type "2" is the kind of task that the hall tests can sign up for; the last test sets "1"
        // on a task whose sign-ups are then hidden.
        t.taskType = "2";
        t.taskName = name;
        t.remarks = "About " + name;
        t.status = status;
        // The task ends in thirty days and its sign-up closes in ten, both after now, so a new
        // task is still open for sign-up.
        t.endDate = days(30);
        t.signupEndDate = days(10);
        t.createDate = Store.now();
        t.createPersonID = "1003";
        t.createFullName = "Carol Wang";
        t.attnEmployeeId = "1002";
        t.attnFullName = "Bob Li";
        t.auditEmployeeId = "1001";
        t.auditFullName = "Alice Chen";
        t.signupPoints = 2;
        t.kfType = 1;
        t.dzPoints = 1;
        t.pushType = "0";
        store.addTaskHallItem(t);
        // Every task gets employee 1004 as its person in charge, with flag "1" and checkFlg "1";
        // its people list therefore starts with one row, and later rows are at index 1 and on.
        person(store, t, "1004", "David Zhang", "1", "1");
        return t;
    }

    /** A row of the task's people: flag "1" in charge; checkFlg "0" a sign-up not chosen yet. */
    static Model.TaskHallEmployee person(Store store, Model.TaskHallItem t, String empId, String name, String flag, String checkFlg) {
        Model.TaskHallEmployee r = new Model.TaskHallEmployee();
        r.id = store.newId();
        r.taskId = t.id;
        r.empId = empId;
        // empNum is "MT000" followed by the id from its fourth character on, so "1004" gives
        // "MT0004".
        r.empNum = "MT000" + empId.substring(3);
        r.empName = name;
        r.flag = flag;
        // Every row built here counts as signed up.
        r.isSignup = "1";
        r.checkFlg = checkFlg;
        r.createTime = Store.now();
        store.addTaskHallEmployee(r);
        return r;
    }

    /** Opens the detail of the task as the list of this tab does, and waits until it shows the task. */
    static Activity detail(Model.TaskHallItem t, int tab) throws Exception {
        // The tab extra tells the screen which list it was opened from; the tests below use tabs 1
        // to 8.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("taskId", t.id).putExtra("tab", tab);
        Activity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        // Waiting for the name ensures that the server's reply has filled the screen before any
        // assertion reads it.
        StandInRule.waitFor(() -> text(detail, R.id.taskNameTv).equals(t.taskName));
        return detail;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The action the bottom button offers ("" when none). */
    static String offered(Activity detail) {
        // A hidden bottom button reads as "", so the tests compare with "" where no action should
        // be offered.
        return detail.findViewById(R.id.option_bt).getVisibility() == View.VISIBLE ? text(detail, R.id.option_bt) : "";
    }

    static View popup() {
        // Read fresh on each call, since the latest popup in the application changes between
        // clicks.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For actions that ask first: clicks the confirm_tv view of the latest dialog.
        dialog.findViewById(R.id.confirm_tv).performClick();
    }

    // ---------------------------------------------------------------- the actions, tab by tab

    @Test
    public void theOwnerSubmitsTheDraftAndBothReviewersPassItIntoTheHall() throws Exception {
        // Status "0" is the draft that the owner submits.
        Model.TaskHallItem t = task(standIn.store(), "Stock the booth", "0");
        standIn.logIn("carol", "carol123", "MT01");
        // On tab 4 the owner's button opens the operation popup, whose submit item moves the draft
        // to "1".
        Activity mine = detail(t, 4);
        assertEquals("Carol Wang", text(mine, R.id.createNameTv));
        assertTrue(text(mine, R.id.responsibleTv).endsWith("David Zhang"));
        assertEquals(mine.getString(R.string.operation), offered(mine));
        mine.findViewById(R.id.option_bt).performClick();
        popup().findViewById(R.id.submit_tv).performClick();
        // The screen finishes once the action is done, and t.status is read only after that.
        StandInRule.waitFor(mine::isFinishing);
        assertEquals("1", t.status);

        // Each row is {login, password, status after that reviewer passes}: the first reviewer
        // moves "1" to "2", and the final reviewer moves "2" to "3".
        for (String[] reviewer : new String[][]{{"bob", "bob123", "2"}, {"alice", "alice123", "3"}}) {
            standIn.logIn(reviewer[0], reviewer[1], "MT01");
            // Tab 7 must show the pass button to both reviewers.
            Activity audit = detail(t, 7);
            assertEquals(View.VISIBLE, audit.findViewById(R.id.through_bt).getVisibility());
            audit.findViewById(R.id.through_bt).performClick();
            ((EditText) popup().findViewById(R.id.through_reason)).setText("Fine by " + reviewer[0]);
            popup().findViewById(R.id.determine).performClick();
            StandInRule.waitFor(audit::isFinishing);
            assertEquals(reviewer[2], t.status);
        }
        // The two reasons land in two separate fields, one per reviewer.
        assertEquals("Fine by bob", t.attnOpinion);
        assertEquals("Fine by alice", t.auditOpinion);
    }

    @Test
    public void aColleagueSignsUpForAnOpenTaskInTheHall() throws Exception {
        // Status "3" is a task that has passed both reviews; tab 2 is the hall.
        Model.TaskHallItem t = task(standIn.store(), "Count the stock", "3");
        standIn.logIn("eva", "eva123", "MT01");
        Activity hall = detail(t, 2);
        assertEquals(hall.getString(R.string.task_sign_up), offered(hall));
        hall.findViewById(R.id.option_bt).performClick();
        // The count in the sign-up radio button's text becomes "(1)" once the server holds the new
        // row, and the bottom button then disappears.
        StandInRule.waitFor(() -> text(hall, R.id.sign_up_radio_btn).endsWith("(1)"));
        assertEquals("", offered(hall));
        // Row 1 is the new sign-up, after the person-in-charge row from task(); its checkFlg "0"
        // means not chosen yet.
        Model.TaskHallEmployee row = standIn.store().taskHallEmployees(t.id).get(1);
        assertEquals("1005", row.empId);
        assertEquals("0", row.checkFlg);
    }

    @Test
    public void thePersonInChargeHandsTheTaskInAndTheOwnerRecordsItsPoints() throws Exception {
        Model.TaskHallItem t = task(standIn.store(), "Paint the fence", "4");
        // A second chosen row makes two people, both passed on to the record-points screen as
        // taskPerson.
        person(standIn.store(), t, "1005", "Eva Liu", "0", "1");
        standIn.logIn("david", "david123", "MT01");
        // On tab 6 the person in charge hands in status "4": it becomes "5" and the reason is
        // stored as remarks on row 0, the person-in-charge row.
        Activity charge = detail(t, 6);
        assertEquals(charge.getString(R.string.action_submit), offered(charge));
        charge.findViewById(R.id.option_bt).performClick();
        ((EditText) popup().findViewById(R.id.through_reason)).setText("All done");
        popup().findViewById(R.id.determine).performClick();
        StandInRule.waitFor(charge::isFinishing);
        assertEquals("5", t.status);
        assertEquals("All done", standIn.store().taskHallEmployees(t.id).get(0).remarks);

        standIn.logIn("carol", "carol123", "MT01");
        Activity owner = detail(t, 3);
        // The owner's tab 3 must first load the joined people, shown as "(2)", before the offered
        // action is read.
        StandInRule.waitFor(() -> text(owner, R.id.join_radio_btn).endsWith("(2)"));
        assertEquals(owner.getString(R.string.task_record_points), offered(owner));
        owner.findViewById(R.id.option_bt).performClick();
        Intent record = StandInRule.nextStartedActivity(owner);
        assertEquals(AddPrizeBuckleActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(record.getBooleanExtra("task", false));
        assertEquals(t.id, record.getStringExtra("taskId"));
        // The taskDetail and taskPerson extras are JSON that Gson reads back into the app's
        // models; the task name and the two people must match.
        assertEquals("Paint the fence", new Gson().fromJson(record.getStringExtra("taskDetail"), TaskDetailMode.class).getObj().getTaskName());
        assertEquals(2, new Gson().fromJson(record.getStringExtra("taskPerson"), JoinEmpInfo.class).getEmpList().size());

        // the record's theme takes the task's first reviewer
        AddPrizeBuckleActivity add = Robolectric.buildActivity(AddPrizeBuckleActivity.class, record).setup().get();
        // RecordCreateTest.typeScore enters a score of "5" in the b_score_et_nc field for one
        // person.
        RecordCreateTest.typeScore(add, 1, R.id.b_score_et_nc, "5");
        add.findViewById(R.id.nextStep_btn).performClick();
        Intent next = StandInRule.nextStartedActivity(add);
        // The next step carries isTask=true into the theme screen.
        assertTrue(next.getBooleanExtra("isTask", false));
        AddThemeActivity theme = Robolectric.buildActivity(AddThemeActivity.class, next).setup().get();
        // Gives the theme screen's requests time to be answered before the first reviewer's name
        // is read.
        StandInRule.settle();
        assertEquals("Bob Li", text(theme, R.id.firstAudit_tv));
    }

    @Test
    public void theOwnerEditsOrDeletesADraft() throws Exception {
        Model.TaskHallItem t = task(standIn.store(), "Old draft", "0");
        standIn.logIn("carol", "carol123", "MT01");
        // On tab 3 a draft's bottom button opens a popup with edit and delete items.
        Activity mine = detail(t, 3);
        mine.findViewById(R.id.option_bt).performClick();
        popup().findViewById(R.id.redact_tv).performClick();
        // The edit opens TaskPublishActivity at once; note the id travels under "taskid" here, not
        // "taskId" as elsewhere.
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(TaskPublishActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));
        assertEquals(t.id, edit.getStringExtra("taskid"));

        mine.findViewById(R.id.option_bt).performClick();
        popup().findViewById(R.id.delete_tv).performClick();
        // Deleting asks for confirmation first; afterwards the store no longer has the task.
        confirm();
        StandInRule.waitFor(mine::isFinishing);
        assertNull(standIn.store().findTaskHallItem(t.id));
    }

    @Test
    public void theFirstReviewerRejectsWithAReasonOrRecallsAPass() throws Exception {
        Model.TaskHallItem waiting = task(standIn.store(), "Waiting task", "1");
        Model.TaskHallItem passed = task(standIn.store(), "Passed task", "2");
        standIn.logIn("bob", "bob123", "MT01");
        // On tab 7, a task waiting in status "1" offers rejection to the first reviewer.
        Activity audit = detail(waiting, 7);
        assertEquals(audit.getString(R.string.audit_reject), offered(audit));
        audit.findViewById(R.id.option_bt).performClick();
        popup().findViewById(R.id.determine).performClick();   // no reason: nothing is sent
        // Gives a request time to arrive, so an unchanged "1" shows that nothing was sent.
        StandInRule.settle();
        assertEquals("1", waiting.status);
        ((EditText) popup().findViewById(R.id.reject_reason)).setText("Too vague");
        popup().findViewById(R.id.determine).performClick();
        StandInRule.waitFor(audit::isFinishing);
        // A rejection puts the task back to draft "0" and stores the reason as attnOpinion.
        assertEquals("0", waiting.status);
        assertEquals("Too vague", waiting.attnOpinion);

        // Tab 8 lists tasks the reviewer has passed; recall moves "2" back to "1" and sets operate
        // to "2".
        Activity audited = detail(passed, 8);
        assertEquals(audited.getString(R.string.recall), offered(audited));
        audited.findViewById(R.id.option_bt).performClick();
        confirm();
        StandInRule.waitFor(audited::isFinishing);
        assertEquals("1", passed.status);
        assertEquals("2", passed.operate);
    }

    @Test
    public void theTaskMessagesOpenTheDetailAtTheirTab() throws Exception {
        Model.TaskHallItem t = task(standIn.store(), "Messaged task", "3");
        // Each pair is {message type, tab the detail must open at}; for example types 6 and 7 both
        // open tab 7, and type 14 opens the hall, tab 2.
        int[][] typeTab = {{5, 3}, {6, 7}, {7, 7}, {8, 6}, {9, 6}, {14, 2}};
        for (int i = 0; i < typeTab.length; i++) {
            Model.PushMessage m = new Model.PushMessage();
            m.id = "task-message" + i;
            m.userCenterId = "uc1001";
            m.fromClientId = "points-MT01";
            m.title = "Task " + i;
            m.msgText = "About the task";
            m.msgType = typeTab[i][0];
            m.msgPayload = t.id;
            // Seconds 0 to 5 give the six messages distinct times later than any seeded one,
            // rising with i.
            m.createTime = "2099-01-01 08:00:0" + i;
            standIn.store().addPushMessage(m);
        }
        standIn.logIn("alice", "alice123", "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        RecyclerView list = main.findViewById(R.id.listView);
        // Ten items are the six messages added here plus those the store already holds for this
        // account.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.measure(0, 0);
        // A tall layout, 480 by 4000 pixels, gives every one of the ten rows a view holder, so
        // none of the lookups below returns null.
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < typeTab.length; i++) {
            // the newest message is at the bottom
            list.findViewHolderForAdapterPosition(9 - (typeTab.length - 1 - i)).itemView.performClick();
            // Read without waiting: a tap on a message opens the detail at once.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(TaskDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(t.id, opened.getStringExtra("taskId"));
            assertEquals(typeTab[i][1], opened.getIntExtra("tab", 0));
        }
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void eachTabOffersOnlyWhatTheTaskStatusAndTheEmployeeAllow() throws Exception {
        Store store = standIn.store();
        // {login, password, tab, status, the action offered}
        String[][] cases = {
                {"carol", "carol123", "4", "1", "recall"}, {"carol", "carol123", "4", "2", ""}, {"carol", "carol123", "3", "3", ""},
                {"carol", "carol123", "6", "4", ""}, {"carol", "carol123", "1", "3", ""},
                {"david", "david123", "6", "3", "task_choose_people"}, {"david", "david123", "6", "5", ""},
                {"david", "david123", "5", "4", ""}, {"david", "david123", "7", "1", ""},
                {"alice", "alice123", "7", "1", ""}, {"alice", "alice123", "7", "2", "audit_reject"}, {"alice", "alice123", "8", "2", ""},
        };
        // Logs in again only when the account changes; the cases are grouped by account to keep
        // logins few.
        String login = "";
        for (String[] c : cases) {
            if (!login.equals(c[0])) {
                standIn.logIn(c[0], c[1], "MT01");
                login = c[0];
            }
            // Each case gets a fresh task, named after its tab and status, in that case's status.
            Activity detail = detail(task(store, "Task " + c[2] + "/" + c[3], c[3]), Integer.parseInt(c[2]));
            // The expected label is found by resource name, so "recall" resolves to
            // R.string.recall; an empty name means no action is offered.
            String expected = c[4].isEmpty() ? "" : detail.getString(detail.getResources().getIdentifier(c[4], "string", detail.getPackageName()));
            // The message names account, tab and status, so a failing case can be told apart.
            assertEquals(c[0] + " tab " + c[2] + " status " + c[3], expected, offered(detail));
            // The separate pass button is visible only in the case that offers audit_reject, the
            // final reviewer on tab 7 with status "2"; in every other case it is gone.
            assertEquals(c[4].equals("audit_reject") ? View.VISIBLE : View.GONE, detail.findViewById(R.id.through_bt).getVisibility());
        }
    }

    @Test
    public void signUpClosesAtItsTimeAndASpecifiedTaskHasNoSignUps() throws Exception {
        Store store = standIn.store();
        Model.TaskHallItem closed = task(store, "Closed task", "3");
        // A sign-up end of one day ago closes the sign-up, so the hall offers nothing for this
        // task.
        closed.signupEndDate = days(-1);
        Model.TaskHallItem closing = task(store, "Closing task", "3");
        Model.TaskHallItem specified = task(store, "Specified task", "3");
        // Type "1" with an empty sign-up end date is the specified task.
        specified.taskType = "1";
        specified.signupEndDate = "";
        standIn.logIn("eva", "eva123", "MT01");
        assertEquals("", offered(detail(closed, 2)));

        Activity hall = detail(closing, 2);
        assertEquals(hall.getString(R.string.task_sign_up), offered(hall));
        // The sign-up is closed in the store after the screen has loaded, so the button is still
        // offered but the server must refuse.
        closing.signupEndDate = days(-1);   // it closes while the screen is open: the server refuses
        hall.findViewById(R.id.option_bt).performClick();
        StandInRule.settle();
        // Still only the person-in-charge row: the refused sign-up added nothing.
        assertEquals(1, store.taskHallEmployees(closing.id).size());

        Activity spec = detail(specified, 2);
        // For the specified task, both the sign-up count and the sign-up end date are hidden.
        assertEquals(View.GONE, spec.findViewById(R.id.sign_up_radio_btn).getVisibility());
        assertEquals(View.GONE, spec.findViewById(R.id.signEndTv).getVisibility());
    }
}
