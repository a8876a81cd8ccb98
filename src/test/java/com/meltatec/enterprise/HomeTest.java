/*
 * Checks the home screen that alice sees after logging in, with a fresh MainActivity built before
 * each test. The tests cover the three pager pages and the title each tab sets, and the badge
 * counts that loading writes into static AppConstants fields. They also check that the newest
 * system notice is shown in a NoticeDialog on one launch and not on the next. Further tests cover
 * the order of the message list and the screen a message opens, and paging in older messages when
 * "update_message" is posted on the EventBus. Expected values are read from the store rather than
 * written as constants.
 */
package com.meltatec.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.CustomViews.NoticeDialog;
import com.meltatec.enterprise.Activitys.PrizeBuckleDetailsActivity;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.server.Model;
import com.qunyi.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after the login: its three pages, the system notice and the message list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Every test reads the store through this rule, and each login goes through it.
     */
    @Rule
    public StandInRule standIn = new StandInRule();
    /**
     * Built anew by logIn before each test, so no page or dialog state carries over between tests.
     */
    private MainActivity main;

    /**
     * Runs before every test, so each test starts logged in as alice on a freshly set up home
     * screen.
     */
    @Before
    public void logIn() throws Exception {
        standIn.logIn("alice", "alice123", "MT01");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The title bar's text changes with the selected page, so this helper reads it anew on each
     * call.
     */
    private String title() {
        return ((TextView) main.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void theHomeOpensOnTheWorkbenchAndTheTabsSwitchThePages() {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The home screen opens on the middle of its three pages, the workbench at index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getString(R.string.work_bench), title());
        ViewGroup tabs = main.findViewById(R.id.alphaIndicator);
        // Tab child 2 selects pager page 2, the personal centre, and tab child 0 selects the
        // message page.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getString(R.string.personal_center), title());
        tabs.getChildAt(0).performClick();
        assertEquals(main.getString(R.string.message), title());
    }

    @Test
    public void theWorkbenchLoadsTheBadgeCountsOfWhatWaitsForTheUser() throws Exception {
        // The badge expected is the sum of the store's three waiting counts for employee 1001.
        int waiting = standIn.store().auditCounts("1001").checkNum + standIn.store().auditCounts("1001").noticeCheckNum
                + standIn.store().auditCounts("1001").taskCheckNum;
        // The counts are written into static fields asynchronously; requiring waiting > 0 keeps a
        // zero value, present before loading, from satisfying the wait.
        StandInRule.waitFor(() -> AppConstants.AuditNum == waiting && waiting > 0);
        // The unread notice badge equals the store's unread count for the same employee.
        assertEquals(standIn.store().unreadNoticeCount("1001"), AppConstants.bulletinAuditNum);
    }

    @Test
    public void theNewestSystemNoticeShowsOnce() throws Exception {
        // The notice dialog appears after an asynchronous load, so the test polls for it.
        StandInRule.waitFor(() -> noticeDialog() != null);
        Dialog notice = noticeDialog();
        assertEquals("Maintenance on Sunday", ((TextView) notice.findViewById(R.id.titleTv)).getText().toString());
        // The knowTv button dismisses the notice.
        notice.findViewById(R.id.knowTv).performClick();
        assertFalse(notice.isShowing());
        // Clearing Robolectric's record of shown dialogs leaves only the dialogs of the next
        // launch to be inspected.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        StandInRule.settle();
        // A second launch after the notice has been acknowledged does not show it again.
        assertNull(noticeDialog());
    }

    private static Dialog noticeDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a NoticeDialog that is still showing counts; dismissed dialogs stay in
            // Robolectric's record until a reset.
            if (dialog instanceof NoticeDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void theMessagesListTheUsersMessagesAndOneOpensItsRecord() throws Exception {
        // The expected list is the store's messages for user centre id uc1001 from the two client
        // ids, in the store's order.
        List<Model.PushMessage> mine = standIn.store().pushMessagesFor("uc1001", new HashSet<>(Arrays.asList("points-MT01", "attendance")));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        RecyclerView list = main.findViewById(R.id.listView);
        // Messages load asynchronously; the list holds the same number of messages as the store
        // returned.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == mine.size());
        // the list shows the oldest at the top and the newest at the bottom
        int k = 0;
        // Finds the first message of type 2 in store order; if none exists, the index runs past
        // the end and get throws IndexOutOfBoundsException.
        while (mine.get(k).msgType != 2) {
            k++;
        }
        // A measure and layout pass creates the view holders; the 4000-pixel height is there so
        // that every row is laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Since the list reverses the store's order, store index k sits at adapter position size -
        // 1 - k; for example, with 5 messages and k = 1 the row clicked is position 3.
        list.findViewHolderForAdapterPosition(mine.size() - 1 - k).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PrizeBuckleDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // A type 2 message opens the record's details with tag 1, using its msgPayload as the id.
        assertEquals(1, opened.getIntExtra("tag", -1));
        assertEquals(mine.get(k).msgPayload, opened.getStringExtra("id"));
    }

    @Test
    public void aNewMessageEventLoadsTheNextPageOfOlderMessages() throws Exception {
        // Adds eight older type 15 messages for the same user, dated on days 01 to 08 of one
        // month.
        for (int i = 0; i < 8; i++) {
            Model.PushMessage m = new Model.PushMessage();
            m.id = "extra" + i;
            m.userCenterId = "uc1001";
            m.fromClientId = "points-MT01";
            m.title = "Old " + i;
            m.msgText = "Old message " + i;
            m.msgType = 15;
            m.createTime = "2024-01-0" + (i + 1) + " 08:00:00";
            standIn.store().addPushMessage(m);
        }
        // The messages are added before this second home screen is built, so its first load
        // already sees them.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.listView);
        // The first load shows 10 messages even though more are stored.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        EventBus.getInstance().post("update_message");
        // Posting "update_message" loads the next page, which brings in 3 more messages, for 13 in
        // all.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == 13);
    }
}
