/*
 * Hosts the web page a message opens. initListeners reads urlType and baseUrl from the intent,
 * turns on JavaScript and DOM storage, registers a PageBridge as the script object sys and loads
 * the address getPageUrl picks. The WebViewClient keeps a link in the view only when it is on that
 * address's host: the close address finishes the screen, and links to other hosts are handed to an
 * ACTION_VIEW intent. The lifecycle overrides forward pause and resume to the view, and on destroy
 * they release the bridge before destroying the view.
 */
package com.meltatec.enterprise.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.location.LocationHelper;
import com.qunyi.sdk.SdkConfig;
import com.tencent.qcloud.ui.TemplateTitle;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 消息中的网页 (消息类型 27: urlType "1", 28: urlType "2" + baseUrl)；页面的 JS 对象 sys 提供定位/WIFI (LocationHelper)
 * 和 pageError() (关闭页面，同 WebViewServiceActivity)
 */
public class WebViewActivity extends BaseActivity {

    private TemplateTitle titleView;
    private WebView webView;
    private LocationHelper locationHelper;

    private String urlType;
    private String baseUrl;

    @Override
    protected void initData() {
        // Only the content view is set here; the intent is read and the views are set up in
        // initListeners.
        setContentView(R.layout.activity_webview_service);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initListeners() {
        // Either extra may be null. In that case getPageUrl returns null and nothing is loaded.
        urlType = getIntent().getStringExtra("urlType");
        baseUrl = getIntent().getStringExtra("baseUrl");

        titleView = (TemplateTitle) findViewById(R.id.ui_title);
        // The title starts empty and is replaced in onPageFinished when the loaded page declares a
        // title.
        titleView.setTitleText("");
        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // The bridge is kept in a field so onDestroy can release the same object that scripts
        // reach as sys.
        locationHelper = new PageBridge();
        webView.addJavascriptInterface(locationHelper, "sys");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is checked before the host test, so the close address finishes the screen
                // even when it is on the page's own host.
                if (url.equals(SdkConfig.closeUrl)) {
                    finish();
                } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getPageUrl()).getHost())) {
                    view.loadUrl(url);
                } else {
                    // 别的站点不在带 sys 的页面里打开，交给浏览器
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Every branch returns true, so the view never navigates on its own; a same-host
                // link has already been loaded explicitly above.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // A page without a title leaves the current title text as it is.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setTitleText(title);
                }
            }
        });

        String url = getPageUrl();
        // An unknown type, or type 2 with an empty address, leaves the view blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * urlType "2": 消息里带的页面地址 (去掉参数部分)；
     * urlType "1": 登录所得业务服务器 (serverUrl，没有则 baseUrl) 上的考勤签到页
     */
    private String getPageUrl() {
        // Type 2 with an empty baseUrl falls through to the checks below and ends in null, because
        // it does not match "1".
        if ("2".equals(urlType) && !TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        if ("1".equals(urlType)) {
            // The page path is appended directly to the business URL, with no separator added.
            return SdkConfig.getBusinessUrl() + "attendance/signIn.html";
        }
        return null;
    }

    /** JS 对象 sys: LocationHelper 的定位/WIFI 方法，加上 pageError() */
    class PageBridge extends LocationHelper {
        PageBridge() {
            super(WebViewActivity.this);
        }

        /**
         * Only a public method with this annotation can be called from the page's script.
         */
        @JavascriptInterface
        public void pageError() {
            WebViewActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first, and closes the screen only when there is
        // nothing left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge is released first and both fields are nulled, so a repeated call skips the
        // cleanup.
        if (locationHelper != null) {
            locationHelper.release();
            locationHelper = null;
        }
        if (webView != null) {
            // Child views are removed before destroy, and super.onDestroy runs last, after both
            // cleanups.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
