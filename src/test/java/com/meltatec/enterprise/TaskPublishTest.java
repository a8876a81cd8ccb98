/*
 * Robolectric tests for TaskPublishActivity. Helpers imitate the other screens: choose posts the
 * EventBus answer that CompanySelcetActivity sends, finalReviewerAlice feeds a
 * SelectAuditorActivity result, and time drives the hour picker's popup wheels. Each test logs in
 * through the rule and fills the form. It then taps publish and either reads the toast of the
 * first failed check, with refused, or waits for SubmitSuccessActivity, with published, and then
 * inspects the stored task and its employee rows. Started intents queue up on the activity, so
 * drain empties the queue before any tap whose opened screen is asserted.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatec.enterprise.Activitys.CompanySelcetActivity;
import com.meltatec.enterprise.Activitys.SelectAuditorActivity;
import com.meltatec.enterprise.Activitys.SubmitSuccessActivity;
import com.meltatec.enterprise.Activitys.TaskHallActivity;
import com.meltatec.enterprise.Activitys.TaskPublishActivity;
import com.meltatec.enterprise.CustomViews.wheelview.WheelView;
import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.JoinEmpMode;
import com.meltatec.framework.models.NoticeDetailInfo;
import com.meltatec.framework.models.PrivilegesInfo;
import com.meltatec.framework.models.SelectorDepartmentInfo;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.meltatec.framework.models.TaskDetailMode;
import com.meltatec.framework.models.TaskHallEmpInfo;
import com.meltatec.server.Model;
import com.meltatec.server.Store;
import com.qunyi.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a task: its fields, the pickers' answers, its checks and the stored task. */
@RunWith(RobolectricTestRunner.class)
public class TaskPublishTest {
    /**
     * The rule supplies login, the store and the waiting helpers. JUnit requires this field to be
     * public.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    private static String text(Activity a, int id) {
        // The text is trimmed so that surrounding spaces do not break the equality checks.
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Taps a field of the screen; its clicks (ButterKnife's) take one tap per frame, so the frame runs first. */
    private static void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Sets aside the screens started so far (the login's among them), so that the next one is the screen a tap opens. */
    private static void drain(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one queued intent, so the empty loop body is enough: the loop ends
        // once the queue is empty.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // an earlier start
        }
    }

    /** Picks a time with the screen's hour picker: this hour (already begun, so past) moved on by these years. */
    private static void time(Activity a, int id, int years) {
        tap(a, id);
        // The picker is a popup window, reached through the application's shadow rather than
        // through a started activity.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(years);
        // Confirming is what hands the wheels' values back to the tapped field.
        wheels.findViewById(R.id.tv_ensure).performClick();
    }

    /** Taps a picker's field, checks the picker that opens with this mode, and posts its answer as CompanySelcetActivity does. */
    private static void choose(TaskPublishActivity post, int field, int mode, String event, String people, String departments) throws Exception {
        // The queue is drained first, so the intent read below is the picker's and not a leftover.
        drain(post);
        tap(post, field);
        Intent picker = shadowOf(post).getNextStartedActivity();
        assertEquals(CompanySelcetActivity.class.getName(), picker.getComponent().getClassName());
        // In these tests mode 1 opens the participant picker, 2 the scope picker and 3 the
        // person-in-charge picker.
        assertEquals(mode, picker.getIntExtra("mode", 0));
        // The event name chooses the field the answer fills. People and departments travel as Gson
        // JSON lists, with "[]" for none.
        EventBus.getInstance().post(event, new Intent().putExtra("personList", people).putExtra("selectDepart", departments));
        // Settling lets the screen handle the posted event before the caller reads its fields.
        StandInRule.settle();
    }

    private static String people(SelectorEmployeeInfo... people) {
        List<SelectorEmployeeInfo> list = Arrays.asList(people);
        // The list is serialised in the JSON form that the personList extra carries.
        return new Gson().toJson(list);
    }

