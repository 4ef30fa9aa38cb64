/*
 * Shows a full-screen page under a status-bar overlay, loading the "url" extra with text zoom
 * fixed at 100 percent. A statusBarHeight parameter of 32 is added to the url when it is absent.
 * The page can close the screen through a back() method on the "dynativecode" bridge. Back presses
 * on the training history and index pages close the screen rather than stepping through web
 * history.
 */
package com.telrobex.langya.common.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.WindowsCompat;
import com.telrobex.web.Webs;

public class WebYRKLineActivity extends BaseActivity {

    protected WebView viewWeb;

    protected Webs webs;
    private String currentUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsCompat.setStatusBarOverlay(this);
        setContentView(R.layout.activity_web_full);

        viewWeb = findViewById(R.id.view_web);
        webs = getWebs();
        // A fixed 100 percent text zoom keeps the page's text at the size the page sets.
        webs.getView().getSettings().setTextZoom(100);
        initWithParams(getIntent());
    }

    protected void initWithParams(Intent intent) {
        currentUrl = intent.getStringExtra("url");
        if (webs == null || TextUtils.isEmpty(currentUrl)) {
            return;
        }
        String statusBarHeight = Uri.parse(currentUrl).getQueryParameter("statusBarHeight");
        if (TextUtils.isEmpty(statusBarHeight)) {
            // Example: "page" becomes "page?statusBarHeight=32", and "page?a=1" becomes
            // "page?a=1&statusBarHeight=32". A value already present, even "0", is kept.
            currentUrl = String.format(currentUrl.contains("?") ? "%s&statusBarHeight=32" : "%s?statusBarHeight=32", currentUrl);
        }
        webs.loadUrl(currentUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWithParams(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected Webs getWebs() {
        return new WebDelegate(viewWeb);
    }

    @Override
    public void onBackPressed() {
        // A null url, as before any page has loaded, also closes the screen.
        String pageUrl = viewWeb.getUrl();
        // The training history and index pages close the screen instead of navigating back.
        if (pageUrl == null || pageUrl.contains("klinetraining/history") || pageUrl.contains("klinetraining/index")) {
            super.onBackPressed();
            return;
        }
        if (webs != null && webs.onBack()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webs == null) {
            return;
        }
        webs.onActivityResult(requestCode, resultCode, data);
    }

    private class WebDelegate extends Webs {

        public WebDelegate(WebView webView) {
            super(webView);
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            // The bridge's back() lets the page finish this activity directly.
            viewWeb.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void back() {
                    finish();
                }
            }, "dynativecode");

        }


        @Override
        protected void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
