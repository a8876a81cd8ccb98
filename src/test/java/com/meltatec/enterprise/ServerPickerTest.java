/*
 * Builds the server selection screen under Robolectric and checks that confirming sets the static
 * SdkConfig.baseUrl from the chosen entry and starts the login. The address in force before each
 * test is kept in a field and put back after it, because a static setting would otherwise carry
 * into later tests. confirm() is the shared last step: it clicks ok, expects the screen to finish
 * and returns the intent it started.
 */
package com.meltatec.enterprise;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.LoginActivity;
import com.meltatec.enterprise.Activitys.ServerSelectionActivity;
import com.qunyi.sdk.SdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The debug server picker (ServerSelectionActivity; nothing in the app opens it). It only sets SdkConfig.baseUrl to the
 * address the code names and opens the login; these tests make no request, so no host it names is called.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPickerTest {
    /**
     * Read when JUnit creates the test instance, which it does once per test method, so it holds
     * the value from before that test ran.
     */
    private final String baseUrl = SdkConfig.baseUrl;

    @After
    public void restoreTheServerSetting() {
        SdkConfig.baseUrl = baseUrl;
    }

    private static Intent confirm(ServerSelectionActivity picker) {
        picker.findViewById(R.id.okBtn).performClick();
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void pickingTheSecondServerSetsItsAddressAndOpensTheLogin() {
        ServerSelectionActivity picker = Robolectric.buildActivity(ServerSelectionActivity.class).setup().get();
        TextView server = picker.findViewById(R.id.serverTv);
        // While the popup is showing, the server field is disabled; picking row 1 sets the field's
        // text, closes the popup and enables the field again.
        server.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertFalse(server.isEnabled());
        ListView list = popup.getContentView().findViewById(R.id.selet_listview);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(picker.getString(R.string.server_east_two), server.getText().toString());
        assertFalse(popup.isShowing());
        assertTrue(server.isEnabled());

        Intent next = confirm(picker);
        assertEquals("http://203.0.113.10:18080/web/", SdkConfig.baseUrl);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void confirmingWithoutPickingKeepsTheFirstServer() {
        ServerSelectionActivity picker = Robolectric.buildActivity(ServerSelectionActivity.class).setup().get();
        // With no pick, the field shows the first server, and confirming uses that server's
        // address.
        assertEquals(picker.getString(R.string.server_east_one), ((TextView) picker.findViewById(R.id.serverTv)).getText().toString());
        confirm(picker);
        assertEquals("http://test.server-one.example/web/", SdkConfig.baseUrl);
    }
}
