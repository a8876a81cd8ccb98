/*
 * Exercises the award and deduction record screens under Robolectric against the data that
 * StandInRule seeds. The tests list, count and page a user's own sheets and the sheets the user
 * takes part in, filter both lists, and drive the owner and reviewer options on the detail screen.
 * Messages on the home screen are followed into the detail screen. Each test acts through clicks,
 * popup rows, confirm dialogs and synthetic touches, then checks what the screen shows and the
 * fields the store holds afterwards (status, operate, opinions, award and deduct counts). The view
 * search and layout helpers are package-visible and static, and PickerTest imports some of them.
 * Screen work finishes asynchronously, so every step waits with waitFor or settle before reading
 * results.
 */
package com.meltatec.enterprise;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.ActivityAuditorEdit;
import com.meltatec.enterprise.Activitys.AddPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.FliterActivity;
import com.meltatec.enterprise.Activitys.JoinPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.JoinPrizeFilterResultActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.MyPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.PrizeBuckleDetailsActivity;
import com.meltatec.enterprise.Activitys.PrizeFilterResultActivity;
import com.meltatec.framework.models.BuckleAwardInfo1;
import com.meltatec.server.Model;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The award/deduction records: my records, records I take part in, a record's detail, owner and auditor actions. */
@RunWith(RobolectricTestRunner.class)
public class PrizeRecordsTest {
    /**
     * JUnit builds a new instance of this class, and so of this rule, for each test method.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * The first day of the previous month as an ISO yyyy-MM-dd string, computed once from the
     * system clock when the class loads.
     */
    private static final String LAST_MONTH = YearMonth.now().minusMonths(1).atDay(1).toString();

