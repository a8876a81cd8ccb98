package com.meltatec.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.AlreadyAuditActivity;
import com.meltatec.enterprise.Activitys.AlreadyAuditNoticeActivity;
import com.meltatec.enterprise.Activitys.AlreadyAuditTaskActivity;
import com.meltatec.enterprise.Activitys.CopyPushActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.MyAuditActivity;
import com.meltatec.enterprise.Activitys.NoticeDetailActivity;
import com.meltatec.enterprise.Activitys.NoticeReviewActivity;
import com.meltatec.enterprise.Activitys.PrizeBuckleDetailsActivity;
import com.meltatec.enterprise.Activitys.TaskDetailActivity;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.MyAuditInfo;
import com.meltatec.framework.models.NoticeReviewList;
import com.meltatec.framework.models.TaskAuditListMode;
import com.meltatec.server.Model;
import com.meltatec.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The audit centre: what waits for my review, what I reviewed, what is copied to me, and a notice's review. */
@RunWith(RobolectricTestRunner.class)
public class AuditCentreTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Formatted once, when the class loads, in the JVM's default time zone, for example
     * "2024-06-05". A run that crosses midnight leaves it one day behind the app's own date.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** Moves seeded sheets (date) and task-hall items (end date) to today, inside the lists' default window. */
    static void today(Store store, String... ids) {
        // Each id must name either a seeded sheet or a task-hall item. Any id that findQuantify
        // does not return is handed to findTaskHallItem and its result is dereferenced.
        for (String id : ids) {
            Model.Quantify q = store.findQuantify(id);
            if (q != null) {
                q.quantifyDate = TODAY;
            } else {
                // An end of " 23:59:59" keeps the item inside today's window for the whole day,
                // for example "2024-06-05 23:59:59".
                store.findTaskHallItem(id).endDate = TODAY + " 23:59:59";
            }
        }
    }

    /** Logs in and opens the audit centre from its workbench item. */
    private MyAuditActivity openAuditCentre(String account, String password) throws Exception {
        standIn.logIn(account, password, "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menus = main.findViewById(R.id.menu_rv);
        // findViewHolderForAdapterPosition only returns holders for rows that have been laid out.
        // The 4000-pixel height binds every workbench item, and a null holder is skipped below.
        menus.measure(0, 0);
        menus.layout(0, 0, 480, 4000);
        for (int i = 0; i < menus.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = menus.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, main.getString(R.string.my_audit_title))) {
                holder.itemView.performClick();
                // open checks that the click started the audit centre and not some other screen.
                return open(MyAuditActivity.class, StandInRule.nextStartedActivity(main));
            }
        }
        throw new AssertionError("no audit centre on the workbench");
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals text exactly. Buttons
     * and EditTexts are TextViews, so they match too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Comparing class names first makes a wrong destination fail with both names, instead of
        // building the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The names of the rows a screen's list shows (sheets, notices or tasks). */
    static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        // A list with no adapter yet gives an empty list, so the waitFor polls keep retrying.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Any row that is neither a MyAuditInfo nor a NoticeReviewList is cast to
            // TaskAuditListMode.
            names.add(row instanceof MyAuditInfo ? ((MyAuditInfo) row).getQuantifyName()
                    : row instanceof NoticeReviewList ? ((NoticeReviewList) row).getTaskName() : ((TaskAuditListMode) row).getTaskName());
        }
        return names;
    }

    /** Clicks a row and returns the screen it starts. */
    static Intent click(Activity screen, int position) {
        ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, position, position);
        // This consumes the started intent, so each click has to be read before the next one. It
        // yields null when the click started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Picks a row of the list popup that is showing. */
    static void pick(int position) {
        // Only the most recently shown popup is searched, so the picker must have just been
        // opened.
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selet_listview);
        rows.performItemClick(null, position, position);
    }

    /** Waits until the list's refresh is over (its header back at rest), as a user does before the next tap. */
    static void idle(Activity screen) throws Exception {
        View refresh = screen.findViewById(R.id.rotate_header_grid_view_frame);
        // Status 1 is taken as the header's resting state. The check reads the private field by
        // its name, so renaming that field breaks every idle call.
        StandInRule.waitFor(() -> ((Number) ReflectionHelpers.getField(refresh, "mStatus")).intValue() == 1);
    }

    private static int badge(View tab) {
        // Reads the tab view's private count field by name.
        return ReflectionHelpers.getField(tab, "num");
    }

    // ---------------------------------------------------------------- what waits for my review

    @Test
    public void theAuditCentreListsWhatWaitsForMeInThreeTabsAsTheBadgeCountsAndOpensEach() throws Exception {
        MyAuditActivity screen = openAuditCentre("alice", "alice123");
        StandInRule.waitFor(() -> rows(screen).equals(Arrays.asList("Key account won", "Line safety check")));
        idle(screen);
        Intent sheet = click(screen, 0);
        assertEquals(PrizeBuckleDetailsActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("q3", sheet.getStringExtra("id"));
        // Tag 1 marks a sheet waiting for my review. A sheet copied to me opens with tag 2
        // instead.
        assertEquals(1, sheet.getIntExtra("tag", 0));

        screen.findViewById(R.id.notice_button).performClick();
        StandInRule.waitFor(() -> rows(screen).equals(Arrays.asList("Quarterly targets")));
        idle(screen);
        Intent notice = click(screen, 0);
        assertEquals(NoticeReviewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("t3", notice.getStringExtra("id"));
        assertEquals(1, notice.getIntExtra("tag", 0));

        screen.findViewById(R.id.task_button).performClick();
        StandInRule.waitFor(() -> rows(screen).equals(Arrays.asList("Customer visit report")));
        Intent task = click(screen, 0);
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("t5", task.getStringExtra("taskId"));
        assertEquals(7, task.getIntExtra("tab", 0));

        // the tabs' counts and the workbench badge count what the three lists hold
        assertEquals(2, badge(screen.findViewById(R.id.prize_button)));
        assertEquals(1, badge(screen.findViewById(R.id.notice_button)));
        assertEquals(1, badge(screen.findViewById(R.id.task_button)));
        // 4 = 2 sheets + 1 notice + 1 task, the sum of the three tab badges.
        assertEquals(4, AppConstants.AuditNum);
    }

    @Test
    public void theMonthAndStatusFiltersNarrowWhatWaitsForMe() throws Exception {
        MyAuditActivity screen = openAuditCentre("bob", "bob123");
        StandInRule.waitFor(() -> rows(screen).equals(Arrays.asList("Sales weekly review")));
        idle(screen);
        screen.findViewById(R.id.middle_button).performClick();
        // Picker rows here: 1 is awaiting first review, 2 is awaiting final review.
        pick(2);   // awaiting final review: Bob is the first reviewer
        idle(screen);
        assertEquals(Arrays.asList(), rows(screen));
        screen.findViewById(R.id.middle_button).performClick();
        pick(1);   // awaiting first review
        idle(screen);
        assertEquals(Arrays.asList("Sales weekly review"), rows(screen));
        // The month filter applies on top of the status filter picked above, which still stands.
        screen.findViewById(R.id.left_button).performClick();
        pick(2);   // last month
        idle(screen);
        assertEquals(Arrays.asList(), rows(screen));
    }

    // ---------------------------------------------------------------- what I reviewed

    @Test
    public void theSheetsIReviewedListWithAnUrgeToTheFinalReviewerAndOpenTheirDetail() throws Exception {
        MyAuditActivity centre = openAuditCentre("bob", "bob123");
        // reviewedNum opens the reviewed list of the current tab. That is sheets by default,
        // notices after notice_button and tasks after task_button.
        centre.findViewById(R.id.reviewedNum).performClick();
        AlreadyAuditActivity screen = open(AlreadyAuditActivity.class, shadowOf(centre).getNextStartedActivity());
        StandInRule.waitFor(() -> rows(screen).equals(Arrays.asList("June sales results", "Trade fair photos", "Key account won",
                "Team lunch organisation", "Sales May")));
        ListView list = screen.findViewById(R.id.listView);
        // getView with a null convertView builds a fresh row, so the urge button's visibility
        // depends only on that row's data.
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.urge_audit_bt).getVisibility());
        View urge = list.getAdapter().getView(2, null, list).findViewById(R.id.urge_audit_bt);
        assertEquals(View.VISIBLE, urge.getVisibility());
        urge.performClick();
        StandInRule.waitFor(() -> screen.getString(R.string.urge_audit_success).equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 is taken as the message just sent. The urge arrives as type 18, with the sheet
        // id as its payload.
        Model.PushMessage sent = standIn.store().pushMessagesFor("uc1001", null).get(0);
        assertEquals(18, sent.msgType);
        assertEquals("q3", sent.msgPayload);

        Intent detail = click(screen, 3);
        assertEquals(PrizeBuckleDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("q5", detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("tag", 0));
    }

    @Test
    public void theNoticesAndTasksIReviewedOpenTheirDetail() throws Exception {
        MyAuditActivity centre = openAuditCentre("bob", "bob123");
        // The first load finishes before the tab switches, so it cannot land on the notices tab
        // afterwards.
        idle(centre);
        centre.findViewById(R.id.notice_button).performClick();
        centre.findViewById(R.id.reviewedNum).performClick();
        AlreadyAuditNoticeActivity notices = open(AlreadyAuditNoticeActivity.class, shadowOf(centre).getNextStartedActivity());
        StandInRule.waitFor(() -> rows(notices).equals(Arrays.asList("Holiday schedule")));
        Intent published = click(notices, 0);
        assertEquals(NoticeDetailActivity.class.getName(), published.getComponent().getClassName());
        assertEquals("t2", published.getStringExtra("id"));
        assertEquals(1, published.getIntExtra("tag", 0));

        centre.findViewById(R.id.task_button).performClick();
        centre.findViewById(R.id.reviewedNum).performClick();
        AlreadyAuditTaskActivity tasks = open(AlreadyAuditTaskActivity.class, shadowOf(centre).getNextStartedActivity());
        StandInRule.waitFor(() -> rows(tasks).equals(Arrays.asList("Customer visit report", "Trade fair booth")));
        Intent task = click(tasks, 1);
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("t7", task.getStringExtra("taskId"));
        assertEquals(8, task.getIntExtra("tab", 0));
    }

    // ---------------------------------------------------------------- copied to me

    @Test
    public void theSheetsCopiedToMeListAndOpenReadOnly() throws Exception {
        // q5 is copied to employee 1004 before David logs in, so his copied list holds it from its
        // first load.
        Model.Quantify q5 = standIn.store().findQuantify("q5");
        q5.copySomeoneEmpId = "1004";
        q5.copySomeoneEmpName = "David Zhang";
        MyAuditActivity centre = openAuditCentre("david", "david123");
        StandInRule.waitFor(() -> rows(centre).equals(Arrays.asList("Quality audit May")));
        centre.findViewById(R.id.pushTv).performClick();
        CopyPushActivity screen = open(CopyPushActivity.class, shadowOf(centre).getNextStartedActivity());
        StandInRule.waitFor(() -> rows(screen).equals(Arrays.asList("Team lunch organisation")));
        Intent opened = click(screen, 0);
        // Tag 2 opens the sheet read-only.
        assertEquals(2, opened.getIntExtra("tag", 0));
        PrizeBuckleDetailsActivity detail = open(PrizeBuckleDetailsActivity.class, opened);
        StandInRule.waitFor(() -> detail.getThemeInfo() != null);
        // Settling after the theme arrives means an empty option layout shows the read-only state,
        // not a load that has not happened yet.
        StandInRule.settle();
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.option_layout)).getChildCount());
    }

    // ---------------------------------------------------------------- notice review

    /** A message of this type about item id to Bob. */
    private void tellBob(int msgType, String id) {
        Model.PushMessage m = new Model.PushMessage();
        m.id = standIn.store().newId();
        m.userCenterId = "uc1002";
        m.fromClientId = "points-MT01";
        m.msgType = msgType;
        m.title = "Notice to review";
        m.msgText = "A notice waits for your review.";
        // % 10 keeps the seconds to one digit, so type 11 gets "2099-01-01 00:00:01" and type 12
        // gets "...:02". The two messages never share a time.
        m.createTime = "2099-01-01 00:00:0" + msgType % 10;
        m.msgPayload = id;
        standIn.store().addPushMessage(m);
    }

    private static NoticeReviewActivity review(Intent intent) throws Exception {
        NoticeReviewActivity screen = open(NoticeReviewActivity.class, intent);
        // The button bar appears only once the notice has loaded.
        StandInRule.waitFor(() -> screen.findViewById(R.id.btn_container).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static View popup() {
        // Read again on every call, because each pass or reject click may open a new popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void messagesOpenTheNoticeReviewWhereTheReviewerPassesItAndRecallsHisPass() throws Exception {
        tellBob(11, "t4");
        tellBob(12, "t4");
        standIn.logIn("bob", "bob123", "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        RecyclerView messages = main.findViewById(R.id.listView);
        int count = standIn.store().pushMessagesFor("uc1002", null).size();
        // Messages load a page of at most ten, so the wait ends even when Bob has more.
        StandInRule.waitFor(() -> messages.getAdapter().getItemCount() >= Math.min(count, 10));
        messages.measure(0, 0);
        messages.layout(0, 0, 480, 4000);
        int last = messages.getAdapter().getItemCount() - 1;
        // The test expects the two messages in the last two rows, with type 11 first.
        messages.findViewHolderForAdapterPosition(last - 1).itemView.performClick();
        Intent type11 = shadowOf(main).getNextStartedActivity();
        messages.findViewHolderForAdapterPosition(last).itemView.performClick();
        Intent type12 = shadowOf(main).getNextStartedActivity();
        for (Intent i : Arrays.asList(type11, type12)) {
            assertEquals(NoticeReviewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("t4", i.getStringExtra("id"));
            assertEquals(1, i.getIntExtra("tag", 0));
        }

        NoticeReviewActivity screen = review(type11);
        // Recall is hidden when a notice is opened for review (tag 1). It shows only under tag 2.
        assertEquals(View.GONE, screen.findViewById(R.id.recall_btn).getVisibility());
        screen.findViewById(R.id.pass_btn).performClick();
        ((EditText) popup().findViewById(R.id.through_reason)).setText("Good");
        popup().findViewById(R.id.determine).performClick();
        // Submitting closes the screen. The store is read only after that.
        StandInRule.waitFor(screen::isFinishing);
        Model.TaskHallItem t4 = standIn.store().findTaskHallItem("t4");
        // Status "2" after the first pass means the notice is awaiting final review.
        assertEquals("2", t4.status);
        assertEquals("Good", t4.attnOpinion);
        Model.PushMessage told = standIn.store().pushMessagesFor("uc1001", null).get(0);   // on to Alice, the final reviewer
        assertEquals(11, told.msgType);
        assertEquals("t4", told.msgPayload);

        // Bob finds it among the notices he reviewed and takes his pass back
        NoticeReviewActivity mine = review(new Intent(RuntimeEnvironment.getApplication(), NoticeReviewActivity.class)
                .putExtra("id", "t4").putExtra("tag", 2));
        // Under tag 2 the pass and reject options are hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.option_layout).getVisibility());
        mine.findViewById(R.id.recall_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        StandInRule.waitFor(mine::isFinishing);
        // A recall returns the notice to status "1" with operate "2". A reject leaves status "0"
        // with operate "1".
        assertEquals("1", t4.status);
        assertEquals("2", t4.operate);
    }

    @Test
    public void aRejectNeedsAReasonAndReturnsTheNoticeToItsOwner() throws Exception {
        standIn.logIn("bob", "bob123", "MT01");
        NoticeReviewActivity screen = review(new Intent(RuntimeEnvironment.getApplication(), NoticeReviewActivity.class)
                .putExtra("id", "t4").putExtra("tag", 1));
        screen.findViewById(R.id.reject_btn).performClick();
        // With no reason given, the click only shows the hint_reject toast and the popup stays
        // open.
        popup().findViewById(R.id.determine).performClick();
        assertEquals(screen.getString(R.string.hint_reject), ShadowToast.getTextOfLatestToast());
        ((EditText) popup().findViewById(R.id.reject_reason)).setText("Say which days");
        popup().findViewById(R.id.determine).performClick();
        StandInRule.waitFor(screen::isFinishing);
        Model.TaskHallItem t4 = standIn.store().findTaskHallItem("t4");
        assertEquals("0", t4.status);
        assertEquals("1", t4.operate);
        assertEquals("Say which days", t4.attnOpinion);
        // Once rejected, the notice no longer counts among employee 1002's notices to review.
        assertEquals(0, standIn.store().auditCounts("1002").noticeCheckNum);
    }
}
