/*
 * Drives the event, people and auditor picker activities under Robolectric against the data that
 * StandInRule seeds. Each test clicks rows, buttons and dialogs as a user would, then checks what
 * the picker sends back. Pickers that answer on the EventBus are read from `answers`, which fills
 * up only after `listen` has logged in and registered the recorder for those event names. The
 * auditor picker that answers by activity result is read from its Robolectric shadow instead.
 * Lists load asynchronously, so every step waits with StandInRule.waitFor or settle and lays a
 * list out before looking for its rows.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.enterprise.Activitys.CompanySelcetActivity;
import com.meltatec.enterprise.Activitys.EventNormSelectActivity;
import com.meltatec.enterprise.Activitys.EventStardandActivity;
import com.meltatec.enterprise.Activitys.EventTypeSelectActivity;
import com.meltatec.enterprise.Activitys.SearchActivity;
import com.meltatec.enterprise.Activitys.SearchEventActivity;
import com.meltatec.enterprise.Activitys.SelectAuditorActivity;
import com.meltatec.enterprise.Fragments.PersonSelcetFragment;
import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.meltatec.server.Model;
import com.qunyi.event.EventBus;
import com.qunyi.event.EventListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.meltatec.enterprise.PrizeRecordsTest.layOut;
import static com.meltatec.enterprise.PrizeRecordsTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickers of events, people and auditors: what each lists from the stand-in server and answers once picked. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * JUnit builds a new instance of this class for each test method, and with it a new rule and
     * an empty `answers` list.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /** What the pickers post on the bus, in order. */
    private final List<Intent> answers = new ArrayList<>();
    /**
     * The bus is given only a WeakReference, so this field is what keeps the listener reachable
     * for the whole test. It records just the posted Intent and drops the event name, so tests
     * tell answers apart only by which names they registered.
     */
    private final EventListener recorder = (name, data) -> answers.add(data);

    /**
     * Logs in before registering so the pickers load data for that account. Called with no names,
     * as the auditor tests do, it only logs in.
     */
    private void listen(String... events) throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        for (String event : events) {
            EventBus.getInstance().register(event, new WeakReference<>(recorder));
        }
    }

    /**
     * Sets the component on the caller's intent, changing it in place, then runs setup (create,
     * start, resume). This lets an intent taken from nextStartedActivity be opened here as the
     * next screen.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Clicks the view id (0: the row itself) in the row of the list that shows this text. */
    static void clickRow(RecyclerView list, String text, int id) {
        // findViewHolderForAdapterPosition gives null for rows that have not been laid out, so
        // without this a row that exists would look missing.
        layOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // Matching uses viewWithText, which needs exact text equality; the first matching row
            // wins.
            if (row != null && viewWithText(row.itemView, text) != null) {
                (id == 0 ? row.itemView : row.itemView.findViewById(id)).performClick();
                return;
            }
        }
        // Reached only when no laid-out row shows the text.
        throw new AssertionError("no row " + text);
    }

    /** Opens this top department of the people picker's tree; returns the page of its sub-departments and people. */
    static View openDepartment(CompanySelcetActivity picker, String name) throws Exception {
        // The top level of the tree must hold exactly one department before it is clicked.
        RecyclerView top = picker.findViewById(R.id.company_framework);
        waitForRows(top, 1);
        clickRow(top, name, 0);
        // Lets the fragment transaction that shows the department page finish before the fragments
        // are searched.
        StandInRule.settle();
        // The department page uses the same list id as the activity's top list, so the search goes
        // through the PersonSelcetFragment's own view to reach the right list.
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonSelcetFragment) {
                RecyclerView departments = f.getView().findViewById(R.id.company_framework);
                // Returns only once the page's own list has at least one row.
                StandInRule.waitFor(() -> departments.getAdapter().getItemCount() > 0);
                return f.getView();
            }
        }
        throw new AssertionError("no people page");
    }

    /** Picks this auditor in the SelectAuditorActivity that the request opens; returns what it answers. */
    static Intent pickAuditor(Intent request, String name) throws Exception {
        // Unlike `open`, the request is used as given, with no component set here.
        SelectAuditorActivity picker = Robolectric.buildActivity(SelectAuditorActivity.class, request).setup().get();
        RecyclerView list = picker.findViewById(R.id.company_framework);
        // Waits until a row with that name is shown rather than for a row count.
        StandInRule.waitFor(() -> shows(list, name));
        // The click goes to the row's itemLayout view, not to the row root.
        clickRow(list, name, R.id.itemLayout);
        picker.findViewById(R.id.ok_btn).performClick();
        // The answer is the Intent the picker passed to setResult, read from its shadow.
        return shadowOf(picker).getResultIntent();
    }

    private static boolean shows(RecyclerView list, String text) {
        layOut(list);
        return viewWithText(list, text) != null;
    }

    private static void waitForRows(RecyclerView list, int rows) throws Exception {
        // The adapter may still be null while loading, and the count must match exactly, so a list
        // that is still filling does not pass early.
        StandInRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    private static EventStandardInfo event(Intent answer) {
        // The picked event travels as JSON in the "event" extra.
        return new Gson().fromJson(answer.getStringExtra("event"), EventStandardInfo.class);
    }

    /**
     * "personList" is a JSON array of SelectorEmployeeInfo. The anonymous TypeToken keeps the
     * generic list type that erasure would lose, and the names come back in array order.
     */
    private static List<String> names(String personList) {
        List<String> names = new ArrayList<>();
        for (SelectorEmployeeInfo e : new Gson().<List<SelectorEmployeeInfo>>fromJson(personList, new TypeToken<List<SelectorEmployeeInfo>>() {
        }.getType())) {
            names.add(e.getName());
        }
        return names;
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // ---------------------------------------------------------------- event pickers

    @Test
    public void theNormTypeAndStandardPickersAnswerTheChosenEvent() throws Exception {
        // "select_event" is the bus name that all three event pickers in this test answer on.
        listen("select_event");
        // The "position" extra is expected back unchanged in the final answer.
        EventNormSelectActivity norms = open(EventNormSelectActivity.class, new Intent().putExtra("position", 2));
        ListView normList = norms.findViewById(R.id.listView);
        // The norm list must show exactly as many rows as the store holds norms.
        StandInRule.waitFor(() -> normList.getAdapter() != null && normList.getAdapter().getCount() == standIn.store().norms().size());
        // With a null view, this fires the item click for position 0 and id 0.
        normList.performItemClick(null, 0, 0);
        // Robolectric records started activities but does not open them, so each next picker is
        // built by hand from the intent the previous one started.
        EventTypeSelectActivity types = open(EventTypeSelectActivity.class, StandInRule.nextStartedActivity(norms));
        RecyclerView typeList = types.findViewById(R.id.type_rv);
        waitForRows(typeList, 1);
        clickRow(typeList, "Customers", 0);
        EventStardandActivity standards = open(EventStardandActivity.class, StandInRule.nextStartedActivity(types));
        RecyclerView eventList = standards.findViewById(R.id.standard_rv);
        // The chosen type lists five events; exactly one is picked through its itemLayout.
        waitForRows(eventList, 5);
        clickRow(eventList, "Key account won", R.id.itemLayout);
        standards.findViewById(R.id.ok_btn).performClick();

        // The answer must carry the stored event's id and score limit, plus the norm and type
        // names chosen on the way.
        Model.Event stored = standIn.store().findEvent("ev3");
        EventStandardInfo picked = event(answers.get(0));
        assertEquals(stored.id, picked.getId());
        assertEquals(stored.bscoreMax, picked.getBscoreMax());
        assertEquals("Sales", picked.getNorm().getNormName());
        assertEquals("Customers", picked.getType().getTypeName());
        assertEquals(2, answers.get(0).getIntExtra("position", -1));
    }

    @Test
    public void theEventSearchFindsEventsOfTheNormByKeywordAndAnswersThePickedOne() throws Exception {
        listen("select_event");
        // "normId" limits the search to that norm, and "position" comes back in the answer.
        SearchEventActivity search = open(SearchEventActivity.class, new Intent().putExtra("normId", "n3").putExtra("position", 1));
        // Confirming with an empty keyword only shows a toast and does not search.
        search.findViewById(R.id.confirm_btn).performClick();
        assertEquals(search.getString(R.string.search_content_no_empty), ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_contacts_search, "audit");
        search.findViewById(R.id.confirm_btn).performClick();
        RecyclerView results = search.findViewById(R.id.search_result_rv);
        // "audit" finds two events in that norm.
        waitForRows(results, 2);
        clickRow(results, "Audit finished early", R.id.itemLayout);
        // Adding the picked event posts the answer and finishes the search screen.
        search.findViewById(R.id.add_event_button).performClick();

        assertEquals("ev8", event(answers.get(0)).getId());
        assertTrue(search.isFinishing());
    }

    @Test
    public void anEventNotFoundIsSavedAsATemporaryEventUnderTheNormChosenInTheDialog() throws Exception {
        listen("select_event");
        // No "normId" here, so no norm is set for the search.
        SearchEventActivity search = open(SearchEventActivity.class, new Intent().putExtra("position", 0));
        // Adding before any keyword is typed is refused with a toast.
        search.findViewById(R.id.add_event_button).performClick();
        assertEquals(search.getString(R.string.input_event_name_or_keyword), ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_contacts_search, "Helped the night shift");
        search.findViewById(R.id.confirm_btn).performClick();
        StandInRule.settle();
        // The keyword matches nothing, so the add button now goes on to offer saving it.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_result_rv)).getAdapter().getItemCount());
        search.findViewById(R.id.add_event_button).performClick();
        StandInRule.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.norm_lv)).performItemClick(null, 3, 3);
        dialog.findViewById(R.id.confirm_btn).performClick();
        // Saving goes through the server asynchronously, so the test waits for the single answer.
        StandInRule.waitFor(() -> answers.size() == 1);

        // Looking the answer's id up in the store shows the event was really saved, with flag "1".
        Model.Event saved = standIn.store().findEvent(event(answers.get(0)).getId());
        assertEquals("Helped the night shift", saved.eventName);
        assertEquals("n4", saved.normId);
        assertEquals("1", saved.flag);
        assertEquals("Teamwork", event(answers.get(0)).getNorm().getNormName());
    }

    // ---------------------------------------------------------------- people pickers

    @Test
    public void thePeoplePickerAnswersThePeoplePickedInADepartmentOfTheTree() throws Exception {
        listen("select_person");
        // Mode 4 asks for several people; position 3 must come back in the answer.
        CompanySelcetActivity picker = open(CompanySelcetActivity.class, new Intent().putExtra("mode", 4).putExtra("position", 3));
        View people = openDepartment(picker, "Head Office");
        // Clicking a sub-department on the department page fills selected_person_rv with its
        // people.
        clickRow(people.findViewById(R.id.company_framework), "Sales", 0);
        RecyclerView persons = people.findViewById(R.id.selected_person_rv);
        // Checks a named row as well as the count, so rows left from an earlier load do not pass.
        StandInRule.waitFor(() -> persons.getAdapter().getItemCount() == 2 && shows(persons, "Bob Li"));
        clickRow(persons, "Bob Li", 0);
        clickRow(persons, "Carol Wang", 0);
        picker.findViewById(R.id.confirm_btn).performClick();

        // The answer lists both picked people, in this order.
        assertEquals(Arrays.asList("Bob Li", "Carol Wang"), names(answers.get(0).getStringExtra("personList")));
        assertEquals(3, answers.get(0).getIntExtra("position", -1));
    }

    @Test
    public void thePersonInChargeIsOnePerson() throws Exception {
        listen("single_person");
        // Mode 3 answers on "single_person", so the recorder is registered for that name.
        CompanySelcetActivity picker = open(CompanySelcetActivity.class, new Intent().putExtra("mode", 3));
        // Confirming with nobody picked shows the no_select toast.
        picker.findViewById(R.id.confirm_btn).performClick();
        assertEquals(picker.getString(R.string.no_select), ShadowToast.getTextOfLatestToast());
        RecyclerView top = picker.findViewById(R.id.company_framework);
        waitForRows(top, 1);
        // Clicking the department's status image picks the whole department; the counter must then
        // read 5.
        clickRow(top, "Head Office", R.id.select_status_image);
        StandInRule.waitFor(() -> picker.getString(R.string.selected_person_count, 5)
                .equals(((android.widget.TextView) picker.findViewById(R.id.selected_count_tv)).getText().toString()));
        picker.findViewById(R.id.confirm_btn).performClick();
        // With five picked, confirming is refused with charge_only_one and nothing is posted.
        assertEquals(picker.getString(R.string.charge_only_one), ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void theSearchFindsPeopleByNameOrCodeExceptThoseExcludedAndAnswersThePicked() throws Exception {
        listen("select_person");
        // "neIds" excludes one employee id from the results, and "selectPerson" starts as an empty
        // JSON array.
        SearchActivity search = open(SearchActivity.class, new Intent().putExtra("mode", 1).putExtra("position", 5)
                .putExtra("neIds", "1001").putExtra("selectPerson", "[]"));
        type(search, R.id.et_contacts_search, "li");
        search.findViewById(R.id.confirm_btn).performClick();
        RecyclerView results = search.findViewById(R.id.lv_contacts);
        // "li" must match exactly two people left after the exclusion.
        waitForRows(results, 2);
        assertTrue(shows(results, "Bob Li") && shows(results, "Eva Liu"));
        clickRow(results, "Eva Liu", 0);
        search.findViewById(R.id.select_person_button).performClick();

        // Only the clicked person is answered, with position 5, and the search screen finishes.
        assertEquals(Arrays.asList("Eva Liu"), names(answers.get(0).getStringExtra("personList")));
        assertEquals(5, answers.get(0).getIntExtra("position", -1));
        assertTrue(search.isFinishing());
    }

    // ---------------------------------------------------------------- auditors

    @Test
    public void theFirstAuditorPickerListsAuditorsExceptTheGivenAndReturnsThePicked() throws Exception {
        // This picker answers by activity result, so no bus names are registered.
        listen();
        // Flag "0" with "ids" set to one id lists the other auditors; two remain.
        SelectAuditorActivity picker = open(SelectAuditorActivity.class, new Intent().putExtra("flag", "0").putExtra("ids", "1002"));
        RecyclerView list = picker.findViewById(R.id.company_framework);
        waitForRows(list, 2);
        // Pressing ok with nothing picked shows a toast and keeps the screen open.
        picker.findViewById(R.id.ok_btn).performClick();
        assertEquals(picker.getString(R.string.no_select_auditor), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        clickRow(list, "David Zhang", R.id.itemLayout);
        picker.findViewById(R.id.ok_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The pick comes back as AuditorsList JSON under "key", and its privileges must match the
        // stored employee.
        AuditorsList picked = new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("key"), AuditorsList.class);
        assertEquals("1004", picked.getId());
        assertEquals(standIn.store().findEmployee("1004").privileges.bscore, picked.getPrivileges().getBscore());
    }

    @Test
    public void theFinalAuditorMustBeAllowedTheScoresAndIsAnsweredToTheEvent() throws Exception {
        listen("select_auditor");
        // Flag "1", with a score limit, an ids list with a trailing comma and isSpe set, leaves
        // exactly one auditor in the list.
        SelectAuditorActivity picker = open(SelectAuditorActivity.class, new Intent().putExtra("flag", "1").putExtra("bmax", 60)
                .putExtra("ids", "1003,").putExtra("isSpe", true).putExtra("position", 4));
        RecyclerView list = picker.findViewById(R.id.company_framework);
        waitForRows(list, 1);
        clickRow(list, "Alice Chen", R.id.itemLayout);
        picker.findViewById(R.id.ok_btn).performClick();

        // This mode posts on "select_auditor": the auditor as JSON under "auditor", plus the given
        // position.
        assertEquals("1001", new Gson().fromJson(answers.get(0).getStringExtra("auditor"), AuditorsList.class).getId());
        assertEquals(4, answers.get(0).getIntExtra("position", -1));
    }

    @Test
    public void theAuditorSearchFindsByNameOrCode() throws Exception {
        listen();
        // Empty "ids" excludes nobody, so three auditors are listed.
        SelectAuditorActivity picker = open(SelectAuditorActivity.class, new Intent().putExtra("flag", "0").putExtra("ids", ""));
        RecyclerView list = picker.findViewById(R.id.company_framework);
        waitForRows(list, 3);
        type(picker, R.id.search_et, "dav");
        picker.findViewById(R.id.confirmBtn).performClick();
        // A part of a name narrows the list to one row.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == 1 && shows(list, "David Zhang"));
        // The list is not reset between searches; an employee code finds the matching person as
        // well.
        type(picker, R.id.search_et, "MT0002");
        picker.findViewById(R.id.confirmBtn).performClick();
        StandInRule.waitFor(() -> shows(list, "Bob Li"));
    }
}
