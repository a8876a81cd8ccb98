/*
 * Covers the first start and the login screen: the three-page guide of a first launch, a
 * successful login, a wrong password, an empty field and an administrator account. The static
 * type() helper fills the account, password and company-code fields and presses the login button;
 * StandInRule.logIn and the other tests reuse it. Unlike SessionTest, no preference is written in
 * advance here, so InitialActivity shows the guide.
 */
package com.meltatec.enterprise;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meltatec.enterprise.Activitys.InitialActivity;
import com.meltatec.enterprise.Activitys.LoginActivity;
import com.meltatec.enterprise.Activitys.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void firstLaunchShowsTheGuideAndItsLastButtonOpensLogin() throws Exception {
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the third page without a smooth scroll; the start button is visible only after
        // the looper has run, hence the wait.
        pager.setCurrentItem(2, false);
        Button start = activity.findViewById(R.id.btn);
        StandInRule.waitFor(() -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The guide flag in "my_pref" reads "false" after the start button, the same value
        // SessionTest writes in advance to go past the guide.
        assertEquals("false", activity.getSharedPreferences("my_pref", Context.MODE_PRIVATE).getString("guide_activity", ""));
    }

    @Test
    public void logInOpensTheHome() throws Exception {
        Intent next = standIn.logIn("carol", "carol123", "MT01");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "carol", "wrong", "MT01");
        // The server's reply arrives on another thread, so the test waits for any toast before
        // comparing its text.
        StandInRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Bad credentials", ShadowToast.getTextOfLatestToast());
        // The login screen stays: no next screen was started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty company code is refused with a toast straight after the click, so no waiting
        // is needed.
        type(login, "carol", "carol123", "");
        assertEquals(login.getString(R.string.compCode_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdministratorAccountIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "sysadmin", "admin123", "MT01");
        StandInRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal shows the app's own user_type string, not a message from the server.
        assertEquals(login.getString(R.string.user_type), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    static void type(LoginActivity login, String account, String password, String code) {
        ((EditText) login.findViewById(R.id.accountEt)).setText(account);
        ((EditText) login.findViewById(R.id.passwordEt)).setText(password);
        ((EditText) login.findViewById(R.id.companyCodeEt)).setText(code);
        login.findViewById(R.id.loginBtn).performClick();
    }
}
