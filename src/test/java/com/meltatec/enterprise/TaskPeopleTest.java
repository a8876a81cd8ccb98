/*
 * Robolectric tests for the people screen of a task, built on TaskDetailTest's task, person,
 * detail, confirm and text helpers and the StandInRule store. The screen is opened either from the
 * detail's option button intent or directly with a "taskid" extra. signUps() switches to the
 * sign-ups tab and waits for the expected row count. A test then taps a row, confirms, and reads
 * status, isSignup and checkFlg on the very store objects it seeded, to see what the screen
 * changed.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.meltatec.enterprise.Activitys.TaskPersonFilterActivity;
import com.meltatec.server.Model;
import com.meltatec.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A task's people: its person in charge takes named people off and chooses among the sign-ups, which starts the task. */
@RunWith(RobolectricTestRunner.class)
public class TaskPeopleTest {
    /**
     * Supplies the store, logins and the waitFor and settle polling used here.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    private static void layout(RecyclerView list) {
        // Without measure and layout the RecyclerView has no child views, and
        // findViewHolderForAdapterPosition returns null. The height of 4000 gives room for every
        // row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
    }

    /** Shows the sign-ups tab of the people screen once it has loaded them. */
    private static RecyclerView signUps(Activity people, int count) throws Exception {
        people.findViewById(R.id.select_radio_btn).performClick();
        // Polls until the tab's list exists and its adapter holds exactly the expected count, 0
        // included.
        StandInRule.waitFor(() -> people.findViewById(R.id.person_recycler) != null
                && ((RecyclerView) people.findViewById(R.id.person_recycler)).getAdapter().getItemCount() == count);
        return people.findViewById(R.id.person_recycler);
    }

    private static Activity people(Model.TaskHallItem t) {
        // This screen takes its task id under the lowercase key "taskid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskPersonFilterActivity.class).putExtra("taskid", t.id);
        return Robolectric.buildActivity(TaskPersonFilterActivity.class, intent).setup().get();
    }

    // ---------------------------------------------------------------- the people of a task

    @Test
    public void thePersonInChargeTakesSomeoneOffChoosesASignUpAndTheTaskStarts() throws Exception {
        Store store = standIn.store();
        Model.TaskHallItem t = TaskDetailTest.task(store, "Move the archive", "3");
        // The last argument separates people named by the owner ("1") from those who signed up in
        // the hall ("0").
        Model.TaskHallEmployee carol = TaskDetailTest.person(store, t, "1003", "Carol Wang", "0", "1");   // named by the owner
        Model.TaskHallEmployee eva = TaskDetailTest.person(store, t, "1005", "Eva Liu", "0", "0");       // signed up in the hall
        Model.TaskHallEmployee bob = TaskDetailTest.person(store, t, "1002", "Bob Li", "0", "0");
        standIn.logIn("david", "david123", "MT01");
        // David opens the detail on tab 6; the option button there starts the people screen.
        Activity detail = TaskDetailTest.detail(t, 6);
        detail.findViewById(R.id.option_bt).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskPersonFilterActivity.class.getName(), choose.getComponent().getClassName());
        Activity people = Robolectric.buildActivity(TaskPersonFilterActivity.class, choose).setup().get();

        // the named people: the person in charge on top, the others to take off
        StandInRule.waitFor(() -> people.findViewById(R.id.person_name_tv) != null
                && "David Zhang".equals(TaskDetailTest.text(people, R.id.person_name_tv)));
        RecyclerView named = people.findViewById(R.id.person_assign);
        // Only Carol is in the removable list; the header shows David, the person in charge,
        // separately.
        assertEquals(1, named.getAdapter().getItemCount());
        layout(named);
        named.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cancel_btn).performClick();
        // Taking someone off needs the dialog confirmed before the row disappears.
        TaskDetailTest.confirm();
        assertEquals(0, named.getAdapter().getItemCount());

        // Eva and Bob are the two sign-ups; Carol is no longer among them.
        RecyclerView signUps = signUps(people, 2);
        layout(signUps);
        signUps.findViewHolderForAdapterPosition(0).itemView.performClick();   // Eva
        people.findViewById(R.id.confirm_btn).performClick();
        // Confirming closes the screen with RESULT_OK, which is why the wait is on isFinishing.
        StandInRule.waitFor(people::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(people).getResultCode());
        // The chosen sign-up starts the task: Carol ends with isSignup "0", Eva with "1", and Bob,
        // not chosen, with isSignup "0" and checkFlg "1".
        assertEquals("4", t.status);
        assertEquals("0", carol.isSignup);
        assertEquals("1", eva.isSignup);
        assertEquals("0", bob.isSignup);
        assertEquals("1", bob.checkFlg);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aTaskNobodySignedUpForShowsAnEmptySignUpList() throws Exception {
        Model.TaskHallItem t = TaskDetailTest.task(standIn.store(), "Nobody signed up", "3");
        standIn.logIn("carol", "carol123", "MT01");
        RecyclerView signUps = signUps(people(t), 0);
        layout(signUps);
        // An empty adapter still lays out, with no rows.
        assertEquals(0, signUps.getChildCount());
    }

    @Test
    public void onlyThePersonInChargeOrTheOwnerChoosesAndOnlyWhileSignUpIsOpen() throws Exception {
        Store store = standIn.store();
        Model.TaskHallItem open = TaskDetailTest.task(store, "Open task", "3");
        Model.TaskHallItem started = TaskDetailTest.task(store, "Started task", "4");
        Model.TaskHallEmployee eva = TaskDetailTest.person(store, open, "1005", "Eva Liu", "0", "0");
        TaskDetailTest.person(store, started, "1005", "Eva Liu", "0", "0");
        // {login, password, task, allowed}
        Object[][] cases = {{"eva", "eva123", open, false}, {"david", "david123", started, false}, {"carol", "carol123", open, true}};
        for (Object[] c : cases) {
            Model.TaskHallItem t = (Model.TaskHallItem) c[2];
            // The status before the attempt, so a refused attempt can be checked as unchanged.
            String status = t.status;
            standIn.logIn((String) c[0], (String) c[1], "MT01");
            Activity people = people(t);
            RecyclerView signUps = signUps(people, 1);
            layout(signUps);
            signUps.findViewHolderForAdapterPosition(0).itemView.performClick();
            people.findViewById(R.id.confirm_btn).performClick();
            // Nothing finishes on a refusal, so the test settles instead of waiting on
            // isFinishing.
            StandInRule.settle();
            // Expects "4" when allowed and the saved status otherwise; the message names the login
            // and the task.
            assertEquals(c[0] + " on " + t.taskName, (Boolean) c[3] ? "4" : status, t.status);
        }
        // Eva's row on the open task, the one Carol chose in the last case, ends with isSignup "1"
        // and checkFlg "1".
        assertEquals("1", eva.isSignup);
        assertEquals("1", eva.checkFlg);
    }
}
