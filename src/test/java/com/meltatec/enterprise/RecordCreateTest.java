/*
 * Drives the new-record screen under Robolectric with the login and store that StandInRule
 * provides, then reads the saved sheet and its lines back from that store. The pickers are
 * answered in two ways. pickFromCatalogue, pickTemporaryEvent and the person and auditor pickers
 * go through their real screens, each built from the intent the previous screen started. pickEvent
 * and pickPeople instead post on the EventBus the answers those pickers send. Rows of the event
 * list are addressed by adapter position, and each click or post is followed by settle() or
 * waitFor() so queued work has run before the next view lookup.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.AddPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.AddThemeActivity;
import com.meltatec.enterprise.Activitys.CompanySelcetActivity;
import com.meltatec.enterprise.Activitys.EventNormSelectActivity;
import com.meltatec.enterprise.Activitys.EventStardandActivity;
import com.meltatec.enterprise.Activitys.EventTypeSelectActivity;
import com.meltatec.enterprise.Activitys.MyPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.SearchActivity;
import com.meltatec.enterprise.Activitys.SearchEventActivity;
import com.meltatec.enterprise.Activitys.SubmitSuccessActivity;
import com.meltatec.server.Model;
import com.qunyi.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new award/deduction record, from the "+" of my records through its events, people and auditors to its submission. */
@RunWith(RobolectricTestRunner.class)
public class RecordCreateTest {
    /**
     * One rule instance per test gives the session and the store that sheetNamed and the tests
     * read; each test logs in through it before opening any screen.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The seeded event "Customer visit" as the event pickers answer it (select_event). */
    static final String CUSTOMER_VISIT = "{\"id\":\"ev1\",\"eventName\":\"Customer visit\",\"eventTypeName\":\"Customers\","
            + "\"flag\":\"0\",\"bscoreMin\":0,\"bscoreMax\":20,\"isCount\":1,\"norm\":{\"id\":\"n1\",\"normName\":\"Sales\"},"
            + "\"type\":{\"id\":\"ty1\",\"typeName\":\"Customers\"}}";

    /** Opens the new-record screen from the "+" of my records. */
    static AddPrizeBuckleActivity openNewRecord() throws Exception {
        MyPrizeBuckleActivity mine = Robolectric.buildActivity(MyPrizeBuckleActivity.class).setup().get();
        ViewGroup title = mine.findViewById(R.id.tem_title);
        // The "+" is reached as the last child of the title bar rather than by id, so adding a
        // view after it would make this click something else.
        title.getChildAt(title.getChildCount() - 1).performClick();
        Intent add = StandInRule.nextStartedActivity(mine);
        // The new-record screen is built from this same intent, so it receives the draftType extra
        // checked here.
        assertEquals("0", add.getStringExtra("draftType"));
        return Robolectric.buildActivity(AddPrizeBuckleActivity.class, add).setup().get();
    }

