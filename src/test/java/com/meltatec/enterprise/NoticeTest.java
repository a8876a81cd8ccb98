/*
 * Robolectric tests that drive the notice screens end to end against the test rule's in-memory
 * store: reading a notice, publishing or editing one, the two review steps, the author's own list
 * and who has read a notice. Each test seeds notices through notice(), logs in as one employee,
 * builds the screen with an intent shaped like the app's own and then waits on store or view state
 * until the asynchronous loading has finished. Started intents are checked for their target before
 * the next screen is built from them, so one test can follow the whole path from list to detail to
 * a follow-up screen. Status strings move from "0" (draft) to "1" (waiting for the first
 * reviewer), "2" after the first pass and "3" once readable.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltatec.enterprise.Activitys.CompanySelcetActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.MinePostedNoticeActivity;
import com.meltatec.enterprise.Activitys.NoticeActivity;
import com.meltatec.enterprise.Activitys.NoticeDetailActivity;
import com.meltatec.enterprise.Activitys.NoticePostedActivity;
import com.meltatec.enterprise.Activitys.NoticeReadPersonActivity;
import com.meltatec.enterprise.Activitys.NoticeReviewActivity;
import com.meltatec.enterprise.Activitys.SelectAuditorActivity;
import com.meltatec.enterprise.Activitys.SubmitSuccessActivity;
import com.meltatec.enterprise.CustomViews.wheelview.WheelView;
import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.models.NoticeListMode;
import com.meltatec.framework.models.PrivilegesInfo;
import com.meltatec.framework.models.ReadPersonInfo;
import com.meltatec.framework.models.ReleaseNoticeListMode;
import com.meltatec.framework.models.SelectorDepartmentInfo;
import com.meltatec.server.Model;
import com.meltatec.server.Store;
import com.qunyi.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices: reading them, publishing and editing one, managing my own, and who has read one. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * Gives each test its store, its log-in and the waitFor and settle helpers that the tests use
     * to let background work finish before asserting.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The last second of this month: a deadline still ahead that lies in this month. */
    private static String monthEnd() {
        // Moves to the last day of the current month while keeping today's year, so the deadline
        // never lies in the past; in a 30-day month the date part ends in -30.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 23:59:59";
    }

    /** A notice of Carol's (first reviewer Bob, final reviewer Alice) to the Sales department, in this status. */
    private Model.TaskHallItem notice(String name, String status) {
        // Every seeded notice is added to the same store that the screens read, so the screens see
        // it only after the test logs in and loads them.
        Store store = standIn.store();
        Model.TaskHallItem t = new Model.TaskHallItem();
        // The id comes from the store so that intents built later can carry it as the "id" extra.
        t.id = store.newId();
        t.companyId = "c1";
        t.taskType = "3";
        t.taskName = name;
        t.remarks = "About " + name;
        t.status = status;
        t.endDate = monthEnd();
        t.createDate = Store.now();
        // The author is employee 1003, whom the tests log in as "carol", so opening with tag 2
        // presents that user as the owner.
        t.createPersonID = "1003";
        t.createFullName = "Carol Wang";
        t.attnEmployeeId = "1002";
        t.attnFullName = "Bob Li";
        t.auditEmployeeId = "1001";
        t.auditFullName = "Alice Chen";
        // Three read points and one unread point; the reading test expects exactly the 3 to be
        // added to the reader's score and the toast "+B3".
        t.readPoints = 3;
        t.unreadPoints = 1;
        // Department d2 is the one the scope helpers name Sales, and it is the department the
        // read-notice screens and the messages test rely on.
        t.pushOrgIds.add("d2");
        store.addTaskHallItem(t);
        return t;
    }

    /**
     * Trimmed, so the assertions ignore any padding that a layout adds around the text.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Returns an empty list while the screen has no list view; adapter items are NoticeListMode on
     * the reading screen and ReleaseNoticeListMode on the author's own list, so both casts are
     * needed.
     */
    private static List<String> notices(Activity a) {
        ListView list = a.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof NoticeListMode ? ((NoticeListMode) item).getTaskName() : ((ReleaseNoticeListMode) item).getTaskName());
        }
        return names;
    }

    /** True once the detail offers its owner this action. */
    private static boolean offers(Activity detail, int action) {
        // Both parts are checked, because a hidden button can still hold the text of an earlier
        // status.
        View option = detail.findViewById(R.id.option_bt);
        return option.getVisibility() == View.VISIBLE && text(detail, R.id.option_bt).equals(detail.getString(action));
    }

    private static void confirm() {
        // Clicks confirm on whichever dialog opened last, so it must follow directly after the
        // click that opens that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_tv).performClick();
    }

    private static PopupWindow popup() {
        // Popups are tracked by the application shadow, so the latest one is whichever opened
        // last, no matter which activity opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // Fails early when a click started a different screen than expected, before the intent is
        // used to build an activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // ---------------------------------------------------------------- read notices

    @Test
    public void aColleagueReadsANoticeEarnsItsPointsAndFindsItUnderRead() throws Exception {
        Model.TaskHallItem t = notice("Price list", "3");
        notice("Canteen menu", "3");
        standIn.logIn("carol", "carol123", "MT01");
        // The score is read before the notice is opened, so the assertion checks only the points
        // that this one read adds.
        double before = standIn.store().findEmployee("1003").bScore;
        ActivityController<NoticeActivity> home = Robolectric.buildActivity(NoticeActivity.class).setup();
        NoticeActivity screen = home.get();
        // The list fills asynchronously; settle then lets the remaining queued work run before the
        // click.
        StandInRule.waitFor(() -> notices(screen).contains("Price list"));
        StandInRule.settle();
        ListView list = screen.findViewById(R.id.listView);
        // The position is looked up by name, because the seeded order need not match the order of
        // the list.
        list.performItemClick(null, notices(screen).indexOf("Price list"), 0);
        Intent read = shadowOf(screen).getNextStartedActivity();
        // Tag 3 marks the detail as opened for reading, and this is what awards the points.
        assertEquals(3, read.getIntExtra("tag", 0));
        Activity detail = open(NoticeDetailActivity.class, read);
        StandInRule.waitFor(() -> "+B3".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Price list", text(detail, R.id.noticeNameTv));
        assertTrue(standIn.store().hasRead(t, "1003"));
        assertEquals(before + 3, standIn.store().findEmployee("1003").bScore, 0.001);

        // Pausing and resuming makes the list reload, after which the notice just read has left
        // the default list and appears only under the read tab.
        home.pause().resume();   // back from the notice
        StandInRule.waitFor(() -> notices(screen).contains("Canteen menu") && !notices(screen).contains("Price list"));
        StandInRule.settle();
        screen.findViewById(R.id.read_tv).performClick();
        StandInRule.waitFor(() -> notices(screen).contains("Price list"));
    }

    @Test
    public void readingAfterTheEndTimeEarnsNothingAndReadingAgainNothingMore() throws Exception {
        Model.TaskHallItem late = notice("Old rota", "3");
        // A past end date: the read is still recorded, but it earns no points.
        late.endDate = "2024-06-30 23:59:59";
        Model.TaskHallItem open = notice("New rota", "3");
        standIn.logIn("carol", "carol123", "MT01");
        double before = standIn.store().findEmployee("1003").bScore;
        // The open notice is read twice, so the final score shows that a second read adds nothing:
        // before + 3 comes from the first read of the open notice only.
        for (Model.TaskHallItem t : new Model.TaskHallItem[]{late, open, open}) {
            Intent read = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
                    .putExtra("id", t.id).putExtra("tag", 3);
            Robolectric.buildActivity(NoticeDetailActivity.class, read).setup();
            // The loop waits on the read record even for the late notice, so late reads are stored
            // as well.
            StandInRule.waitFor(() -> standIn.store().hasRead(t, "1003"));
            StandInRule.settle();
        }
        assertEquals(before + 3, standIn.store().findEmployee("1003").bScore, 0.001);
        // One reader entry despite two reads, so a repeated read creates no duplicate.
        assertEquals(1, standIn.store().taskHallEmployees(open.id).size());
    }

    // ---------------------------------------------------------------- publish or edit

    /** What SelectAuditorActivity answers for Alice as the final reviewer. */
    private static Intent alice() {
        // Serialized with Gson under the "key" extra, the form in which the posting screen reads
        // the result of the auditor picker.
        AuditorsList a = new AuditorsList("MT0001", "Alice Chen", "1001", new PrivilegesInfo(100, 100, 100), null);
        return new Intent().putExtra("key", new Gson().toJson(a));
    }

    /** What CompanySelcetActivity (mode 2) posts for the Sales department as the scope. */
    private static void scopeSales() throws Exception {
        // An empty person list with only the Sales department (d2) limits the scope to that one
        // department.
        Intent scope = new Intent().putExtra("personList", "[]")
                .putExtra("selectDepart", new Gson().toJson(Collections.singletonList(new SelectorDepartmentInfo("d2", "Sales"))));
        // Delivered through the event bus rather than an activity result; settle lets the posting
        // screen apply it before the next step.
        EventBus.getInstance().post("notice_person_select", scope);
        StandInRule.settle();
    }

    @Test
    public void aNoticeIsPublishedWithScopePointsDeadlineAndReviewers() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        NoticePostedActivity post = Robolectric.buildActivity(NoticePostedActivity.class).setup().get();
        // The posting screen fills in the author's first reviewer (1002) in advance.
        assertEquals("Bob Li", text(post, R.id.atten_name_tv));
        type(post, R.id.noitce_title, "Price list");
        type(post, R.id.contentEt, "New prices from Monday.");
        type(post, R.id.read_point, "2");
        type(post, R.id.unread_point, "1");
        post.findViewById(R.id.end_time).performClick();
        View wheels = popup().getContentView();
        ((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(1);
        wheels.findViewById(R.id.tv_ensure).performClick();
        post.findViewById(R.id.publish_target_tv).performClick();
        CompanySelcetActivity scope = (CompanySelcetActivity) open(CompanySelcetActivity.class, shadowOf(post).getNextStartedActivity());
        // Head Office is opened and Sales is ticked, which produces the same d2 scope as
        // scopeSales().
        PickerTest.clickRow(PickerTest.openDepartment(scope, "Head Office").findViewById(R.id.company_framework), "Sales", R.id.select_status_image);
        scope.findViewById(R.id.confirm_btn).performClick();
        StandInRule.settle();
        assertEquals("Sales", text(post, R.id.publish_target_tv));
        post.findViewById(R.id.atten_name_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        // Picking 1004 as the first reviewer replaces the preset one, as the assertion on
        // attnEmployeeId shows.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, PickerTest.pickAuditor(pick.intent, "David Zhang"));
        post.findViewById(R.id.audit_name_tv).performClick();
        pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(SelectAuditorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The final-reviewer picker receives bmax 2, the same number as the read points typed
        // above.
        assertEquals(2, pick.intent.getIntExtra("bmax", 0));
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, PickerTest.pickAuditor(pick.intent, "Alice Chen"));
        shadowOf(post).clearNextStartedActivities();   // the pickers' starts stay queued
        post.findViewById(R.id.publish_button).performClick();

        Intent done = StandInRule.nextStartedActivity(post);
        assertEquals(SubmitSuccessActivity.class.getName(), done.getComponent().getClassName());
        // The newly published notice is taken as the last item in the store.
        Model.TaskHallItem t = standIn.store().taskHallItems().get(standIn.store().taskHallItems().size() - 1);
        assertEquals("Price list", t.taskName);
        // A published notice starts at status 1, waiting for the first reviewer.
        assertEquals("1", t.status);
        assertEquals("1004", t.attnEmployeeId);
        assertEquals("1001", t.auditEmployeeId);
        assertEquals(Collections.singletonList("d2"), t.pushOrgIds);
        assertEquals(2, t.readPoints);
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(t.endDate, t.endDate.startsWith(nextYear + "-") && t.endDate.endsWith(":00:00"));
    }

    @Test
    public void theOwnerEditsADraftAndTheUpdateSendsItForReviewAgain() throws Exception {
        // The misspelt title in the draft is corrected in the edit below, which proves that the
        // update replaced the name.
        Model.TaskHallItem t = notice("Price lst", "0");
        standIn.logIn("carol", "carol123", "MT01");
        Activity detail = open(NoticeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
                .putExtra("id", t.id).putExtra("tag", 2));
        StandInRule.waitFor(() -> text(detail, R.id.noticeNameTv).equals("Price lst"));
        detail.findViewById(R.id.option_bt).performClick();
        popup().getContentView().findViewById(R.id.redact_tv).performClick();
        Activity edit = open(NoticePostedActivity.class, shadowOf(detail).getNextStartedActivity());
        StandInRule.settle();
        // The edit screen is loaded with the notice's existing scope, and publishing keeps the
        // scope and the end date unchanged.
        assertEquals("Sales", text(edit, R.id.publish_target_tv));
        type(edit, R.id.noitce_title, "Price list");
        edit.findViewById(R.id.publish_button).performClick();
        StandInRule.nextStartedActivity(edit);
        assertEquals("Price list", t.taskName);
        // Saving a draft through the edit screen sets it back to status 1, so it goes through
        // review again.
        assertEquals("1", t.status);
        assertEquals(Collections.singletonList("d2"), t.pushOrgIds);
        assertEquals(monthEnd(), t.endDate);
    }

    @Test
    public void thePublishChecksShowTheirMessagesAndStoreNothing() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        int stored = standIn.store().taskHallItems().size();
        NoticePostedActivity post = Robolectric.buildActivity(NoticePostedActivity.class).setup().get();
        // 56 characters typed, 50 kept: the title field caps its own length.
        type(post, R.id.noitce_title, "x1234567890123456789012345678901234567890123456789012345");
        assertEquals(50, text(post, R.id.noitce_title).length());
        type(post, R.id.noitce_title, "");
        // With an empty title the publish is stopped with the title hint before any other field is
        // checked.
        post.findViewById(R.id.publish_button).performClick();
        assertEquals(post.getString(R.string.notice_theme_hint), ShadowToast.getTextOfLatestToast());

        type(post, R.id.noitce_title, "Price list");
        type(post, R.id.contentEt, "New prices.");
        type(post, R.id.unread_point, "1");
        post.findViewById(R.id.end_time).performClick();
        popup().getContentView().findViewById(R.id.tv_ensure).performClick();   // this hour: already begun
        scopeSales();
        post.findViewById(R.id.audit_name_tv).performClick();
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, alice());
        // Waits on real time before publishing; the end time then falls within an hour that has
        // already begun, so the time hint is shown.
        Thread.sleep(600);
        post.findViewById(R.id.publish_button).performClick();
        assertEquals(post.getString(R.string.notice_time_hint), ShadowToast.getTextOfLatestToast());

        // more read points than the final reviewer may grant: the final reviewer is cleared
        type(post, R.id.read_point, "500");
        assertEquals("", text(post, R.id.audit_name_tv));
        StandInRule.settle();
        // None of the rejected attempts stored a notice, so the count is unchanged.
        assertEquals(stored, standIn.store().taskHallItems().size());
    }

    @Test
    public void theReviewersPassANoticeItsReadersAreToldAndARejectReturnsIt() throws Exception {
        Model.TaskHallItem t = notice("Price list", "1");
        Model.TaskHallItem other = notice("Price rumour", "1");
        // With 1004 as the author, employee 1003 is not the owner but belongs to Sales, and so is
        // told to read it.
        t.createPersonID = other.createPersonID = "1004";   // David's, to Sales: Carol is only told to read
        standIn.logIn("bob", "bob123", "MT01");
        // Logged in as the first reviewer (1002); passing moves the status from 1 to 2.
        review(t, null);
        StandInRule.waitFor(() -> "2".equals(t.status));
        review(other, "Not confirmed yet");
        StandInRule.waitFor(() -> "0".equals(other.status));
        // A reject returns the notice to status 0, sets operate to "1" and stores the reason as
        // attnOpinion.
        assertEquals("1", other.operate);
        assertEquals("Not confirmed yet", other.attnOpinion);
        standIn.logIn("alice", "alice123", "MT01");
        // The final reviewer's pass moves the status from 2 to 3, which makes the notice readable.
        review(t, null);
        StandInRule.waitFor(() -> "3".equals(t.status));

        // Carol, in Sales, is told to read it; the message opens the notice to be read
        standIn.logIn("carol", "carol123", "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        RecyclerView messages = main.findViewById(R.id.listView);
        // The wait is capped at ten rows, so it ends once ten show even when more messages are
        // stored.
        int count = standIn.store().pushMessagesFor("uc1003", null).size();
        StandInRule.waitFor(() -> messages.getAdapter().getItemCount() >= Math.min(count, 10));
        // A RecyclerView creates its view holders only after measure and layout; without these the
        // lookup below returns null.
        messages.measure(0, 0);
        messages.layout(0, 0, 480, 4000);
        // The last row is expected to be the message for this notice, which the id assertion below
        // confirms.
        messages.findViewHolderForAdapterPosition(messages.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(3, read.getIntExtra("tag", 0));
        assertEquals(t.id, read.getStringExtra("id"));
    }

    /** The reviewer passes the notice in NoticeReviewActivity, or rejects it for this reason. */
    private static void review(Model.TaskHallItem t, String reject) throws Exception {
        // Tag 1 opens the notice for review.
        Activity review = Robolectric.buildActivity(NoticeReviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NoticeReviewActivity.class).putExtra("id", t.id).putExtra("tag", 1)).setup().get();
        // The pass button becomes visible only once the notice has loaded, so its visibility
        // serves as the ready signal.
        StandInRule.waitFor(() -> review.findViewById(R.id.pass_btn).getVisibility() == View.VISIBLE);
        review.findViewById(reject == null ? R.id.pass_btn : R.id.reject_btn).performClick();
        View popup = popup().getContentView();
        // A reason is typed only when rejecting; when passing, the popup is confirmed as it is.
        if (reject != null) {
            ((EditText) popup.findViewById(R.id.reject_reason)).setText(reject);
        }
        popup.findViewById(R.id.determine).performClick();
    }

    // ---------------------------------------------------------------- my notices

    @Test
    public void myNoticesFilterByStatusAndTheOwnerSubmitsADraft() throws Exception {
        Model.TaskHallItem draft = notice("Draft rota", "0");
        notice("Waiting rota", "1");
        standIn.logIn("carol", "carol123", "MT01");
        NoticeActivity home = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ((android.view.ViewGroup) home.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        Activity mine = open(MinePostedNoticeActivity.class, shadowOf(home).getNextStartedActivity());
        StandInRule.waitFor(() -> notices(mine).contains("Draft rota") && notices(mine).contains("Waiting rota"));
        StandInRule.settle();
        mine.findViewById(R.id.tv_middle).performClick();
        ListView states = popup().getContentView().findViewById(R.id.selet_listview);
        // Row 1 of the status filter selects drafts, leaving only the status-0 notice.
        states.performItemClick(null, 1, 1);   // draft
        StandInRule.waitFor(() -> notices(mine).equals(Collections.singletonList("Draft rota")));

        ((ListView) mine.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Intent owner = shadowOf(mine).getNextStartedActivity();
        // Opening from the author's own list uses tag 2, the owner's view.
        assertEquals(2, owner.getIntExtra("tag", 0));
        Activity detail = open(NoticeDetailActivity.class, owner);
        StandInRule.waitFor(() -> offers(detail, R.string.operation));
        detail.findViewById(R.id.option_bt).performClick();
        popup().getContentView().findViewById(R.id.submit_tv).performClick();
        StandInRule.waitFor(detail::isFinishing);
        // Submitting a draft moves it to status 1 and closes the detail.
        assertEquals("1", draft.status);
    }

    @Test
    public void theOwnerRecallsWhatWaitsForTheFirstReviewerAndDeletesTheDraft() throws Exception {
        Model.TaskHallItem t = notice("Price list", "1");
        standIn.logIn("carol", "carol123", "MT01");
        // The same owner intent is used again below to reopen the notice once it has been
        // recalled.
        Intent owner = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("id", t.id).putExtra("tag", 2);
        Activity detail = open(NoticeDetailActivity.class, owner);
        StandInRule.waitFor(() -> offers(detail, R.string.recall));
        detail.findViewById(R.id.option_bt).performClick();
        confirm();
        StandInRule.waitFor(detail::isFinishing);
        // Recalling returns the notice to status 0 and marks operate "2", which tells it apart
        // from a reject ("1").
        assertEquals("0", t.status);
        assertEquals("2", t.operate);

        Activity again = open(NoticeDetailActivity.class, owner);
        // Once it is a draft again, the owner is offered the operation menu, which holds the
        // delete action.
        StandInRule.waitFor(() -> offers(again, R.string.operation));
        again.findViewById(R.id.option_bt).performClick();
        popup().getContentView().findViewById(R.id.delete_tv).performClick();
        confirm();
        StandInRule.waitFor(again::isFinishing);
        assertNull(standIn.store().findTaskHallItem(t.id));
    }

    @Test
    public void eachStatusOffersTheOwnerOnlyItsActions() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        // Each pair holds a status and the name of the string resource for its button; an empty
        // name means that no button may be shown.
        String[][] cases = {{"0", "operation"}, {"1", "recall"}, {"2", ""}, {"3", ""}};
        for (String[] c : cases) {
            Model.TaskHallItem t = notice("Rota " + c[0], c[0]);
            Activity detail = open(NoticeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
                    .putExtra("id", t.id).putExtra("tag", 2));
            StandInRule.waitFor(() -> text(detail, R.id.noticeNameTv).equals(t.taskName));
            View option = detail.findViewById(R.id.option_bt);
            if (c[1].isEmpty()) {
                assertTrue(c[0], option.getVisibility() != View.VISIBLE);
            } else {
                // The expected text is looked up from the resource name at run time, so the case
                // table stays as plain strings.
                assertEquals(c[0], detail.getString(detail.getResources().getIdentifier(c[1], "string", detail.getPackageName())),
                        text(detail, R.id.option_bt));
            }
        }
    }

    // ---------------------------------------------------------------- who read it

    @Test
    public void theReadCountOpensWhoHasAndWhoHasNotRead() throws Exception {
        Model.TaskHallItem t = notice("Price list", "3");
        // The first reviewer (1002) reads it with tag 3, which gives one reader before the owner
        // looks.
        standIn.logIn("bob", "bob123", "MT01");
        Robolectric.buildActivity(NoticeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
                .putExtra("id", t.id).putExtra("tag", 3)).setup();
        StandInRule.waitFor(() -> standIn.store().hasRead(t, "1002"));
        standIn.logIn("carol", "carol123", "MT01");
        Activity detail = open(NoticeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
                .putExtra("id", t.id).putExtra("tag", 2));
        // Shown to the owner, the read count is 1 once that read has been stored.
        StandInRule.waitFor(() -> text(detail, R.id.readCountTv).equals("1"));
        detail.findViewById(R.id.readCountTv).performClick();
        Intent who = shadowOf(detail).getNextStartedActivity();
        assertEquals(t.id, who.getStringExtra("taskId"));
        Activity readers = open(NoticeReadPersonActivity.class, who);
        // Both tabs show a count of 1: the reader 1002 and the author 1003, who has not read it.
        StandInRule.waitFor(() -> text(readers, R.id.read_tab_tv).endsWith("(1)") && text(readers, R.id.unread_tab_tv).endsWith("(1)"));
        ListView list = readers.findViewById(R.id.listView);
        assertEquals("Bob Li", ((ReadPersonInfo) list.getAdapter().getItem(0)).getEmpName());
        assertEquals("Sales", ((ReadPersonInfo) list.getAdapter().getItem(0)).getEmpDepName());
        readers.findViewById(R.id.unread_tab_tv).performClick();
        // Rows in the unread tab are checked through getName, those in the read tab through
        // getEmpName and getEmpDepName.
        assertEquals("Carol Wang", ((ReadPersonInfo) list.getAdapter().getItem(0)).getName());
    }
}
