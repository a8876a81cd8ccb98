/*
 * Checks that a push notification leads to the right record's detail screen. The
 * notification-opened broadcast starts InitialActivity with a launchBundle, and InitialActivity
 * starts MainActivity with the same details. MainActivity then starts PrizeBuckleDetailsActivity
 * with the record id and a tag chosen from pushType. The tests build each screen from the intent
 * the one before it started, following the chain one hop at a time. They tell the view apart by
 * the option fragment the detail screen loads: AuditOptionFragment for tag 1 and
 * PrizeBuckleOptionFragment for tag 0.
 */
package com.meltatec.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.meltatec.enterprise.Activitys.InitialActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.PrizeBuckleDetailsActivity;
import com.meltatec.enterprise.Fragments.AuditOptionFragment;
import com.meltatec.enterprise.Fragments.PrizeBuckleOptionFragment;
import com.qunyi.sdk.SdkConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the app from a push notification (PushReceiver): its launchBundle (quantifyId, pushType) opens the record's detail. */
@RunWith(RobolectricTestRunner.class)
public class PushLaunchTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Builds the extras of a push launch: a Bundle under launchBundle holding quantifyId and
     * pushType as strings.
     */
    private static Intent push(String quantifyId, String pushType) {
        Bundle bundle = new Bundle();
        bundle.putString("quantifyId", quantifyId);
        bundle.putString("pushType", pushType);
        return new Intent().putExtra("launchBundle", bundle);
    }

    /** Sends the broadcast JPush sends when the user taps a notification with these custom fields; returns what it starts. */
    private static Intent tapNotification(String fields) {
        // Started activities are cleared first, so the one returned is the one this broadcast
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The category names the app's package, and the custom fields travel as a JSON string in
        // the EXTRA field; a null field puts no JSON there.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory("com.meltatec.enterprise").putExtra("cn.jpush.android.EXTRA", fields));
        // Idling the main looper delivers the broadcast to its receiver before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen that the home opens first, when started as the given intent. */
    private static Intent openedByHome(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Returns null when the home starts nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Fragment optionsOnceLoaded(Intent details) throws Exception {
        PrizeBuckleDetailsActivity screen = Robolectric.buildActivity(PrizeBuckleDetailsActivity.class, details).setup().get();
        // The option fragment is attached only once the record has loaded, so the test waits for
        // it before returning it.
        StandInRule.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.option_layout) != null);
        return screen.getSupportFragmentManager().findFragmentById(R.id.option_layout);
    }

    @Test
    public void aReviewPushOpensTheAppOnTheRecordInTheReviewersView() throws Exception {
        // Sets the guide_activity preference to false before launching; with this set, the launch
        // below is expected to lead to MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE)
                .edit().putString("guide_activity", "false").commit();
        standIn.logIn("alice", "alice123", "MT01");
        // the app was closed: the next launch restores the saved login
        SdkConfig.accessToken = "";
        // With the SDK's access token, refresh token, expiry and server URL cleared, only the
        // login saved by logIn is left for InitialActivity to start from.
        SdkConfig.refreshToken = "";
        SdkConfig.expireTime = 0L;
        SdkConfig.serverUrl = "";
        // pushType 1 for q2 opens tag 1, the reviewer's view.
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class, push("q2", "1")).setup().get();
        Intent home = StandInRule.nextStartedActivity(initial);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        Intent details = openedByHome(home);
        assertEquals(PrizeBuckleDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("q2", details.getStringExtra("id"));
        assertEquals(1, details.getIntExtra("tag", -1));
        assertTrue(optionsOnceLoaded(details) instanceof AuditOptionFragment);
    }

    @Test
    public void aTappedNotificationOpensTheAppOnTheRecordInTheViewItsPushTypeNames() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE)
                .edit().putString("guide_activity", "false").commit();
        standIn.logIn("alice", "alice123", "MT01");
        // a notification without custom fields, or without a record, starts the app with no record to open
        for (String fields : new String[]{null, "{}"}) {
            // Each plain launch still opens InitialActivity, but it carries no launchBundle.
            Intent plain = tapNotification(fields);
            assertEquals(InitialActivity.class.getName(), plain.getComponent().getClassName());
            assertNull(plain.getBundleExtra("launchBundle"));
        }
        // with its custom fields
        Intent launch = tapNotification("{\"quantifyId\":\"q2\",\"pushType\":\"2\"}");
        // The JSON fields become the launch bundle; FLAG_ACTIVITY_NEW_TASK is required because a
        // broadcast receiver starts an activity from outside any task.
        assertEquals(InitialActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class, launch).setup().get();
        Intent details = openedByHome(StandInRule.nextStartedActivity(initial));
        assertEquals("q2", details.getStringExtra("id"));
        // pushType 2 also opens the reviewer view, here reached from the tapped notification.
        assertTrue(optionsOnceLoaded(details) instanceof AuditOptionFragment);
    }

    @Test
    public void aResultPushOpensTheOwnersViewAndALaunchWithoutPushOpensNoRecord() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        // As the owner account, pushType 3 opens tag 0, the owner's view.
        Intent details = openedByHome(push("q1", "3"));
        assertEquals("q1", details.getStringExtra("id"));
        assertEquals(0, details.getIntExtra("tag", -1));
        assertTrue(optionsOnceLoaded(details) instanceof PrizeBuckleOptionFragment);
        // pushType 4 also maps to tag 0 and pushType 2 to tag 1, whoever is logged in.
        assertEquals(0, openedByHome(push("q1", "4")).getIntExtra("tag", -1));
        assertEquals(1, openedByHome(push("q1", "2")).getIntExtra("tag", -1));
        // A home started with no extras opens no detail screen.
        assertNull(openedByHome(new Intent()));
    }
}
