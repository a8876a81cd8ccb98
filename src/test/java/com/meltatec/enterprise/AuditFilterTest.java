/*
 * Exercises the audit search form and its result screen under Robolectric, against the store that
 * the StandInRule holds. Each test logs in, then opens the form from a centre screen's filter
 * button or directly. It fills the form through query and inspects the Intent the form starts; a
 * null Intent means the form refused and showed a toast instead. The result screen is built from
 * that Intent and polled with StandInRule.waitFor until its rows match. The test then checks the
 * detail Intent that a row click starts. The helpers open, click and rows and the constant TODAY
 * are shared from AuditCentreTest.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.AlreadyAuditNoticeActivity;
import com.meltatec.enterprise.Activitys.AuditFilterResultActivity;
import com.meltatec.enterprise.Activitys.AuditFliterActivity;
import com.meltatec.enterprise.Activitys.MyAuditActivity;
import com.meltatec.enterprise.Activitys.NoticeDetailActivity;
import com.meltatec.enterprise.Activitys.NoticeReviewActivity;
import com.meltatec.enterprise.Activitys.PrizeBuckleDetailsActivity;
import com.meltatec.server.Model;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.meltatec.enterprise.AuditCentreTest.TODAY;
import static com.meltatec.enterprise.AuditCentreTest.click;
import static com.meltatec.enterprise.AuditCentreTest.open;
import static com.meltatec.enterprise.AuditCentreTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audit search: its form's checks, and the items of its type, time range, name and status that it lists. */
@RunWith(RobolectricTestRunner.class)
public class AuditFilterTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Keeps TODAY's first eight characters (year, dash, month, dash in a yyyy-MM-dd text) and
     * appends day 01, giving the first day of the current month as the form's start date.
     */
    private static final String MONTH_START = TODAY.substring(0, 8) + "01";

    /** Fills the form (dates as the pickers set them; status by its row in the picker, -1 for none) and asks for the results. */
    private static Intent query(AuditFliterActivity form, String start, String end, String name, int status) {
        ((TextView) form.findViewById(R.id.start_time_tv)).setText(start);
        ((TextView) form.findViewById(R.id.end_time_tv)).setText(end);
        ((EditText) form.findViewById(R.id.search_et)).setText(name);
        // A status of -1 leaves the picker untouched, so the form keeps whatever status it already
        // held; the last test relies on this to see what reset did.
        if (status >= 0) {
            form.findViewById(R.id.check_layout).performClick();
            // The status list lives in a popup window, so it is reached through the application's
            // latest popup rather than the form's own views.
            ListView states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.status_list);
            // Position and id are both passed as the picker row, so the row index alone selects
            // the status.
            states.performItemClick(null, status, status);
        }
        // Robolectric records a started activity instead of launching it, and the Intent is taken
        // from that queue.
        form.findViewById(R.id.query_button).performClick();
        // This is null when the form refused to start anything, which is how the validation test
        // detects a rejected query.
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Any screen with a filter_button can open the form; the started Intent is built into a live
     * AuditFliterActivity.
     */
    private static AuditFliterActivity form(Activity from) {
        from.findViewById(R.id.filter_button).performClick();
        return open(AuditFliterActivity.class, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void theSearchListsWhatWaitsForMeWithinTheTimeAndNameAndOpensIt() throws Exception {
        // AuditCentreTest.today is given the store and the ids q2 and q3 before alice's centre
        // loads.
        AuditCentreTest.today(standIn.store(), "q2", "q3");
        standIn.logIn("alice", "alice123", "MT01");
        MyAuditActivity centre = Robolectric.buildActivity(MyAuditActivity.class).setup().get();
        // Only a start date, an end date and the name text "key" are set; no status is picked.
        Intent results = query(form(centre), MONTH_START, TODAY, "key", -1);
        // The centre of my audits hands type 0 on to the results.
        assertEquals(0, results.getIntExtra("type", -1));
        AuditFilterResultActivity screen = open(AuditFilterResultActivity.class, results);
        // Results load asynchronously, so the test polls until the only row left is the one whose
        // name holds "key".
        StandInRule.waitFor(() -> rows(screen).equals(Collections.singletonList("Key account won")));
        // Only the start of the text is compared, so anything the screen appends after the range
        // does not matter.
        assertTrue(((TextView) screen.findViewById(R.id.tv_start_end_time)).getText().toString().startsWith(MONTH_START + " to " + TODAY));
        Intent detail = click(screen, 0);
        assertEquals(PrizeBuckleDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("q3", detail.getStringExtra("id"));
        // A row from this search opens the details with tag 1 and the item id q3.
        assertEquals(1, detail.getIntExtra("tag", 0));
    }

    @Test
    public void theFormNeedsBothDatesInOrderAndAtMostThreeMonthsApart() throws Exception {
        standIn.logIn("alice", "alice123", "MT01");
        // The form is opened directly with type 1, without a centre screen in front of it.
        AuditFliterActivity form = open(AuditFliterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuditFliterActivity.class).putExtra("type", 1));
        // Before reset, the end date shows today as it was filled on opening.
        assertEquals(AuditCentreTest.TODAY, ((TextView) form.findViewById(R.id.end_time_tv)).getText().toString());
        // Reset empties both dates, so the first query below meets two blank fields.
        form.findViewById(R.id.reset_button).performClick();
        // Each refused query below yields no started Intent and one toast, and the checks run in
        // order: both dates blank, start blank, end blank, start after end, range too wide.
        assertNull(query(form, "", "", "", -1));
        assertEquals(form.getString(R.string.start_end_time_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(query(form, "", "2024-06-30", "", -1));
        assertEquals(form.getString(R.string.start_time_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(query(form, "2024-06-01", "", "", -1));
        assertEquals(form.getString(R.string.end_time_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(query(form, "2024-07-01", "2024-06-30", "", -1));
        assertEquals(form.getString(R.string.start_time_small_than_overtime), ShadowToast.getTextOfLatestToast());
        // This pair spans 62 days yet is refused, while the accepted pair below spans 90 days, so
        // the three-month check is not a plain count of days.
        assertNull(query(form, "2024-03-31", "2024-06-01", "", -1));
        assertEquals(form.getString(R.string.start_end_time_not_three), ShadowToast.getTextOfLatestToast());
        // A range inside the limit starts the result screen.
        Intent allowed = query(form, "2024-04-01", "2024-06-30", "", -1);
        assertEquals(AuditFilterResultActivity.class.getName(), allowed.getComponent().getClassName());
    }

    /** The form reads the status by its name in the app's language: "Approved" of the notices I reviewed is published (3) or closed (5). */
    @Test
    public void theStatusOfTheNoticesIReviewedPicksPublishedOrAwaitingFinalReview() throws Exception {
        // AuditCentreTest.today is given t2 and t4; t4 is then edited so that the two items end up
        // in different statuses.
        AuditCentreTest.today(standIn.store(), "t2", "t4");
        Model.TaskHallItem t4 = standIn.store().findTaskHallItem("t4");
        // Status "2" with an attention time makes t4 the item that is found under the awaiting
        // status further down.
        t4.status = "2";
        t4.attnTime = "2024-06-06 10:00:00";
        standIn.logIn("bob", "bob123", "MT01");
        AlreadyAuditNoticeActivity mine = Robolectric.buildActivity(AlreadyAuditNoticeActivity.class).setup().get();
        // Both notices must be listed before the filter is opened, so the search starts from a
        // loaded screen.
        StandInRule.waitFor(() -> rows(mine).size() == 2);

        // Picker row 4 yields a comma-joined status list in the Intent rather than a single code.
        Intent published = query(form(mine), MONTH_START, TODAY, "", 4);
        assertEquals("3,5", published.getStringExtra("status"));
        AuditFilterResultActivity result = open(AuditFilterResultActivity.class, published);
        // Of the two notices only one falls under that status list.
        StandInRule.waitFor(() -> rows(result).equals(Collections.singletonList("Holiday schedule")));
        Intent detail = click(result, 0);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A notice found this way opens its read-only detail with tag 1.
        assertEquals(1, detail.getIntExtra("tag", 0));

        Intent awaiting = query(form(mine), MONTH_START, TODAY, "", 3);
        // Picker row 3 carries the single status "2" that t4 was given above.
        assertEquals("2", awaiting.getStringExtra("status"));
        AuditFilterResultActivity second = open(AuditFilterResultActivity.class, awaiting);
        StandInRule.waitFor(() -> rows(second).equals(Arrays.asList("Showroom opening hours")));
        // A notice awaiting review opens the review screen with tag 2 and its own id, not the
        // detail screen.
        Intent review = click(second, 0);
        assertEquals(NoticeReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("t4", review.getStringExtra("id"));
        assertEquals(2, review.getIntExtra("tag", 0));

        // Reset clears the picked status too
        AuditFliterActivity again = form(mine);
        // Row 3 is picked first so that the form holds a status before reset is pressed.
        assertEquals("2", query(again, MONTH_START, TODAY, "", 3).getStringExtra("status"));
        again.findViewById(R.id.reset_button).performClick();
        // After reset, a query with no picked status sends no status extra at all, so the Intent
        // returns null for it.
        assertNull(query(again, MONTH_START, TODAY, "", -1).getStringExtra("status"));
    }
}
