/*
 * Drives the app's launch and session handling in Robolectric against the server that StandInRule
 * starts for each test. Most tests log in through the login screen and then clear the in-memory
 * SdkConfig token fields, as a restart would. They then launch InitialActivity and read which
 * screen it starts next. Other tests change the server's store first (token lifetime, revocation,
 * down time) or post on the event bus. Replies arrive on other threads, so every check goes
 * through StandInRule.waitFor, settle or nextStartedActivity, which pump the main looper until the
 * answer is in.
 */
package com.meltatec.enterprise;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.DownTimeActivity;
import com.meltatec.enterprise.Activitys.InitialActivity;
import com.meltatec.enterprise.Activitys.LoginActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.framework.models.AppConstants;
import com.qunyi.event.EventBus;
import com.qunyi.sdk.SdkConfig;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpCheck;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The later launch (auto-login, token check and refresh) and the end of a session. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Before each test the rule starts a fresh server and resets SdkConfig, the AppConstants
     * counters, the event bus listeners and HttpCheck's queue, so no state carries over from an
     * earlier test.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void guideAlreadyShown() {
        // Writes the value that the guide leaves behind once it has been passed (StartTest checks
        // it), so these launches go past the guide; commit() writes synchronously, so the value is
        // in place before any activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE)
                .edit().putString("guide_activity", "false").commit();
    }

    /** Logs in, then forgets the process's session as a restart of the app does. */
    private void logInAndRestart() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        // Only the process's fields are cleared; the token written to the default shared
        // preferences at login stays, as savedToken() shows.
        SdkConfig.accessToken = "";
        SdkConfig.refreshToken = "";
        SdkConfig.expireTime = 0L;
        SdkConfig.serverUrl = "";
    }

    private static String savedToken() {
        Context app = RuntimeEnvironment.getApplication();
        // The default preferences file is named after the package plus "_preferences"; "" comes
        // back when no token was saved.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString("token", "");
    }

    private String launchAndWaitForNextScreen() throws Exception {
        // setup() runs create, start and resume; nextStartedActivity then pumps the looper until
        // the launch screen starts another activity, and fails after ten seconds.
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        return StandInRule.nextStartedActivity(initial).getComponent().getClassName();
    }

    @Test
    public void aLaterLaunchRestoresTheSavedTokenAndOpensTheHome() throws Exception {
        logInAndRestart();
        assertEquals(MainActivity.class.getName(), launchAndWaitForNextScreen());
    }

    @Test
    public void aTokenNearItsExpiryIsRefreshedBeforeTheLogin() throws Exception {
        // With a 300-second lifetime, the token issued at login is already near expiry at the next
        // launch; the assertNotEquals below expects the access token after the launch to differ
        // from the saved one.
        standIn.store().setTokenLifetimeSeconds(300);
        logInAndRestart();
        // Read before the launch, because a refresh during the launch can replace the saved value.
        String saved = savedToken();
        assertEquals(MainActivity.class.getName(), launchAndWaitForNextScreen());
        assertNotEquals(saved, SdkConfig.accessToken);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsEndsOnTheLogin() throws Exception {
        standIn.store().setTokenLifetimeSeconds(300);
        logInAndRestart();
        // findAccessToken maps the saved string to the server's record, and revoke ends it, so the
        // near-expiry token cannot be refreshed and the launch is expected to end on the login.
        standIn.store().revoke(standIn.store().findAccessToken(savedToken()));
        assertEquals(LoginActivity.class.getName(), launchAndWaitForNextScreen());
    }

    @Test
    public void aTokenCheckThatCannotReachTheServerHoldsBackNoLaterRequest() throws Exception {
        standIn.logIn("alice", "alice123", "MT01");
        SdkConfig.expireTime = 0L;   // the app checks its token before the next request
        // Kept so the real sign-in address can be put back once the failed check is over.
        String signInServer = SdkConfig.authBaseUrl;
        // Nothing listens on port 1 of the loopback address, so the check fails with a connection
        // error instead of a server reply.
        SdkConfig.authBaseUrl = "http://localhost:1/";   // out of reach for a moment
        Robolectric.buildActivity(MainActivity.class).setup();
        StandInRule.settle();
        // HttpCheck.refreshing turns false again once the failed check has finished.
        StandInRule.waitFor(() -> !HttpCheck.refreshing);
        // The rule reset AuditNum to 0; it must still be 0 after the check that could not get
        // through.
        assertEquals(0, AppConstants.AuditNum);
        SdkConfig.authBaseUrl = signInServer;
        // A second home screen, built while the server can be reached, must get its requests
        // answered; if the failed check left them held back, AuditNum would never rise and waitFor
        // would fail after ten seconds.
        Robolectric.buildActivity(MainActivity.class).setup();
        StandInRule.waitFor(() -> AppConstants.AuditNum > 0);
    }

    @Test
    public void theSessionEndEventBringsTheUserBackToTheLogin() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posting "longin" on the process-wide bus must make the open home screen start the login.
        EventBus.getInstance().post("longin");
        assertEquals(LoginActivity.class.getName(), StandInRule.nextStartedActivity(main).getComponent().getClassName());
    }

    @Test
    public void aServiceDownReplyOpensTheDownTimeScreenWithTheServersMessage() throws Exception {
        // The five strings are the server's down-time reply; the assertions below expect the first
        // one as the title and the content to end with the third.
        standIn.store().setDownTime(new String[]{"Maintenance", "Dear users,", "We are upgrading.", "The team", "Back at 10:00"});
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        StartTest.type(controller.get(), "carol", "carol123", "MT01");
        Intent next = StandInRule.nextStartedActivity(controller.get());
        assertEquals(DownTimeActivity.class.getName(), next.getComponent().getClassName());
        // Builds the down-time screen from the captured intent so that the views it fills from the
        // intent's data can be read.
        DownTimeActivity downTime = Robolectric.buildActivity(DownTimeActivity.class, next).setup().get();
        assertEquals("Maintenance", ((TextView) downTime.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(((TextView) downTime.findViewById(R.id.contentTv)).getText().toString().endsWith("We are upgrading."));
    }

    @Test
    public void aTokenCheckDuringDownTimeOpensTheDownTimeScreen() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        SdkConfig.expireTime = 0L;   // the app checks its token before the next request
        standIn.store().setDownTime(new String[]{"Maintenance", "Dear users,", "We are upgrading.", "The team", "Back at 10:00"});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda set the flag, because a captured local must be
        // effectively final.
        boolean[] downTime = {false};   // the refresh that follows fails too and opens the login as well
        StandInRule.waitFor(() -> {
            // Each poll drains the whole queue of started screens, since the login may be queued
            // as well; the flag stays true once any of them is DownTimeActivity.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                downTime[0] |= DownTimeActivity.class.getName().equals(i.getComponent().getClassName());
            }
            return downTime[0];
        });
    }
}
