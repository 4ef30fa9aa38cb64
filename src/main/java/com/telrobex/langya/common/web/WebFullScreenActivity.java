package com.telrobex.langya.common.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;
import com.telrobex.platform.utils.WindowsCompat;
import com.telrobex.web.Webs;

/**
 * Route /h5/fullscreen: an app page drawn over the whole screen, under the status bar and without
 * a title bar (the service-team and refund pages). It reads the "url" extra; the page closes the
 * screen by calling dynativecode.back(), as the k-line page does.
 */
public class WebFullScreenActivity extends BaseActivity {

    protected WebView viewWeb;

    protected Webs webs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsCompat.setStatusBarOverlay(this);
        setContentView(R.layout.activity_web_full);
        viewWeb = findViewById(R.id.view_web);
        webs = new WebDelegate(viewWeb);
        initWithParams(getIntent());
    }

    private void initWithParams(Intent intent) {
        String url = Intents.getString(intent, "url");
        // A missing url leaves the current page loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webs.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWithParams(intent);
    }

    @Override
    public void onBackPressed() {
        if (webs.onBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webs.onActivityResult(requestCode, resultCode, data);
    }

    private class WebDelegate extends Webs {

        WebDelegate(WebView webView) {
            super(webView);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            viewWeb.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void back() {
                    finish();
                }
            }, "dynativecode");
        }
    }
}