    /** Logs in and opens the workbench item with this title. */
    private Intent openFromWorkbench(String account, String password, int titleId) throws Exception {
        // Each call logs in again, so a test can switch accounts part way through.
        standIn.logIn(account, password, "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menus = main.findViewById(R.id.menu_rv);
        // The menu rows need a layout pass before findViewHolderForAdapterPosition returns them.
        layOut(menus);
        String title = main.getString(titleId);
        for (int i = 0; i < menus.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = menus.findViewHolderForAdapterPosition(i);
            if (holder != null && viewWithText(holder.itemView, title) != null) {
                holder.itemView.performClick();
                // Returns the intent the click started; the caller builds the screen from it.
                return StandInRule.nextStartedActivity(main);
            }
        }
        throw new AssertionError("no workbench item " + title);
    }

    /** True when a TextView under view (itself included) shows text within what it shows. */
    static boolean containsText(View view, String text) {
        // A substring match, unlike the exact match in viewWithText. A TextView's children, if
        // any, are not searched.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        // Depth-first over the children; stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view under view (itself included) that is a TextView showing text, or null. */
    static View viewWithText(View view, String text) {
        // Exact equality of the shown text. A TextView that does not match falls through to the
        // ViewGroup check.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Gives a list room for all its rows, so that each has a view. */
    static void layOut(View view) {
        // A spec of 0 means UNSPECIFIED with size 0. The fixed 480 by 4000 pixel bounds give the
        // list enough height to bind every row used here.
        view.measure(0, 0);
        view.layout(0, 0, 480, 4000);
    }

    /** Scrolls the list to its end once its refresh is over and pulls it up, as a finger does to load more. */
    static void pullUp(PtrFrameLayout refreshLayout, ListView list) throws Exception {
        // The pull starts only after the first load's refresh has ended.
        StandInRule.waitFor(() -> !refreshLayout.isRefreshing());
        // Selects the last row and waits until the list cannot scroll further down, i.e. it sits
        // at its end.
        list.setSelection(list.getCount() - 1);
        StandInRule.waitFor(() -> !list.canScrollVertically(1));
        // A down at y 600 and an up at y 100, 50 ms later, is a 500-pixel upward drag across the
        // refresh layout.
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void myRecordsListMySheetsCountThemLoadMoreAndUrgeTheReviewer() throws Exception {
        // With these eight extra sheets the header expects 14, so six sheets for this account come
        // from the seeded data.
        for (int i = 0; i < 8; i++) {
            Model.Quantify q = new Model.Quantify();
            // Each extra copies q1's company, creator and reviewers, so it shows up in the same
            // user's list.
            Model.Quantify q1 = standIn.store().findQuantify("q1");
            q.id = "extra" + i;
            q.companyId = q1.companyId;
            q.quantifyName = "Extra sheet " + i;
            q.quantifyDate = LAST_MONTH;   // after the seeded sheets of this month
            // Status "0" is the same status the recall test later expects on a recalled sheet.
            q.status = "0";
            q.createDate = "2024-01-0" + (i + 1) + " 08:00:00";
            q.createPersonID = q1.createPersonID;
            q.createFullName = q1.createFullName;
            q.attnEmployeeId = q1.attnEmployeeId;
            q.auditEmployeeId = q1.auditEmployeeId;
            standIn.store().addQuantify(q);
        }
        Intent opened = openFromWorkbench("carol", "carol123", R.string.my_prize_buckle);
        assertEquals(MyPrizeBuckleActivity.class.getName(), opened.getComponent().getClassName());
        MyPrizeBuckleActivity screen = Robolectric.buildActivity(MyPrizeBuckleActivity.class, opened).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        TextView count = screen.findViewById(R.id.submitNumTv);
        // The first page holds 10 rows; the header still counts all 14.
        StandInRule.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(screen.getString(R.string.I_submit_prize_buckle) + "(14)", count.getText().toString());
        // Pulling up loads the remaining four rows.
        pullUp(screen.findViewById(R.id.rotate_header_grid_view_frame), list);
        StandInRule.waitFor(() -> list.getAdapter().getCount() == 14);

        // The middle button opens a popup; its row 2 narrows the list to one sheet.
        screen.findViewById(R.id.middle_button).performClick();
        pick(2);
        StandInRule.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Sales weekly review", ((BuckleAwardInfo1) list.getAdapter().getItem(0)).getQuantifyName());
        // getView builds a fresh row for item 0, and its urge button is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.urge_audit_bt).performClick();
        StandInRule.waitFor(() -> screen.getString(R.string.urge_audit_success).equals(ShadowToast.getTextOfLatestToast()));
        // The urge must reach the store as a push message for that receiver, with type 18 and the
        // sheet id as payload.
        Model.PushMessage urge = standIn.store().pushMessagesFor("uc1002", null).get(0);
        assertEquals(18, urge.msgType);
        assertEquals("q1", urge.msgPayload);
    }

    /** Picks a row of the list popup that is showing. */
    static void pick(int position) {
        // Every popup picked from here uses the selet_listview list.
        ListView rows = latestPopup().findViewById(R.id.selet_listview);
        rows.performItemClick(null, position, position);
    }

    /** Fills the filter form (dates as the pickers set them) and asks for the results. */
    static Intent query(FliterActivity form, String start, String end, String name, int status) throws Exception {
        ((TextView) form.findViewById(R.id.start_time_tv)).setText(start);
        ((TextView) form.findViewById(R.id.end_time_tv)).setText(end);
        ((EditText) form.findViewById(R.id.search_et)).setText(name);
        // Opens the status popup and picks the given row, then runs the query.
        form.findViewById(R.id.check_layout).performClick();
        pick(status);
        form.findViewById(R.id.query_button).performClick();
        // The results screen is not opened here; its starting intent is returned.
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void theFilterOfMyRecordsShowsTheSheetsOfTheChosenTimeNameAndStatus() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        // Built without an intent, unlike the screen opened from the workbench.
        MyPrizeBuckleActivity mine = Robolectric.buildActivity(MyPrizeBuckleActivity.class).setup().get();
        mine.findViewById(R.id.right_button).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        FliterActivity form = Robolectric.buildActivity(FliterActivity.class, opened).setup().get();
        // The whole current month, the name "key" and status row 3 leave one sheet; the header
        // then shows the wait_audit label.
        Intent results = query(form, YearMonth.now().atDay(1).toString(), YearMonth.now().atEndOfMonth().toString(), "key", 3);
        assertEquals(PrizeFilterResultActivity.class.getName(), results.getComponent().getClassName());
        PrizeFilterResultActivity screen = Robolectric.buildActivity(PrizeFilterResultActivity.class, results).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        StandInRule.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Key account won", ((BuckleAwardInfo1) list.getAdapter().getItem(0)).getQuantifyName());
        assertTrue(((TextView) screen.findViewById(R.id.tv_start_end_time)).getText().toString()
                .contains(screen.getString(R.string.wait_audit)));

        // a draft opened from the results and deleted there leaves them
        Intent drafts = query(form, YearMonth.now().atDay(1).toString(), YearMonth.now().atEndOfMonth().toString(), "showroom", 1);
        // Status row 1 with "showroom" finds the one draft.
        PrizeFilterResultActivity draftScreen = Robolectric.buildActivity(PrizeFilterResultActivity.class, drafts).setup().get();
        ListView draftList = draftScreen.findViewById(R.id.listView);
        StandInRule.waitFor(() -> draftList.getAdapter().getCount() == 1);
        // Clicking the row starts the detail screen; its "id" extra is reused to open it as the
        // owner (tag 0).
        draftList.performItemClick(null, 0, 0);
        Intent opened2 = shadowOf(draftScreen).getNextStartedActivity();
        PrizeBuckleDetailsActivity draft = detail(opened2.getStringExtra("id"), 0);
        options(draft).findViewById(R.id.option_bt).performClick();
        latestPopup().findViewById(R.id.delete_tv).performClick();
        confirm();
        StandInRule.waitFor(draft::isFinishing);
        // Robolectric does not deliver results by itself, so the detail screen's result code is
        // handed back to the results screen by hand, which then drops the deleted draft.
        shadowOf(draftScreen).receiveResult(opened2, shadowOf(draft).getResultCode(), null);
        StandInRule.settle();
        assertEquals(0, draftList.getAdapter().getCount());
    }

    @Test
    public void theRecordsITakePartInListMyLinesAndTheirFilterFindsAnEvent() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        MyPrizeBuckleActivity mine = Robolectric.buildActivity(MyPrizeBuckleActivity.class).setup().get();
        // The part-in count opens a separate screen for the records the user takes part in.
        mine.findViewById(R.id.partNumTv).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(JoinPrizeBuckleActivity.class.getName(), opened.getComponent().getClassName());
        JoinPrizeBuckleActivity join = Robolectric.buildActivity(JoinPrizeBuckleActivity.class, opened).setup().get();
        ListView lines = join.findViewById(R.id.listView);
        StandInRule.waitFor(() -> lines.getAdapter().getCount() == 10);   // the first page of her 13 lines this month and the last
        assertTrue(containsText(lines.getAdapter().getView(0, null, lines), "Process improvement idea"));

        join.findViewById(R.id.right_button).performClick();
        FliterActivity form = Robolectric.buildActivity(FliterActivity.class, shadowOf(join).getNextStartedActivity()).setup().get();
        // Status row 0 with "key account" must find the one line of that event.
        Intent results = query(form, YearMonth.now().atDay(1).toString(), YearMonth.now().atEndOfMonth().toString(), "key account", 0);
        assertEquals(JoinPrizeFilterResultActivity.class.getName(), results.getComponent().getClassName());
        JoinPrizeFilterResultActivity screen = Robolectric.buildActivity(JoinPrizeFilterResultActivity.class, results).setup().get();
        ListView found = screen.findViewById(R.id.listView);
        StandInRule.waitFor(() -> found.getAdapter().getCount() == 1);
        assertTrue(containsText(found.getAdapter().getView(0, null, found), "Key account won"));
    }

    /** Opens a record's detail screen as the list rows and messages do, and waits for its option part. */
    static PrizeBuckleDetailsActivity detail(String id, int tag) throws Exception {
        // Built with the same "tag" and "id" extras that list rows and messages put in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeBuckleDetailsActivity.class)
                .putExtra("tag", tag).putExtra("id", id);
        PrizeBuckleDetailsActivity screen = Robolectric.buildActivity(PrizeBuckleDetailsActivity.class, intent).setup().get();
        // Ready once the record has loaded and, except for tag 2, an option fragment is showing
        // its main_layout; tag 2 has no option part.
        StandInRule.waitFor(() -> screen.getThemeInfo() != null
                && (tag == 2 || options(screen) != null && options(screen).findViewById(R.id.main_layout) != null));
        // Lets remaining posted work run before the test reads the screen.
        StandInRule.settle();
        return screen;
    }

    /** The option part (owner or auditor) of a detail screen. */
    static View options(PrizeBuckleDetailsActivity screen) {
        // The option part is the fragment in option_layout; null when there is none, as for a
        // read-only record.
        Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.option_layout);
        return f == null ? null : f.getView();
    }

    static View latestPopup() {
        // These menus are PopupWindows, so they come from the application's shadow rather than
        // ShadowDialog.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void confirm() {
        // Presses confirm_tv in the latest dialog to accept it.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
    }

    @Test
    public void theOwnerSeesTheRecordSubmitsItAndRecallsIt() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        // Tag 0 opens q7 as its owner; the event list shows its events and the people on them.
        PrizeBuckleDetailsActivity screen = detail("q7", 0);
        RecyclerView events = screen.findViewById(R.id.event_detail_lv);
        layOut(events);
        assertTrue(containsText(events, "Trade fair photos"));
        assertTrue(containsText(events, "Trade fair booth"));
        assertTrue(containsText(events, "Carol Wang"));
        assertTrue(containsText(events, "Bob Li"));
        View options = options(screen);
        assertEquals(View.VISIBLE, options.findViewById(R.id.option_bt).getVisibility());
        options.findViewById(R.id.option_bt).performClick();
        // Submitting from the option popup sets status "1" and closes the screen.
        latestPopup().findViewById(R.id.submit_tv).performClick();
        StandInRule.waitFor(screen::isFinishing);
        assertEquals("1", standIn.store().findQuantify("q7").status);

        // A new screen is opened because the first one has finished.
        PrizeBuckleDetailsActivity again = detail("q7", 0);
        View recall = options(again).findViewById(R.id.recall_bt);
        assertEquals(View.VISIBLE, recall.getVisibility());
        // Recall asks for confirmation, then sets status back to "0" with operate 2.
        recall.performClick();
        confirm();
        StandInRule.waitFor(again::isFinishing);
        assertEquals("0", standIn.store().findQuantify("q7").status);
        assertEquals(2, standIn.store().findQuantify("q7").operate);
    }

    @Test
    public void theReviewersPassTheRecordTheFinalOneAfterChangingAScoreWithAScoreSplit() throws Exception {
        // The first reviewer passes q1 with a reason, which sets status "2" and stores the reason
        // as attnOpinion.
        standIn.logIn("bob", "bob123", "MT01");
        PrizeBuckleDetailsActivity first = detail("q1", 1);
        options(first).findViewById(R.id.pass_btn).performClick();
        View reason = latestPopup();
        ((EditText) reason.findViewById(R.id.through_reason)).setText("Fine");
        reason.findViewById(R.id.determine).performClick();
        StandInRule.waitFor(first::isFinishing);
        assertEquals("2", standIn.store().findQuantify("q1").status);
        assertEquals("Fine", standIn.store().findQuantify("q1").attnOpinion);

        // Logs in as the final reviewer of the same sheet.
        standIn.logIn("alice", "alice123", "MT01");
        PrizeBuckleDetailsActivity last = detail("q1", 1);
        RecyclerView events = last.findViewById(R.id.event_detail_lv);
        layOut(events);
        // The edit icon of the event row at position 1 opens ActivityAuditorEdit.
        events.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.auditor_edit_iv).performClick();
        Intent edit = StandInRule.nextStartedActivity(last);
        assertEquals(ActivityAuditorEdit.class.getName(), edit.getComponent().getClassName());
        ActivityAuditorEdit editor = Robolectric.buildActivity(ActivityAuditorEdit.class, edit).setup().get();
        RecyclerView people = editor.findViewById(R.id.person_recycler);
        layOut(people);
        EditText bScore = people.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.b_score_et_audit);
        // The field is focused before the text is set, as a tap would do.
        bScore.requestFocus();
        bScore.setText("15");
        StandInRule.settle();
        // The save button is found by its text in the title bar.
        viewWithText(editor.findViewById(R.id.title_bar), editor.getString(R.string.save)).performClick();
        // The detail screen reports the change through isAuditSucceeded; only then is the pass
        // offered.
        StandInRule.waitFor(() -> last.isAuditSucceeded());

