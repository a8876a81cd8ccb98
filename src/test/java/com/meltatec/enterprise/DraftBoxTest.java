/*
 * Drives the draft box as carol, through the real screens and against the store. openDraftBox logs
 * in, finds the workbench entry whose title matches the draft box string, and follows the Intent
 * it starts. It then builds the DraftBoxActivity and waits for an exact number of rows. rowOf
 * finds a draft's row by its title, so the tests do not depend on list order. One test reopens a
 * draft, edits it through the record and theme screens, and checks the submitted sheet in the
 * store. Others save a new record as a draft, and delete several drafts in the box's selection
 * mode.
 */
package com.meltatec.enterprise;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.AddPrizeBuckleActivity;
import com.meltatec.enterprise.Activitys.AddThemeActivity;
import com.meltatec.enterprise.Activitys.DraftBoxActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.SubmitSuccessActivity;
import com.meltatec.framework.models.DraftBoxModel;
import com.meltatec.server.Model;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The draft box, opened from the workbench, lists the user's drafts, takes a new record saved to it, reopens one to submit it and deletes several. */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxTest {
    /**
     * The store and the logins come from this rule, and the tests read the stored sheets
     * afterwards to check what the screens wrote.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /** Logs in as carol and opens the draft box from its workbench item; waits for her four drafts. */
    private DraftBoxActivity openDraftBox() throws Exception {
        // The test that saves a new draft calls the overload with 5 instead, because its draft is
        // added to these.
        return openDraftBox(4);
    }

    /** Logs in as carol and opens the draft box from its workbench item; waits for this many drafts. */
    private DraftBoxActivity openDraftBox(int drafts) throws Exception {
        // Logging in here means a test that already logged in to create a draft logs in a second
        // time before reopening the box.
        standIn.logIn("carol", "carol123", "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menus = main.findViewById(R.id.menu_rv);
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null for every position.
        PrizeRecordsTest.layOut(menus);
        // The entry is matched by its visible title, so the menu's order can change without
        // breaking the lookup.
        String title = main.getString(R.string.draft_box);
        for (int i = 0; i < menus.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = menus.findViewHolderForAdapterPosition(i);
            // Positions not laid out yield a null holder and are skipped.
            if (holder != null && PrizeRecordsTest.viewWithText(holder.itemView, title) != null) {
                holder.itemView.performClick();
                break;
            }
        }
        // If no entry matched, nothing was started and the class-name check on the next line
        // fails.
        Intent opened = StandInRule.nextStartedActivity(main);
        assertEquals(DraftBoxActivity.class.getName(), opened.getComponent().getClassName());
        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class, opened).setup().get();
        ListView list = box.findViewById(R.id.listView);
        // Drafts load asynchronously, so the test polls until the adapter holds exactly the
        // expected count.
        StandInRule.waitFor(() -> list.getAdapter().getCount() == drafts);
        return box;
    }

    /** The row of the draft with this title. */
    private static View rowOf(DraftBoxActivity box, String title) {
        ListView list = box.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a DraftBoxModel, whose quantifyName is the draft's title.
            if (title.equals(((DraftBoxModel) list.getAdapter().getItem(i)).quantifyName)) {
                // The row is inflated afresh through the adapter with no view to reuse, and its
                // rl_item view is the one the tests click.
                return list.getAdapter().getView(i, null, list).findViewById(R.id.rl_item);
            }
        }
        // Naming the missing title makes a failed lookup readable in the test report.
        throw new AssertionError("no draft " + title);
    }

    @Test
    public void aDraftIsListedWithItsSumsReopenedWithItsContentAndSubmitted() throws Exception {
        DraftBoxActivity box = openDraftBox();
        View row = rowOf(box, "Draft: customer visits");
        // The row shows the stored date of sheet qd1 and the person Bob Li.
        assertTrue(PrizeRecordsTest.containsText(row, standIn.store().findQuantify("qd1").quantifyDate));
        assertTrue(PrizeRecordsTest.containsText(row, "Bob Li"));
        // The B sum is shown after the b_score label, so the text is that label followed directly
        // by the number: 10 for customer visits and 4 for follow-up calls.
        assertEquals(box.getString(R.string.b_score) + "10", ((TextView) row.findViewById(R.id.tvBFraction)).getText().toString());
        View calls = rowOf(box, "Draft: follow-up calls");
        assertEquals(box.getString(R.string.b_score) + "4", ((TextView) calls.findViewById(R.id.tvBFraction)).getText().toString());
        // Clicking a draft's row reopens it in the record screen.
        row.performClick();
        Intent reopened = StandInRule.nextStartedActivity(box);
        AddPrizeBuckleActivity add = Robolectric.buildActivity(AddPrizeBuckleActivity.class, reopened).setup().get();
        // When a draft is reopened, the save button reads save_draft_box.
        assertEquals(add.getString(R.string.save_draft_box), ((TextView) add.findViewById(R.id.save_draft)).getText().toString());
        // The reopened record brings back its event path in row 0 and its person in row 2.
        assertEquals("Customer visit", ((TextView) RecordCreateTest.row(add, 0, R.id.event_path_tv)).getText().toString());
        assertTrue(PrizeRecordsTest.containsText(RecordCreateTest.row(add, 2, R.id.name_tv), "Carol Wang"));
        // The 6 is typed into the B score field of row 1; both stored lines carry it after
        // submission.
        RecordCreateTest.typeScore(add, 1, R.id.b_score_et_nc, "6");

        // The next step is started with isEdit true, which marks the theme screen as editing an
        // existing sheet.
        add.findViewById(R.id.nextStep_btn).performClick();
        Intent next = StandInRule.nextStartedActivity(add);
        assertTrue(next.getBooleanExtra("isEdit", false));
        AddThemeActivity theme = Robolectric.buildActivity(AddThemeActivity.class, next).setup().get();
        // Settling lets the theme screen fill in the draft's name and date before they are read.
        StandInRule.settle();
        assertEquals("Draft: customer visits", ((EditText) theme.findViewById(R.id.themeName_et)).getText().toString());
        assertEquals(standIn.store().findQuantify("qd1").quantifyDate, ((TextView) theme.findViewById(R.id.time_tv)).getText().toString());
        // With the draft's date and name left as they are, submit is refused with the
        // not_supplement_bonus_data toast.
        theme.findViewById(R.id.submit_btn).performClick();
        assertEquals(theme.getString(R.string.not_supplement_bonus_data), ShadowToast.getTextOfLatestToast());
        // Opening the time picker and confirming it sets the date that the store shows as today
        // after submission.
        theme.findViewById(R.id.selectTime_layout).performClick();
        PrizeRecordsTest.latestPopup().findViewById(R.id.tv_ensure).performClick();
        ((EditText) theme.findViewById(R.id.themeName_et)).setText("Customer visits week 23");
        theme.findViewById(R.id.submit_btn).performClick();
        assertEquals(SubmitSuccessActivity.class.getName(), StandInRule.nextStartedActivity(theme).getComponent().getClassName());
        // After submission, qd1 has status "1", the new name, attention employee 1002 and today's
        // date.
        Model.Quantify qd1 = standIn.store().findQuantify("qd1");
        assertEquals("1", qd1.status);
        assertEquals("Customer visits week 23", qd1.quantifyName);
        assertEquals("1002", qd1.attnEmployeeId);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), qd1.quantifyDate);
        // Both lines of qd1 remain, and each has the B score of 6 typed above.
        assertEquals(2, standIn.store().quantifyRecords("qd1").size());
        for (Model.QuantifyRecord r : standIn.store().quantifyRecords("qd1")) {
            assertEquals(6, r.bscore);
        }
    }

    @Test
    public void aNewRecordIsSavedAsADraftAndListedFirst() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        // openNewRecord, pickEvent and pickPeople come from RecordCreateTest; the person is handed
        // over as a one-element JSON array.
        AddPrizeBuckleActivity add = RecordCreateTest.openNewRecord();
        RecordCreateTest.pickEvent(1, RecordCreateTest.CUSTOMER_VISIT);
        RecordCreateTest.pickPeople(1, "[{\"id\":\"1005\",\"name\":\"Eva Liu\",\"personCode\":\"MT0005\"}]");
        RecordCreateTest.typeScore(add, 1, R.id.b_score_et_c, "5");
        // Saving a draft asks for confirmation, so the dialog is confirmed only after the pending
        // work has settled.
        add.findViewById(R.id.save_draft).performClick();
        StandInRule.settle();
        PrizeRecordsTest.confirm();
        // The record screen finishes once the draft is stored.
        StandInRule.waitFor(add::isFinishing);

        // The box now holds five drafts, and the new one is at position 0; its id leads to its
        // stored lines.
        DraftBoxModel saved = (DraftBoxModel) ((ListView) openDraftBox(5).findViewById(R.id.listView)).getAdapter().getItem(0);
        List<Model.QuantifyRecord> lines = standIn.store().quantifyRecords(saved.id);
        assertEquals(1, lines.size());
        assertEquals("Eva Liu", lines.get(0).name);
        assertEquals(5, lines.get(0).bscore);
        // A saved draft keeps status "0", whereas a submitted sheet moves to "1" as in the
        // previous test.
        assertEquals("0", standIn.store().findQuantify(saved.id).status);
    }

    @Test
    public void severalDraftsAreDeletedAtOnceAndAtLeastOneMustBeChosen() throws Exception {
        DraftBoxActivity box = openDraftBox();
        TextView confirm = box.findViewById(R.id.tvConfirm);
        // The first click switches the box into selection mode, which relabels the button as
        // confirm.
        confirm.performClick();
        assertEquals(box.getString(R.string.confirm), confirm.getText().toString());
        // Confirming with nothing chosen only shows the choose_at_least_one_draft toast and
        // deletes nothing.
        confirm.performClick();
        PrizeRecordsTest.confirm();
        assertEquals(box.getString(R.string.choose_at_least_one_draft), ShadowToast.getTextOfLatestToast());

        // Clicking rows in selection mode chooses them: showroom tidy is sheet q6, and follow-up
        // calls is qd2.
        rowOf(box, "Draft: showroom tidy").performClick();
        rowOf(box, "Draft: follow-up calls").performClick();
        confirm.performClick();
        PrizeRecordsTest.confirm();
        ListView list = box.findViewById(R.id.listView);
        // Four drafts minus the two chosen leaves two rows once the list reloads.
        StandInRule.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(box.getString(R.string.success_delete), ShadowToast.getTextOfLatestToast());
        // Deleted drafts are kept in the store with delFlag "1", while the unchosen qd1 keeps "0".
        assertEquals("1", standIn.store().findQuantify("q6").delFlag);
        assertEquals("1", standIn.store().findQuantify("qd2").delFlag);
        assertEquals("0", standIn.store().findQuantify("qd1").delFlag);
    }
}