    /** Taps the final reviewer's field and answers for Alice as SelectAuditorActivity does; returns the bmax it was asked for. */
    private static int finalReviewerAlice(TaskPublishActivity post) {
        drain(post);
        tap(post, R.id.audit_name_tv);
        // The reviewer picker is started for a result, so its intent sits in a separate queue from
        // getNextStartedActivity.
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(SelectAuditorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The privileges of 100 set the limit that the last test probes: 100 points keep this
        // reviewer and 101 clear it.
        AuditorsList alice = new AuditorsList("MT0001", "Alice Chen", "1001", new PrivilegesInfo(100, 100, 100), null);
        // receiveResult calls the screen's onActivityResult as if the picker had returned this
        // reviewer as JSON under "key".
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("key", new Gson().toJson(alice)));
        // bmax is read from the request intent; -1 means the screen did not send it.
        return pick.intent.getIntExtra("bmax", -1);
    }

    /** Taps publish; asserts the toast it shows. */
    private static void refused(TaskPublishActivity post, int message) throws Exception {
        // The toasts are cleared so that an older toast cannot pass the assertion when publish
        // shows none.
        ShadowToast.reset();
        tap(post, R.id.publish_button);
        StandInRule.settle();
        assertEquals(post.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Taps publish; waits for the SubmitSuccessActivity it opens (setting aside other screens' starts) and returns it. */
    private static Intent published(TaskPublishActivity post) throws Exception {
        tap(post, R.id.publish_button);
        // A one-slot array lets the lambda record the intent it finds, because captured locals
        // must be effectively final.
        Intent[] done = new Intent[1];
        StandInRule.waitFor(() -> {
            // Each poll removes one started intent and ignores any that is not the success screen,
            // so other screens' starts do not end the wait.
            Intent next = shadowOf(post).getNextStartedActivity();
            if (next != null && SubmitSuccessActivity.class.getName().equals(next.getComponent().getClassName())) {
                done[0] = next;
            }
            return done[0] != null;
        });
        return done[0];
    }

    /**
     * The employee ids 1003 and 1005 are the ones the stored task's employee rows are checked
     * against.
     */
    private static final SelectorEmployeeInfo CAROL = new SelectorEmployeeInfo("1003", "Carol Wang", "MT0003", null);
    private static final SelectorEmployeeInfo EVA = new SelectorEmployeeInfo("1005", "Eva Liu", "MT0005", null);
    /**
     * This is one department, d2, as a JSON list in the form the scope answer carries.
     */
    private static final String SALES = new Gson().toJson(Collections.singletonList(new SelectorDepartmentInfo("d2", "Sales")));

    // ---------------------------------------------------------------- publish

    @Test
    public void theHallsPlusPublishesARewardTaskWithItsPeopleTimesPointsAndReviewers() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        TaskHallActivity hall = Robolectric.buildActivity(TaskHallActivity.class).setup().get();
        // The hall's earlier starts are drained so the plus button's intent is the next one in the
        // queue.
        drain(hall);
        ((ViewGroup) hall.findViewById(R.id.title_template)).getChildAt(3).performClick();
        Intent opened = shadowOf(hall).getNextStartedActivity();
        assertEquals(TaskPublishActivity.class.getName(), opened.getComponent().getClassName());
        TaskPublishActivity post = Robolectric.buildActivity(TaskPublishActivity.class, opened).setup().get();
        // The field is already filled before anything is typed.
        assertEquals("Bob Li", text(post, R.id.atten_name_tv));

        // The reward type is stored as taskType "2".
        post.findViewById(R.id.reward_radio_btn).performClick();
        type(post, R.id.task_title, "Stock photos");
        type(post, R.id.contentEt, "Photograph the stock room.");
        type(post, R.id.read_point, "3");
        type(post, R.id.equal_cut_point, "1");
        choose(post, R.id.task_area_tv, 2, "notice_person_select", "[]", SALES);
        choose(post, R.id.charge_name_tv, 3, "single_person", people(CAROL), "[]");
        choose(post, R.id.join_person_tv, 1, "select_person", people(EVA), "[]");
        assertEquals("Sales", text(post, R.id.task_area_tv));
        assertEquals("Carol Wang", text(post, R.id.charge_name_tv));
        assertEquals("Eva Liu", text(post, R.id.join_person_tv));
        time(post, R.id.sign_up_end_time, 1);
        time(post, R.id.task_end_time, 2);
        // For this form, the reviewer picker is asked with bmax 3.
        assertEquals(3, finalReviewerAlice(post));
        assertEquals("Alice Chen", text(post, R.id.audit_name_tv));
        Intent done = published(post);
        // isTask makes the success screen show the task message, which is checked below.
        assertTrue(done.getBooleanExtra("isTask", false));
        List<Model.TaskHallItem> items = standIn.store().taskHallItems();
        // The newest task is the last one in the store's list.
        Model.TaskHallItem t = items.get(items.size() - 1);
        assertEquals("Stock photos", t.taskName);
        assertEquals("2", t.taskType);
        // A published task is stored with status "1"; the edit test expects the same.
        assertEquals("1", t.status);
        assertEquals("1002", t.attnEmployeeId);
        assertEquals("1001", t.auditEmployeeId);
        assertEquals(3, t.signupPoints);
        assertEquals(1, t.dzPoints);
        assertEquals(Collections.singletonList("d2"), t.pushOrgIds);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The message argument prints the date on failure. Only the year is checked, because the
        // month and hour depend on when the test runs.
        assertTrue(t.signupEndDate, t.signupEndDate.startsWith((year + 1) + "-"));
        // The end time is a whole hour, with minutes and seconds stored as :00:00.
        assertTrue(t.endDate, t.endDate.startsWith((year + 2) + "-") && t.endDate.endsWith(":00:00"));
        List<Model.TaskHallEmployee> rows = standIn.store().taskHallEmployees(t.id);
        // The person in charge is row 0 with flag "1", and the participant follows with flag "0".
        assertEquals(2, rows.size());
        assertEquals("1003", rows.get(0).empId);
        assertEquals("1", rows.get(0).flag);
        assertEquals("1005", rows.get(1).empId);
        assertEquals("0", rows.get(1).flag);

        SubmitSuccessActivity success = Robolectric.buildActivity(SubmitSuccessActivity.class, done).setup().get();
        assertEquals(post.getString(R.string.task_publish_success), text(success, R.id.content_tv));
        success.findViewById(R.id.ok_btn).performClick();
        // OK on the success screen leads back to the task hall.
        assertEquals(TaskHallActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerEditsADraftTaskFromItsDetailAndItGoesForReviewAgain() throws Exception {
        // The task is put straight into the store, without going through the form.
        Model.TaskHallItem t = new Model.TaskHallItem();
        t.id = standIn.store().newId();
        t.companyId = "c1";
        t.taskType = "1";
        t.taskName = "Stock fotos";
        t.remarks = "Photograph the stock room.";
        // The end date is a year ahead, so the past-time check does not refuse the edit.
        t.endDate = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-03-31 18:00:00";
        t.createDate = Store.now();
        t.createPersonID = "1003";
        t.kfType = 1;
        t.dzPoints = 2;
        standIn.store().addTaskHallItem(t);
        // what TaskDetailActivity hands on: the task's detail (with its rows) and its people
        NoticeDetailInfo obj = new NoticeDetailInfo();
        obj.setId(t.id);
        obj.setTaskName(t.taskName);
        obj.setRemarks(t.remarks);
        obj.setEndDate(t.endDate);
        obj.setTaskType("1");
        obj.setKfType(1);
        obj.setDzPoints(2);
        obj.setAttnEmployeeId("1002");
        obj.setAttnFullName("Bob Li");
        obj.setAttnEmpNum("MT0002");
        obj.setAuditEmployeeId("1001");
        obj.setAuditFullName("Alice Chen");
        obj.setAuditEmpNum("MT0001");
        // Row ids r1 and r2 tie the detail's rows to the entries of the join list.
        obj.setTaskHallEmployees(Arrays.asList(new TaskHallEmpInfo("r1", "1003", "MT0003", "Carol Wang", "1", "1"),
                new TaskHallEmpInfo("r2", "1005", "MT0005", "Eva Liu", "0", "1")));
        JoinEmpInfo join = new JoinEmpInfo(2, Arrays.asList(new JoinEmpMode("Carol Wang", "Sales", "MT0003", "1", "1003", "r1"),
                new JoinEmpMode("Eva Liu", "Quality", "MT0005", "0", "1005", "r2")));
        // isEdit, together with detail, join and taskid, opens the form filled from the existing
        // task.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), TaskPublishActivity.class).putExtra("isEdit", true)
                .putExtra("detail", new Gson().toJson(new TaskDetailMode(obj, null, null)))
                .putExtra("join", new Gson().toJson(join)).putExtra("taskid", t.id);
        standIn.logIn("carol", "carol123", "MT01");
        TaskPublishActivity post = Robolectric.buildActivity(TaskPublishActivity.class, edit).setup().get();
        assertEquals("Stock fotos", text(post, R.id.task_title));
        assertEquals("Carol Wang", text(post, R.id.charge_name_tv));
        assertEquals("Eva Liu", text(post, R.id.join_person_tv));
        // The field shows the time to the minute, which is the first 16 characters, yyyy-MM-dd
        // HH:mm.
        assertEquals(t.endDate.substring(0, 16), text(post, R.id.task_end_time));
        assertEquals("2", text(post, R.id.equal_cut_point));
        type(post, R.id.task_title, "Stock photos");
        published(post);
        // The local t is the object held in the store, so it shows the edited name and status
        // directly.
        assertEquals("Stock photos", t.taskName);
        assertEquals("1", t.status);
        List<Model.TaskHallEmployee> rows = standIn.store().taskHallEmployees(t.id);
        assertEquals(2, rows.size());
        assertEquals("1", rows.get(0).flag);
        assertEquals("1005", rows.get(1).empId);

        // a new person in charge chosen in the edit takes the old one's place
        t.status = "0";
        // The same edit intent is reused, so the form starts again from the original detail.
        TaskPublishActivity again = Robolectric.buildActivity(TaskPublishActivity.class, edit).setup().get();
        choose(again, R.id.charge_name_tv, 3, "single_person", people(new SelectorEmployeeInfo("1004", "David Zhang", "MT0004", null)), "[]");
        published(again);
        rows = standIn.store().taskHallEmployees(t.id);
        assertEquals(2, rows.size());
        // The new person in charge takes row 0 with flag "1", and the row count stays at 2.
        assertEquals("1004", rows.get(0).empId);
        assertEquals("1", rows.get(0).flag);
        assertEquals("0", rows.get(1).flag);
    }

    // ---------------------------------------------------------------- the checks before publishing

    @Test
    public void theNameDescriptionPersonInChargeEndTimeAndReviewersAreAskedForInTurn() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        // The count is taken first, to show at the end that no refused attempt stored a task.
        int stored = standIn.store().taskHallItems().size();
        TaskPublishActivity post = Robolectric.buildActivity(TaskPublishActivity.class).setup().get();
        // Each refusal names the first field still missing, in this order: name, description,
        // person in charge, end time, reviewer, then points.
        refused(post, R.string.task_name_not_empty);
        type(post, R.id.task_title, "Stock photos");
        refused(post, R.string.task_explain_not_empty);
        type(post, R.id.contentEt, "Photograph the stock room.");
        refused(post, R.string.charge_man_not_empty);
        choose(post, R.id.charge_name_tv, 3, "single_person", people(CAROL), "[]");
        refused(post, R.string.task_end_time_not_empty);
        time(post, R.id.task_end_time, 1);
        refused(post, R.string.hint_audit);
        finalReviewerAlice(post);
        // Even with every earlier field filled, empty deduction points still stop publishing.
        refused(post, R.string.cut_point_not_empty);
        assertEquals(stored, standIn.store().taskHallItems().size());
    }

    @Test
    public void theSignUpMustEndBeforeTheTaskAndBothLieAhead() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        TaskPublishActivity post = Robolectric.buildActivity(TaskPublishActivity.class).setup().get();
        type(post, R.id.task_title, "Stock photos");
        type(post, R.id.contentEt, "Photograph the stock room.");
        choose(post, R.id.charge_name_tv, 3, "single_person", people(CAROL), "[]");
        // Offset 0 keeps the current hour, which has already begun, so this end time lies in the
        // past.
        time(post, R.id.task_end_time, 0);
        refused(post, R.string.end_time_small_than_cur_time);
        post.findViewById(R.id.reward_radio_btn).performClick();
        time(post, R.id.sign_up_end_time, 1);
        time(post, R.id.task_end_time, 1);
        // A sign-up end in the same hour as the task's end is refused, because it does not come
        // before it.
        refused(post, R.string.sign_time_small_than_end_time);
        time(post, R.id.sign_up_end_time, 0);
        // A sign-up end in the current hour is in the past and is refused, even though it comes
        // before the task's end.
        refused(post, R.string.sign_time_small_than_cue_time);
    }

    @Test
    public void aRewardNeedsSignUpPointsAndAScopeAndADoubleDeductionALimitNotBelowIt() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        TaskPublishActivity post = Robolectric.buildActivity(TaskPublishActivity.class).setup().get();
        post.findViewById(R.id.reward_radio_btn).performClick();
        type(post, R.id.task_title, "Stock photos");
        type(post, R.id.contentEt, "Photograph the stock room.");
        choose(post, R.id.charge_name_tv, 3, "single_person", people(CAROL), "[]");
        time(post, R.id.sign_up_end_time, 1);
        time(post, R.id.task_end_time, 2);
        // A reward task is refused first for its missing sign-up points.
        refused(post, R.string.sign_up_prize_hint);
        type(post, R.id.read_point, "3");
        finalReviewerAlice(post);
        // A reward task with no scope department is refused.
        refused(post, R.string.reward_task_must_has_area);
        choose(post, R.id.task_area_tv, 2, "notice_person_select", "[]", SALES);
        // The double type asks for its deduction points, then refuses a limit of 2 that is below
        // the deduction of 4, and finally accepts 10.
        post.findViewById(R.id.double_radio_btn).performClick();
        refused(post, R.string.double_cut_point_not_empty_one);
        type(post, R.id.double_cut_point, "4");
        refused(post, R.string.double_cut_point_not_empty);
        type(post, R.id.limit_point, "2");
        refused(post, R.string.double_cut_upper_limit);
        type(post, R.id.limit_point, "10");
        published(post);
        Model.TaskHallItem t = standIn.store().taskHallItems().get(standIn.store().taskHallItems().size() - 1);
        // kfType 2 records the double type; the draft in the edit test has type 1.
        assertEquals(2, t.kfType);
        assertEquals(4, t.dzPoints);
        assertEquals(10, t.pointsLimit);
    }

    @Test
    public void pointsAboveTheFinalReviewersLimitClearTheReviewer() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        TaskPublishActivity post = Robolectric.buildActivity(TaskPublishActivity.class).setup().get();
        finalReviewerAlice(post);
        // Typing alone runs the check, with no publish tap. 100 equals the reviewer's limit and
        // keeps the reviewer, while 101 exceeds it and empties the field.
        type(post, R.id.equal_cut_point, "100");
        assertEquals("Alice Chen", text(post, R.id.audit_name_tv));
        type(post, R.id.equal_cut_point, "101");
        assertEquals("", text(post, R.id.audit_name_tv));
    }
}
