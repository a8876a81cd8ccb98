package com.meltatec.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meltatec.enterprise.Activitys.LoginActivity;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.server.StandInServer;
import com.meltatec.server.Store;
import com.qunyi.event.EventBus;
import com.qunyi.sdk.SdkConfig;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpCheck;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server on a free loopback port for one test and points the app's settings at it. */
public class StandInRule extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick any free port, so each test gets its own server.
        server = StandInServer.start(0);
        SdkConfig.authBaseUrl = server.authBaseUrl();
        SdkConfig.baseUrl = server.serverUrl();
        // These settings and counters are static and outlive a test. Resetting them means each
        // test starts logged out with zero badge counts.
        SdkConfig.serverUrl = "";
        SdkConfig.accessToken = "";
        SdkConfig.refreshToken = "";
        SdkConfig.expireTime = 0L;
        AppConstants.USERINFO = null;
        AppConstants.AuditNum = 0;
        AppConstants.bulletinAuditNum = 0;
        AppConstants.taskAuditNum = 0;
        // screens of earlier tests in this sandbox may still listen on the process-wide bus
        ((Map<?, ?>) ReflectionHelpers.getField(EventBus.getInstance(), "listeners")).clear();
        ReflectionHelpers.setField(EventBus.getInstance(), "mainHandler", null);
        // A refresh still marked as running, or requests still queued from an earlier test, would
        // otherwise carry into this one.
        HttpCheck.refreshing = false;
        HttpCheck.getInstance().pendingApis.clear();
    }

    @Override
    protected void after() {
        // The server stops after every test, so the next test starts with a new server and its own
        // store.
        server.stop();
    }

    public Store store() {
        return server.store();
    }

    /** Logs in through the login screen, as a user does; returns the screen the login then opens. */
    public Intent logIn(String account, String password, String code) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartTest.type(login, account, password, code);
        // The login screen is left open. Callers that need it build their own.
        return nextStartedActivity(login);
    }

    /** Waits for the next screen that an activity of the app starts, and takes it off the queue. */
    public static Intent nextStartedActivity(Activity activity) throws Exception {
        // Peeking leaves the intent queued until it exists. The get below then takes it off the
        // queue, so the next call sees the screen after it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper (and its clock) for a while, so that replies to what the screen asked for have arrived. */
    public static void settle() throws Exception {
        // 25 rounds of 20 ms advance both the looper clock and real time by about 500 ms.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A real sleep is needed because replies come on other threads. Idling the looper
            // alone would not give those threads time to run.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, advancing its clock, until the condition holds: the app's requests answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 10 s of wall-clock time. With about 20 ms sleep per round, that is at most
        // about 500 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked after the looper has run, so posted replies are seen in the
            // same round.
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Failing here, rather than returning, stops the test at the wait that timed out.
        fail("condition not met in time");
    }
}
