package com.meltatec.enterprise;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.FliterActivity;
import com.meltatec.enterprise.Activitys.PrizeBuckleDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.meltatec.enterprise.PrizeRecordsTest.detail;
import static com.meltatec.enterprise.PrizeRecordsTest.latestPopup;
import static com.meltatec.enterprise.PrizeRecordsTest.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the record screens rest on: which actions each status and role allows, and the checks of their forms. */
@RunWith(RobolectricTestRunner.class)
public class PrizeRulesTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Gives the visibility of one control found inside the option area that
     * PrizeRecordsTest.options returns, so each assertion compares it with View.VISIBLE or
     * View.GONE.
     */
    private static int shown(PrizeBuckleDetailsActivity screen, int id) {
        return options(screen).findViewById(id).getVisibility();
    }

    @Test
    public void theOwnerMayChangeADraftRecallWhatWaitsForTheFirstReviewerAndTheFirstReviewerRecallsHisPass() throws Exception {
        // The same account sees three records: the draft q6 shows only the change button, q1
        // (waiting for the first reviewer) shows only recall, and q3 (with the final reviewer)
        // shows neither.
        standIn.logIn("carol", "carol123", "MT01");
        PrizeBuckleDetailsActivity draft = detail("q6", 0);
        assertEquals(View.VISIBLE, shown(draft, R.id.option_bt));
        assertEquals(View.GONE, shown(draft, R.id.recall_bt));
        PrizeBuckleDetailsActivity waiting = detail("q1", 0);
        assertEquals(View.GONE, shown(waiting, R.id.option_bt));
        assertEquals(View.VISIBLE, shown(waiting, R.id.recall_bt));
        PrizeBuckleDetailsActivity withFinal = detail("q3", 0);
        assertEquals(View.GONE, shown(withFinal, R.id.option_bt));
        assertEquals(View.GONE, shown(withFinal, R.id.recall_bt));

        // Logging in again mid-test changes the answer for the same record: the account that
        // passed q3 now sees its recall button.
        standIn.logIn("bob", "bob123", "MT01");
        PrizeBuckleDetailsActivity passedByMe = detail("q3", 0);
        assertEquals(View.VISIBLE, shown(passedByMe, R.id.recall_bt));
    }

    @Test
    public void reviewersPassOrRejectWhatWaitsForThemAndRecallOnlyTheirOwnLastDecision() throws Exception {
        standIn.logIn("bob", "bob123", "MT01");
        // In the reviewer view a record waiting for this account shows the pass and reject layout.
        assertEquals(View.VISIBLE, shown(detail("q1", 1), R.id.option_layout));
        PrizeBuckleDetailsActivity passedByMe = detail("q3", 1);
        // After this account's own pass the decision layout is gone and the pass options show, but
        // without the button that rejects after a pass.
        assertEquals(View.GONE, shown(passedByMe, R.id.option_layout));
        assertEquals(View.VISIBLE, shown(passedByMe, R.id.passOptionLayout));
        assertEquals(View.GONE, shown(passedByMe, R.id.passRejectBtn));

        standIn.logIn("alice", "alice123", "MT01");
        // For the next reviewer q3 is waiting again, and on q5 the reject-after-pass button is
        // shown.
        assertEquals(View.VISIBLE, shown(detail("q3", 1), R.id.option_layout));
        PrizeBuckleDetailsActivity passed = detail("q5", 1);
        assertEquals(View.VISIBLE, shown(passed, R.id.passOptionLayout));
        assertEquals(View.VISIBLE, shown(passed, R.id.passRejectBtn));
    }

    @Test
    public void aRejectNeedsAReasonAndAScoreSplitStaysWithinTheReviewersOwnPoints() throws Exception {
        standIn.logIn("alice", "alice123", "MT01");
        PrizeBuckleDetailsActivity screen = detail("q3", 1);
        options(screen).findViewById(R.id.reject_btn).performClick();
        View reject = latestPopup();
        // The reject popup is confirmed with its reason left empty, so the hint_reject toast is
        // expected.
        reject.findViewById(R.id.determine).performClick();
        assertEquals(screen.getString(R.string.hint_reject), ShadowToast.getTextOfLatestToast());

        options(screen).findViewById(R.id.pass_btn).performClick();
        View pass = latestPopup();
        ((EditText) pass.findViewById(R.id.through_reason)).setText("Fine");
        ((EditText) pass.findViewById(R.id.recorder)).setText("5000");
        // A split of 5000 points is more than this reviewer holds, so confirming raises
        // hint_permissions instead of saving.
        pass.findViewById(R.id.determine).performClick();
        assertEquals(screen.getString(R.string.hint_permissions), ShadowToast.getTextOfLatestToast());
        // Settling first lets any pending work finish, so the stored status read next is final; q3
        // must still be "2".
        StandInRule.settle();
        assertEquals("2", standIn.store().findQuantify("q3").status);
    }

    @Test
    public void theFilterNeedsAStartBeforeTheEndAndAtMostThreeMonths() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        FliterActivity form = Robolectric.buildActivity(FliterActivity.class).setup().get();
        TextView start = form.findViewById(R.id.start_time_tv);
        TextView end = form.findViewById(R.id.end_time_tv);
        View query = form.findViewById(R.id.query_button);
        // An empty form fails first on the start date.
        query.performClick();
        assertEquals(form.getString(R.string.start_time_not_null), ShadowToast.getTextOfLatestToast());
        // A start of June 30 and an end of June 1 puts the start after the end.
        start.setText("2024-06-30");
        end.setText("2024-06-01");
        query.performClick();
        assertEquals(form.getString(R.string.start_time_small_than_overtime), ShadowToast.getTextOfLatestToast());
        // January 1 to June 30 is about six months, more than the three-month limit.
        start.setText("2024-01-01");
        end.setText("2024-06-30");
        query.performClick();
        assertEquals(form.getString(R.string.start_end_time_not_three), ShadowToast.getTextOfLatestToast());
        // None of the three refused queries started another screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
