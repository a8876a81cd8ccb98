/*
 * Robolectric tests for the two web screens. A shadow of the system WebView, registered through
 * @Config, fetches each URL over HTTP, keeps the page's title and fires the success callbacks, so
 * the screens' onPageFinished sees a real title. The tests open WebViewActivity either by tapping
 * a message in MainActivity's list or with an intent built by hand. They then call the
 * WebViewClient and the sys bridge directly through the shadow. SdkConfig.closeUrl is static and
 * some tests set it, so it is emptied after each test.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.WebViewActivity;
import com.meltatec.enterprise.Activitys.WebViewServiceActivity;
import com.meltatec.enterprise.location.LocationHelper;
import com.meltatec.server.Model;
import com.qunyi.sdk.SdkConfig;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages: a web message's page (WebViewActivity) and the service page (WebViewServiceActivity). Tencent X5 finds no
 * X5 core under Robolectric and falls back, as on a phone without one, to the system WebView inside its
 * com.tencent.smtt.sdk.WebView; Robolectric renders nothing, so PageLoadingWebView below fetches the page the view is
 * asked to load from the stand-in server and reports it loaded with the title the page declares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPageTest.PageLoadingWebView.class)
public class WebPageTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Implements(android.webkit.WebView.class)
    public static class PageLoadingWebView extends ShadowWebView {
        /**
         * Each shadow belongs to one view; the title is null until a load has fetched one.
         */
        private String title;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            // The title is fetched before the callbacks run, because the screens' onPageFinished
            // reads getTitle.
            title = fetchTitle(url);
            performSuccessfulPageLoadClientCallbacks();
            // super records the URL that getLastLoadedUrl later returns.
            super.loadUrl(url, additionalHttpHeaders);
        }

        @Implementation
        @Override
        protected String getTitle() {
            return title;
        }

        private static String fetchTitle(String url) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                // A non-200 answer or non-HTML content gives no title. A missing content type
                // throws and also ends in null through the catch.
                if (c.getResponseCode() != 200 || !c.getContentType().startsWith("text/html")) {
                    return null;
                }
                try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                    // The \A delimiter makes next() return the whole body. The lazy group takes
                    // the first title only, and only a title on one line, since . does not match a
                    // newline.
                    Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(s.useDelimiter("\\A").next());
                    return m.find() ? m.group(1) : null;
                }
            } catch (Exception e) {
                // Any failure, such as an unreachable server, yields no title instead of failing
                // the load.
                return null;
            }
        }
    }

    @After
    public void noCloseUrl() {
        SdkConfig.closeUrl = "";
    }

    private String pageUrl() {
        // This is the address the type 28 message's page loads, as the first test asserts.
        return SdkConfig.baseUrl + "attendance/signRecord.html";
    }

    private static android.webkit.WebView systemView(Activity page) {
        // The X5 WebView wraps a system WebView; getView returns that inner view, which is the one
        // the shadow is attached to.
        return (android.webkit.WebView) ((WebView) page.findViewById(R.id.webView)).getView();
    }

    private static String title(Activity page) {
        // Child 1 of the title bar is the title's text view.
        return ((TextView) ((ViewGroup) page.findViewById(R.id.ui_title)).getChildAt(1)).getText().toString();
    }

    private static Intent webMessagePage(String payload) {
        // The part before "?" becomes baseUrl. A payload without "?" makes indexOf return -1, and
        // substring then throws.
        return new Intent().putExtra("urlType", "2").putExtra("baseUrl", payload.substring(0, payload.indexOf("?")));
    }

    /** Logs in, taps the user's message of the given type in the home's message list and returns the screen it opens. */
    private Intent tapMessage(String account, String password, String userCenterId, int msgType) throws Exception {
        standIn.logIn(account, password, "MT01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These are the user's messages for both topics in the store's order; the list shows them
        // reversed.
        List<Model.PushMessage> mine = standIn.store().pushMessagesFor(userCenterId, new HashSet<>(Arrays.asList("points-MT01", "attendance")));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        RecyclerView list = main.findViewById(R.id.listView);
        // The list fills asynchronously, so the test waits for the full count before using any
        // position.
        StandInRule.waitFor(() -> list.getAdapter().getItemCount() == mine.size());
        int k = 0;
        // The first message of the wanted type is used; if there is none, the index runs past the
        // end and get throws.
        while (mine.get(k).msgType != msgType) {
            k++;
        }
        list.measure(0, 0);
        // An explicit measure and a tall layout create views for every row;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.layout(0, 0, 480, 4000);
        // Store index k sits at adapter position size-1-k. With 3 messages, k = 0 is position 2.
        list.findViewHolderForAdapterPosition(mine.size() - 1 - k).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void aWebMessageOpensItsPageWithThePagesTitleAndTheCloseUrlClosesIt() throws Exception {
        Intent opened = tapMessage("eva", "eva123", "uc1005", 28);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        StandInRule.waitFor(() -> "Sign-in record".equals(title(page)));
        assertEquals(pageUrl(), shadowOf(systemView(page)).getLastLoadedUrl());
        SdkConfig.closeUrl = SdkConfig.baseUrl + "close";
        // The client is called directly, as the view would call it for a link.
        shadowOf(systemView(page)).getWebViewClient().shouldOverrideUrlLoading(systemView(page), SdkConfig.closeUrl);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSignInReminderOpensTheAttendanceSignInPageOfTheServerTheLoginGave() throws Exception {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, tapMessage("alice", "alice123", "uc1001", 27)).setup().get();
        StandInRule.waitFor(() -> "Sign in".equals(title(page)));
        // The page comes from serverUrl, the address the login gave.
        assertEquals(SdkConfig.serverUrl + "attendance/signIn.html", shadowOf(systemView(page)).getLastLoadedUrl());
    }

    @Test
    public void aLinkOtherThanTheCloseUrlOpensInThePage() throws Exception {
        // "?day=1" is cut off, so the screen loads the address without its query.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, webMessagePage(pageUrl() + "?day=1")).setup().get();
        String link = SdkConfig.baseUrl + "attendance/other.html";
        SdkConfig.closeUrl = SdkConfig.baseUrl + "close";
        // true means the client handled the link itself; it then loaded the link explicitly, which
        // makes it the last loaded URL.
        assertTrue(shadowOf(systemView(page)).getWebViewClient().shouldOverrideUrlLoading(systemView(page), link));
        assertEquals(link, shadowOf(systemView(page)).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // a link to another site goes to the browser, not into the page that carries sys
        String outside = "http://outside.example/page.html";
        assertTrue(shadowOf(systemView(page)).getWebViewClient().shouldOverrideUrlLoading(systemView(page), outside));
        // The last loaded URL is still the earlier link, so nothing was loaded into the view for
        // the outside host.
        assertEquals(link, shadowOf(systemView(page)).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
    }

    @Test
    public void theMessagePagesSysBridgeAnswersTheNetworkStateAndItsPageErrorClosesThePage() throws Exception {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, webMessagePage(pageUrl() + "?day=1")).setup().get();
        Object sys = shadowOf(systemView(page)).getJavascriptInterface("sys");
        WifiManager wifi = (WifiManager) page.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Toggling WiFi through the manager changes the state the bridge reports.
        wifi.setWifiEnabled(true);
        assertEquals(WifiManager.WIFI_STATE_ENABLED, ((LocationHelper) sys).androidNetworkStatus());
        wifi.setWifiEnabled(false);
        assertEquals(WifiManager.WIFI_STATE_DISABLED, ((LocationHelper) sys).androidNetworkStatus());
        // With WiFi off, the bridge reports no connected network.
        assertNull(((LocationHelper) sys).androidGetConnectedWifi());
        pageError(sys);
        assertTrue(page.isFinishing());
    }

    /** Calls sys.pageError() as the page's script does: only a public method marked @JavascriptInterface is reachable. */
    private static void pageError(Object sys) throws Exception {
        // getMethod finds only public methods, so a pageError that is not public would fail here.
        Method m = sys.getClass().getMethod("pageError");
        assertNotNull(m.getAnnotation(JavascriptInterface.class));
        // PageBridge is a package-private class in another package, so invoking even its public
        // method by reflection needs setAccessible.
        m.setAccessible(true);
        m.invoke(sys);
    }

    @Test
    public void theServicePageLoadsItsUrlTakesTheTitleAndClosesOnTheCloseUrlAndOnPageError() throws Exception {
        Intent intent = new Intent().putExtra("webUrl", pageUrl()).putExtra("titleString", "Service");
        WebViewServiceActivity page = Robolectric.buildActivity(WebViewServiceActivity.class, intent).setup().get();
        // Once the page loads, its own title replaces the "Service" title passed in the intent.
        StandInRule.waitFor(() -> "Sign-in record".equals(title(page)));
        assertEquals(pageUrl(), shadowOf(systemView(page)).getLastLoadedUrl());
        SdkConfig.closeUrl = SdkConfig.baseUrl + "close";
        shadowOf(systemView(page)).getWebViewClient().shouldOverrideUrlLoading(systemView(page), SdkConfig.closeUrl);
        assertTrue(page.isFinishing());

        // A second screen is built because the first one is already finishing.
        WebViewServiceActivity other = Robolectric.buildActivity(WebViewServiceActivity.class, intent).setup().get();
        shadowOf(systemView(other)).getWebViewClient().shouldOverrideUrlLoading(systemView(other), "http://outside.example/");
        // The outside link was not loaded into the view; it went to an ACTION_VIEW intent instead.
        assertEquals(pageUrl(), shadowOf(systemView(other)).getLastLoadedUrl());
        assertEquals(Intent.ACTION_VIEW, shadowOf(other).getNextStartedActivity().getAction());
        pageError(shadowOf(systemView(other)).getJavascriptInterface("sys"));
        assertTrue(other.isFinishing());
    }
}
