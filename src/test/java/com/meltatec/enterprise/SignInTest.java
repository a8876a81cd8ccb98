/*
 * Checks the daily sign-in screen against the server's store: the rules popup, signing inside and
 * outside the time window in the company's sign-in setting, a second sign-in on the same day, and
 * a company with sign-in turned off. Each test edits the Model.SignSetting of company "c1" in the
 * store, then logs in and opens the screen through the personal centre's menu. The @Before step
 * moves every seeded sign-in to one old date, so todays() counts only the sign-ins made during the
 * test. todays() matches on the logged-in employee's id and on the date part of Store.now().
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.SignInActivity;
import com.meltatec.enterprise.CustomViews.CalendarPicker.HolidayManager;
import com.meltatec.enterprise.CustomViews.HintDialog;
import com.meltatec.server.Model;
import com.meltatec.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in: its calendar, rules, time window and the points it earns. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The seeded sign-ins lie in this month (on its 3rd and 4th): out of the way of today's. */
    @Before
    public void seededSignInsLongAgo() {
        for (Model.SignIn s : standIn.store().signIns()) {
            // Every seeded record gets the same fixed date, far from the day the test runs.
            s.signDate = "2000-01-01 08:00:00";
        }
    }

    private Model.SignSetting setting() {
        // Tests change fields of the returned object before opening the screen, and the rules text
        // asserted later shows that the server answers with those changes.
        return standIn.store().findSignSetting("c1");
    }

    /** Logs in as carol and opens the sign-in from the personal centre, waiting until it knows the sign-in status. */
    private SignInActivity openSignIn() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(2).performClick();
        ((ListView) main.findViewById(R.id.mine_menu_lv)).performItemClick(null, 3, 3);
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class, StandInRule.nextStartedActivity(main)).setup().get();
        // Polls every 20 ms through waitFor and fails after ten seconds if the button never gets a
        // listener.
        StandInRule.waitFor(() -> sign.findViewById(R.id.signIv).hasOnClickListeners());
        return sign;
    }

    /** Carol's sign-ins of today in the store. */
    private List<Model.SignIn> todays() {
        List<Model.SignIn> out = new ArrayList<>();
        for (Model.SignIn s : standIn.store().signIns()) {
            // "1003" is the employee id of the account openSignIn logs in with; the first ten
            // characters of Store.now() are its "yyyy-MM-dd" date part.
            if (s.employeeId.equals("1003") && s.signDate.startsWith(Store.now().substring(0, 10))) {
                out.add(s);
            }
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString();
    }

    @Test
    public void signingInsideTheWindowEarnsItsPointsAndMarksTheDay() throws Exception {
        // A window from 00:00 to 23:59 spans the whole day, so the sign-in falls inside it
        // whenever the test runs.
        setting().timeStart = "00:00";
        setting().timeEnd = "23:59";
        SignInActivity sign = openSignIn();
        sign.findViewById(R.id.ruleTv).performClick();
        // The rules show in a PopupWindow, which is read as the latest popup on the application's
        // shadow.
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Sign in every day between 00:00-23:59.\nEach sign-in earns 2 points.",
                ((TextView) rules.getContentView().findViewById(R.id.rule_tv)).getText().toString());
        rules.dismiss();

        sign.findViewById(R.id.signIv).performClick();
        // The sign-in reply arrives on another thread; the HintDialog appearing shows that it has
        // been handled.
        StandInRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        assertEquals("Sign-in points earned +2", dialogText());
        assertEquals(1, todays().size());
        // The screen sets RESULT_OK with the extra signIn=true for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertTrue(shadowOf(sign).getResultIntent().getBooleanExtra("signIn", false));
        // The counts are shown with a space on each side; one day and two points match the single
        // sign-in worth 2.
        StandInRule.waitFor(() -> text(sign, R.id.signDaysTv).equals(" 1 "));
        assertEquals(" 2 ", text(sign, R.id.totalScoreTv));
        String today = Store.now().substring(0, 10);
        // getDecorDates is called by reflection on the HolidayManager singleton; the wait ends
        // once today's date is among the marked calendar days.
        StandInRule.waitFor(() -> ReflectionHelpers.<List<String>>callInstanceMethod(HolidayManager.getInstance(), "getDecorDates")
                .contains(today));
        ShadowDialog.getLatestDialog().findViewById(R.id.knowTv).performClick();
        // After the dialog is dismissed, the sign button stays disabled for the rest of the day.
        assertFalse(sign.findViewById(R.id.signIv).isEnabled());
    }

    @Test
    public void outsideTheWindowTheButtonOnlyShowsTheSignInTime() throws Exception {
        // The window is chosen by the current hour so that it never contains now: before noon it
        // is 13:00-14:00, from noon on 01:00-02:00.
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        setting().timeStart = morning ? "13:00" : "01:00";
        setting().timeEnd = morning ? "14:00" : "02:00";
        SignInActivity sign = openSignIn();
        sign.findViewById(R.id.signIv).performClick();
        // The dialog is read right after the click, without any waiting, so the screen shows it at
        // once.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof HintDialog && hint.isShowing());
        assertEquals("Daily sign-in time: " + setting().timeStart + "-" + setting().timeEnd, dialogText());
        // Gives any request time to reach the server before checking that no sign-in was stored.
        StandInRule.settle();
        assertTrue(todays().isEmpty());
    }

    @Test
    public void aDaySignedAlreadyCannotBeSignedAgain() throws Exception {
        setting().timeStart = "00:00";
        setting().timeEnd = "23:59";
        // A sign-in for today, worth 2 points, is put into the store before the screen opens, so
        // the screen loads as already signed.
        Model.SignIn earlier = new Model.SignIn();
        earlier.id = "today";
        earlier.employeeId = "1003";
        earlier.signDate = Store.now();
        earlier.signScore = 2;
        standIn.store().addSignIn(earlier);
        SignInActivity sign = openSignIn();
        assertFalse(sign.findViewById(R.id.signIv).isEnabled());
        sign.findViewById(R.id.signIv).performClick();   // even when pressed, the server refuses
        // The refusal text comes back from the server as a toast.
        StandInRule.waitFor(() -> "You have already signed in today".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, todays().size());
    }

    @Test
    public void aCompanyWithoutSignInSaysSo() throws Exception {
        // With sign-in turned off for the company, the click answers at once with a toast and
        // nothing is stored.
        setting().enabled = false;
        SignInActivity sign = openSignIn();
        sign.findViewById(R.id.signIv).performClick();
        assertEquals("Sign-in has not been set up", ShadowToast.getTextOfLatestToast());
        assertTrue(todays().isEmpty());
    }
}