    /** The view with this id in the row at this adapter position of the screen's event list. */
    static View row(Activity screen, int position, int id) throws Exception {
        RecyclerView list = screen.findViewById(R.id.new_event_rv);
        // settle() lets pending updates reach the adapter, and layOut gives the list a size and
        // lays out its children. Without them findViewHolderForAdapterPosition returns null for
        // rows not laid out, and the next line throws a NullPointerException.
        StandInRule.settle();
        PrizeRecordsTest.layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Answers as the event pickers do for the event with this key. */
    static void pickEvent(int key, String eventJson) throws Exception {
        Intent answer = new Intent();
        answer.putExtra("event", eventJson);
        // "position" carries the event's key, not an adapter position: the first event is key 1
        // while its row is at position 0, and the second is key 2 while its row is at position 4
        // in the tests below.
        answer.putExtra("position", key);
        EventBus.getInstance().post("select_event", answer);
        StandInRule.settle();
    }

    /** Answers as the person picker does for the event with this key. */
    static void pickPeople(int key, String peopleJson) throws Exception {
        Intent answer = new Intent();
        answer.putExtra("personList", peopleJson);
        // The answer names no department, only the people in the JSON list.
        answer.putExtra("selectDepart", "");
        answer.putExtra("position", key);
        EventBus.getInstance().post("select_person", answer);
        StandInRule.settle();
    }

    /** Types a score into a score field of the list, as a finger does (the field has the focus). */
    static void typeScore(Activity screen, int position, int id, String score) throws Exception {
        EditText field = (EditText) row(screen, position, id);
        field.requestFocus();
        field.setText(score);
        // settle() lets the screen react to the new score before anything reads the list or
        // presses "next".
        StandInRule.settle();
    }

    /** Clicks the row of a list view that shows this text. */
    static void clickListRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView builds a fresh row for each index only to search its text. The first
            // matching row is clicked with a null view and the index as both position and id, and
            // no match fails with the missing text.
            if (PrizeRecordsTest.containsText(list.getAdapter().getView(i, null, list), text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The stored sheet with this theme. */
    private Model.Quantify sheetNamed(String name) {
        for (Model.Quantify q : standIn.store().quantifies()) {
            // name.equals rather than q.quantifyName.equals, so stored sheets with no name are
            // skipped; if two sheets share the theme, the first in store order is returned.
            if (name.equals(q.quantifyName)) {
                return q;
            }
        }
        throw new AssertionError("no sheet " + name);
    }

    /** Builds the picker screen that this screen started. */
    static <T extends Activity> T picker(Class<T> type, Activity from) throws Exception {
        Intent started = StandInRule.nextStartedActivity(from);
        // Checking the class before building makes a wrong navigation fail here with both class
        // names, rather than later on a missing view; building from the started intent hands the
        // picker the extras its caller set.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Picks the event of this row through the norm, type and standard pickers. */
    static void pickFromCatalogue(AddPrizeBuckleActivity add, int position, String norm, String type, String event) throws Exception {
        row(add, position, R.id.event_path_tv).performClick();
        EventNormSelectActivity norms = picker(EventNormSelectActivity.class, add);
        ListView normList = norms.findViewById(R.id.listView);
        // Each list is waited on until its adapter has rows, since clickListRow walks only the
        // rows the adapter already holds and would otherwise fail with "no row".
        StandInRule.waitFor(() -> normList.getAdapter() != null && normList.getAdapter().getCount() > 0);
        clickListRow(normList, norm);
        EventTypeSelectActivity types = picker(EventTypeSelectActivity.class, norms);
        RecyclerView typeList = types.findViewById(R.id.type_rv);
        StandInRule.waitFor(() -> typeList.getAdapter() != null && typeList.getAdapter().getItemCount() > 0);
        PickerTest.clickRow(typeList, type, 0);
        EventStardandActivity standards = picker(EventStardandActivity.class, types);
        RecyclerView eventList = standards.findViewById(R.id.standard_rv);
        StandInRule.waitFor(() -> eventList.getAdapter() != null && eventList.getAdapter().getItemCount() > 0);
        PickerTest.clickRow(eventList, event, R.id.itemLayout);
        // Ticking the row is not enough: only after the ok button and settle() does the new-record
        // row show the event name, as the first test checks.
        standards.findViewById(R.id.ok_btn).performClick();
        StandInRule.settle();
    }

    /** Saves a temporary event for this row through the event search and its norm dialog. */
    static void pickTemporaryEvent(AddPrizeBuckleActivity add, int position, String name, String norm) throws Exception {
        row(add, position, R.id.event_path_tv).performClick();
        EventNormSelectActivity norms = picker(EventNormSelectActivity.class, add);
        // The event comes from the event search, not the catalogue: the search for the name is
        // confirmed, then its add button opens a dialog whose norm list gets the norm.
        norms.findViewById(R.id.search_layout).performClick();
        SearchEventActivity search = picker(SearchEventActivity.class, norms);
        ((EditText) search.findViewById(R.id.et_contacts_search)).setText(name);
        search.findViewById(R.id.confirm_btn).performClick();
        StandInRule.settle();
        search.findViewById(R.id.add_event_button).performClick();
        StandInRule.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickListRow(dialog.findViewById(R.id.norm_lv), norm);
        dialog.findViewById(R.id.confirm_btn).performClick();
        // waitFor holds until the search screen is finishing after the dialog's confirm; settle()
        // then lets the new-record row take the new event.
        StandInRule.waitFor(search::isFinishing);
        StandInRule.settle();
    }

    @Test
    public void aNewRecordWithItsEventsPeopleScoresAndAuditorsIsSubmittedThroughEveryPickerAndStored() throws Exception {
        // Carol logs in, so the stored sheet later carries her id 1003 as creator.
        standIn.logIn("carol", "carol123", "MT01");
        AddPrizeBuckleActivity add = openNewRecord();
        pickFromCatalogue(add, 0, "Sales", "Customers", "Customer visit");
        assertEquals("Customer visit", ((TextView) row(add, 0, R.id.event_path_tv)).getText().toString());
        row(add, 0, R.id.person_select_tv).performClick();
        CompanySelcetActivity people = picker(CompanySelcetActivity.class, add);
        // The Sales team of Head Office is opened and waited on until it lists exactly two people,
        // then both are ticked.
        View department = PickerTest.openDepartment(people, "Head Office");
        PickerTest.clickRow(department.findViewById(R.id.company_framework), "Sales", 0);
        RecyclerView persons = department.findViewById(R.id.selected_person_rv);
        StandInRule.waitFor(() -> persons.getAdapter().getItemCount() == 2);
        PickerTest.clickRow(persons, "Bob Li", 0);
        PickerTest.clickRow(persons, "Carol Wang", 0);
        people.findViewById(R.id.confirm_btn).performClick();
        StandInRule.settle();
        // With one event and two people, position 1 holds the event's score field and position 3 a
        // person's count field. The 8 becomes the bscore of both visit lines, and since the visits
        // must add to 3, the count of 2 goes to one person while the other keeps 1.
        typeScore(add, 1, R.id.b_score_et_c, "8");
        typeScore(add, 3, R.id.countNum_et_c, "2");

        // The add row at position 4 inserts the second event there, so that event's score field is
        // at position 5.
        row(add, 4, R.id.add_iv).performClick();
        pickTemporaryEvent(add, 4, "Helped at the trade fair", "Sales");
        row(add, 4, R.id.person_select_tv).performClick();
        CompanySelcetActivity others = picker(CompanySelcetActivity.class, add);
        // Eva is found through the person search rather than the department tree; waitFor holds
        // until exactly one match is listed.
        others.findViewById(R.id.search_layout).performClick();
        SearchActivity search = picker(SearchActivity.class, others);
        ((EditText) search.findViewById(R.id.et_contacts_search)).setText("eva");
        search.findViewById(R.id.confirm_btn).performClick();
        RecyclerView found = search.findViewById(R.id.lv_contacts);
        StandInRule.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        PickerTest.clickRow(found, "Eva Liu", 0);
        search.findViewById(R.id.select_person_button).performClick();
        StandInRule.settle();
        typeScore(add, 5, R.id.b_score_et_c, "3");

        add.findViewById(R.id.nextStep_btn).performClick();
        Intent next = StandInRule.nextStartedActivity(add);
        assertEquals(AddThemeActivity.class.getName(), next.getComponent().getClassName());
        AddThemeActivity theme = Robolectric.buildActivity(AddThemeActivity.class, next).setup().get();
        StandInRule.settle();
        // The theme screen fills Bob Li as first auditor by itself. Its sums contain 27: 8 × 1 + 8
        // × 2 for the two visitors, plus 3 for the trade fair.
        assertEquals("Bob Li", ((TextView) theme.findViewById(R.id.firstAudit_tv)).getText().toString());
        assertTrue(((TextView) theme.findViewById(R.id.score_tv)).getText().toString().contains("27/0"));
        ((EditText) theme.findViewById(R.id.themeName_et)).setText("Customer visits this week");
        ((EditText) theme.findViewById(R.id.themeRemark_et)).setText("Two visits each");

        assertEquals(View.VISIBLE, theme.findViewById(R.id.selectLastAudit_layout).getVisibility());
        // The last-auditor and copy pickers are told apart by the flag they are started with, 1
        // and 2, and each is answered through receiveResult with the data PickerTest.pickAuditor
        // returns.
        theme.findViewById(R.id.selectLastAudit_layout).performClick();
        PrizeRecordsTest.latestPopup().findViewById(R.id.add_other_tv).performClick();
        Intent last = shadowOf(theme).getNextStartedActivity();
        assertEquals("1", last.getStringExtra("flag"));
        shadowOf(theme).receiveResult(last, Activity.RESULT_OK, PickerTest.pickAuditor(last, "David Zhang"));
        theme.findViewById(R.id.pushPersonLayout).performClick();
        Intent copy = shadowOf(theme).getNextStartedActivity();
        assertEquals("2", copy.getStringExtra("flag"));
        shadowOf(theme).receiveResult(copy, Activity.RESULT_OK, PickerTest.pickAuditor(copy, "Alice Chen"));

        theme.findViewById(R.id.submit_btn).performClick();
        // The sheet is stored under its theme name. Creator is Carol 1003, first auditor Bob 1002,
        // last auditor David 1004, copy to Alice 1001.
        Intent done = StandInRule.nextStartedActivity(theme);
        assertEquals(SubmitSuccessActivity.class.getName(), done.getComponent().getClassName());
        Model.Quantify q = sheetNamed("Customer visits this week");
        assertEquals("1", q.status);
        assertEquals("1003", q.createPersonID);
        assertEquals("Two visits each", q.remark);
        assertEquals("1002", q.attnEmployeeId);
        assertEquals("1004", q.auditEmployeeId);
        assertEquals("1001", q.copySomeoneEmpId);
        // Three lines: one per visitor of the catalogue event, marked by sort 1, and one for Eva
        // at the trade fair, which every other sort is taken to be.
        List<Model.QuantifyRecord> lines = standIn.store().quantifyRecords(q.id);
        assertEquals(3, lines.size());
        int visits = 0;
        for (Model.QuantifyRecord r : lines) {
            assertEquals("Sales", r.normName);
            if (r.sort == 1) {
                assertEquals("ev1", r.eventId);
                assertEquals(8, r.bscore);
                visits += r.num;
            } else {
                assertEquals("Helped at the trade fair", r.eventName);
                assertEquals("Eva Liu", r.name);
                assertEquals(3, r.bscore);
            }
        }
        assertEquals(3, visits);

        SubmitSuccessActivity success = Robolectric.buildActivity(SubmitSuccessActivity.class, done).setup().get();
        // "continue" leads to another new record, while "ok" returns to my records with the
        // refresh extra set to true.
        success.findViewById(R.id.continue_btn).performClick();
        assertEquals(AddPrizeBuckleActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        success.findViewById(R.id.ok_btn).performClick();
        Intent ok = shadowOf(success).getNextStartedActivity();
        assertEquals(MyPrizeBuckleActivity.class.getName(), ok.getComponent().getClassName());
        assertTrue(ok.getBooleanExtra("refresh", false));
    }

    @Test
    public void anEventWithItsOwnReviewersTakesItsFirstReviewerFromTheAuditorPickerAndTheRecordGoesToThem() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        AddPrizeBuckleActivity add = openNewRecord();
        // The event brings its own reviewers (attn Bob Li 1002, audit Alice Chen 1001), so the row
        // shows Alice as last reviewer as soon as it is picked.
        pickEvent(1, "{\"id\":\"ev1\",\"eventName\":\"Customer visit\",\"flag\":\"0\",\"bscoreMin\":0,\"bscoreMax\":20,"
                + "\"isCount\":1,\"audit\":1,\"attnIds\":\"1002\",\"attnNames\":\"Bob Li\",\"attnCodes\":\"MT0002\",\"auditIds\":\"1001\","
                + "\"auditNames\":\"Alice Chen\",\"auditCodes\":\"MT0001\",\"norm\":{\"id\":\"n1\",\"normName\":\"Sales\"}}");
        assertEquals("Alice Chen", ((TextView) row(add, 0, R.id.spe_last_name)).getText().toString());
        pickPeople(1, "[{\"id\":\"1003\",\"name\":\"Carol Wang\",\"personCode\":\"MT0003\"}]");
        typeScore(add, 1, R.id.b_score_et_c, "5");
        // The first reviewer is swapped through the row's popup. No receiveResult is delivered
        // here, yet after settle() the row shows David while Alice stays.
        row(add, 0, R.id.speFirstLayout).performClick();
        PrizeRecordsTest.latestPopup().findViewById(R.id.add_other_tv).performClick();
        PickerTest.pickAuditor(shadowOf(add).getNextStartedActivity(), "David Zhang");
        StandInRule.settle();
        assertEquals("David Zhang", ((TextView) row(add, 0, R.id.spe_first_name)).getText().toString());
        assertEquals("Alice Chen", ((TextView) row(add, 0, R.id.spe_last_name)).getText().toString());

        add.findViewById(R.id.nextStep_btn).performClick();
        AddThemeActivity theme = Robolectric.buildActivity(AddThemeActivity.class, StandInRule.nextStartedActivity(add)).setup().get();
        StandInRule.settle();
        // With the reviewers set by the event, the theme screen hides its first-audit chooser, and
        // the stored sheet takes David 1004 and Alice 1001.
        assertEquals(View.GONE, theme.findViewById(R.id.selectFirstAudit_layout).getVisibility());
        ((EditText) theme.findViewById(R.id.themeName_et)).setText("Visit with its own reviewers");
        theme.findViewById(R.id.submit_btn).performClick();
        StandInRule.nextStartedActivity(theme);
        Model.Quantify q = sheetNamed("Visit with its own reviewers");
        assertEquals("1", q.status);
        assertEquals("1004", q.attnEmployeeId);
        assertEquals("1001", q.auditEmployeeId);
    }

    /** Pressing "next" shows the check's message and stays on the screen. */
    static void nextShows(AddPrizeBuckleActivity add, int messageId) throws Exception {
        add.findViewById(R.id.nextStep_btn).performClick();
        // waitFor polls until the latest toast equals the expected string; a null next-started
        // activity then shows the screen did not move on.
        StandInRule.waitFor(() -> add.getString(messageId).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void theRecordNeedsAnEventPeopleAndAScoreForEach() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        AddPrizeBuckleActivity add = openNewRecord();
        // The checks surface one at a time in this order: no event name, then no people, then a
        // missing score. Each appears only once the earlier one is met.
        nextShows(add, R.string.event_name_null);
        pickEvent(1, CUSTOMER_VISIT);
        nextShows(add, R.string.no_prize_obj);
        pickPeople(1, "[{\"id\":\"1003\",\"name\":\"Carol Wang\",\"personCode\":\"MT0003\"}]");
        nextShows(add, R.string.spe_scale_error);
        // Deleting the only event and confirming leaves an empty record, which gives no_event
        // instead.
        row(add, 0, R.id.del_tv).performClick();
        PrizeRecordsTest.confirm();
        nextShows(add, R.string.no_event);
    }

    @Test
    public void theThemeScreenSumsTheRewardsAndDeductionsOfEveryEventAndNeedsATheme() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        AddPrizeBuckleActivity add = openNewRecord();
        pickEvent(1, CUSTOMER_VISIT);
        // Two people share the visit at 8 each, giving 16 in the reward sum.
        pickPeople(1, "[{\"id\":\"1003\",\"name\":\"Carol Wang\",\"personCode\":\"MT0003\"},"
                + "{\"id\":\"1005\",\"name\":\"Eva Liu\",\"personCode\":\"MT0005\"}]");
        typeScore(add, 1, R.id.b_score_et_c, "8");
        row(add, 4, R.id.add_iv).performClick();
        // This event allows scores from -5 to 0; the 5 typed at position 5 is expected to show as
        // -5 in the sums.
        pickEvent(2, "{\"id\":\"ev6\",\"eventName\":\"Late weekly report\",\"flag\":\"0\",\"bscoreMin\":-5,"
                + "\"bscoreMax\":0,\"isCount\":1,\"norm\":{\"id\":\"n1\",\"normName\":\"Sales\"}}");
        pickPeople(2, "[{\"id\":\"1003\",\"name\":\"Carol Wang\",\"personCode\":\"MT0003\"}]");
        typeScore(add, 5, R.id.b_score_et_c, "5");

        add.findViewById(R.id.nextStep_btn).performClick();
        AddThemeActivity theme = Robolectric.buildActivity(AddThemeActivity.class, StandInRule.nextStartedActivity(add)).setup().get();
        StandInRule.settle();
        String sums = ((TextView) theme.findViewById(R.id.score_tv)).getText().toString();
        assertTrue(sums, sums.contains("2/3"));
        assertTrue(sums, sums.contains("16/-5"));
        ((EditText) theme.findViewById(R.id.themeName_et)).setText("");
        theme.findViewById(R.id.submit_btn).performClick();
        assertEquals(theme.getString(R.string.hint_theme_name), ShadowToast.getTextOfLatestToast());
    }
}