        options(last).findViewById(R.id.pass_btn).performClick();
        View split = latestPopup();
        ((EditText) split.findViewById(R.id.through_reason)).setText("Good work");
        ((EditText) split.findViewById(R.id.recorder)).setText("2");
        ((EditText) split.findViewById(R.id.auditor)).setText("1");
        split.findViewById(R.id.determine).performClick();
        StandInRule.waitFor(last::isFinishing);
        Model.Quantify q1 = standIn.store().findQuantify("q1");
        // The final pass sets status "3", and the edited score of 15 is stored on q1's first
        // record.
        assertEquals("3", q1.status);
        assertEquals("Good work", q1.auditOpinion);
        assertEquals(2, q1.createEmpAward);
        assertEquals(1, q1.attnEmpAward);
        assertEquals(15, standIn.store().quantifyRecords("q1").get(0).bscore);
    }

    @Test
    public void theOwnerEditsADraftAndDeletesIt() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        PrizeBuckleDetailsActivity screen = detail("q6", 0);
        View option = options(screen).findViewById(R.id.option_bt);
        option.performClick();
        // Editing starts AddPrizeBuckleActivity with isEdits and the record as JSON strings in
        // themeinfo and personMap.
        latestPopup().findViewById(R.id.redact_tv).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddPrizeBuckleActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdits", false));
        assertTrue(edit.getStringExtra("themeinfo").contains("Draft: showroom tidy"));
        assertTrue(edit.getStringExtra("personMap").contains("Showroom tidied"));

        // The same option button is pressed again, because editing only started another screen.
        option.performClick();
        latestPopup().findViewById(R.id.delete_tv).performClick();
        confirm();
        StandInRule.waitFor(screen::isFinishing);
        // Deleting finishes with result code 10 and sets delFlag to "1" on the stored sheet.
        assertEquals(10, shadowOf(screen).getResultCode());
        assertEquals("1", standIn.store().findQuantify("q6").delFlag);
    }

    @Test
    public void theFinalReviewerRejectsWithAReasonAndRecallsAFinalPass() throws Exception {
        standIn.logIn("alice", "alice123", "MT01");
        PrizeBuckleDetailsActivity screen = detail("q3", 1);
        // The final reviewer rejects q3 with a reason and 1 for the recorder.
        options(screen).findViewById(R.id.reject_btn).performClick();
        View reject = latestPopup();
        ((EditText) reject.findViewById(R.id.reject_reason)).setText("Numbers missing");
        ((EditText) reject.findViewById(R.id.recorder)).setText("1");
        reject.findViewById(R.id.determine).performClick();
        StandInRule.waitFor(screen::isFinishing);
        Model.Quantify q3 = standIn.store().findQuantify("q3");
        // A rejection sets status "0", operate 1, the reason as auditOpinion and the recorder's 1
        // as createEmpDeduct.
        assertEquals("0", q3.status);
        assertEquals(1, q3.operate);
        assertEquals("Numbers missing", q3.auditOpinion);
        assertEquals(1, q3.createEmpDeduct);

        PrizeBuckleDetailsActivity passed = detail("q5", 1);
        // Recalling the final pass of q5 sets its status back to "2", with operate 2.
        options(passed).findViewById(R.id.recall_btn).performClick();
        confirm();
        StandInRule.waitFor(passed::isFinishing);
        assertEquals("2", standIn.store().findQuantify("q5").status);
        assertEquals(2, standIn.store().findQuantify("q5").operate);
    }

    /** Opens the message with this title from the message page of the home screen. */
    private Intent openMessage(String account, String password, String title) throws Exception {
        standIn.logIn(account, password, "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        RecyclerView list = main.findViewById(R.id.listView);
        // Waits for messages to load, then lays the list out so that every row has a holder.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The title only has to appear inside the row's text.
            if (holder != null && containsText(holder.itemView, title)) {
                holder.itemView.performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no message " + title);
    }

    @Test
    public void messagesOpenTheRecordForItsOwnerItsReviewerOrWhomItIsCopiedTo() throws Exception {
        Intent returned = openMessage("carol", "carol123", "Trade fair photos");
        // Tag 0 opens the record as its owner, who sees the option button.
        assertEquals(0, returned.getIntExtra("tag", -1));
        assertEquals(View.VISIBLE, options(detail(returned.getStringExtra("id"), 0)).findViewById(R.id.option_bt).getVisibility());

        Intent toReview = openMessage("bob", "bob123", "Sales weekly review");
        // Tag 1 opens it for a reviewer, whose option part is shown.
        assertEquals(1, toReview.getIntExtra("tag", -1));
        assertEquals(View.VISIBLE, options(detail(toReview.getStringExtra("id"), 1)).findViewById(R.id.option_layout).getVisibility());

        Intent copied = openMessage("eva", "eva123", "copied");
        // Tag 2, for someone the record is copied to, shows the record with no option part.
        assertEquals(2, copied.getIntExtra("tag", -1));
        PrizeBuckleDetailsActivity readOnly = detail(copied.getStringExtra("id"), 2);
        assertEquals("Sales weekly review", readOnly.getThemeInfo().getQuantifyName());
        assertNull(options(readOnly));
    }
}
