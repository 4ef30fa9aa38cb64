/*
 * Hosts a WebView page given by the intent's url, with an optional fixed title and an option to
 * finish once stopped. Page handling goes through a Webs built by getWebs, which also receives
 * back presses and activity results. Its WebDelegate fills the header from the page title when
 * none was passed and shows the close button only when the page can go back. A new intent
 * reapplies the parameters to this instance.
 */
package com.telrobex.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebActivity extends BaseActivity {

    protected Toolbar viewTool;

    protected WebView viewWeb;

    protected ImageButton btnFinish;

    private Webs webs;

    protected TextView textTitle;

    /**
     * Title from the intent; when non-empty it wins over titles reported by pages.
     */
    private String urltitle;

    /**
     * When true, the activity finishes after each onStop.
     */
    private boolean isStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_web);
        this.viewTool = (Toolbar) findViewById(R.id.view_tool);
        this.textTitle = (TextView) findViewById(R.id.text_title);
        this.btnFinish = (ImageButton) findViewById(R.id.btn_finish);
        this.viewWeb = (WebView) findViewById(R.id.view_web);

        setupActionBarWithTool(viewTool);
        this.btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Built after the views are found, since WebDelegate wraps viewWeb.
        this.webs = getWebs();
        initWithParams(getIntent());
    }

    private void initWithParams(Intent intent) {
        String url = Intents.getString(intent, "url");

        urltitle = Intents.getString(intent, "title");
        if (!TextUtils.isEmpty(urltitle)) {
            this.textTitle.setText(urltitle);
        }

        // Read before the early returns, so it is updated even when there is no Webs or no url.
        isStop = Intents.getBoolean(intent, "isStop", false);
        // A null Webs or an empty url leaves the current page as it is.
        if (webs == null) return;
        if (TextUtils.isEmpty(url)) return;
        webs.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.initWithParams(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isStop) return;
        // finish the activity once stopped
        viewWeb.post(new Runnable() {
            @Override
            public void run() {
                // Posted through the WebView rather than called directly, so finish runs on the
                // main thread after onStop has returned.
                finish();
            }
        });
    }

    /**
     * Subclasses may return their own Webs or null; each use of webs in this class checks for
     * null.
     */
    protected Webs getWebs() {
        return new WebDelegate(this.viewWeb);
    }

    private class WebDelegate extends Webs {

        public WebDelegate(WebView webView) {
            super(webView);
        }

        @Override
        protected void onReceivedTitle(WebView view, String title) {
            if (textTitle == null) return;
            if (TextUtils.isEmpty(urltitle)) {
                textTitle.setText(title);
            }
        }

        @Override
        protected void onPageFinished(WebView webView, String url) {
            if (WebActivity.this.btnFinish == null) return;
            // Updated after each page load, so the close button appears once the WebView has
            // history to go back through.
            WebActivity.this.btnFinish.setVisibility(webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed when Webs reports it handled it; otherwise the activity's default back
        // runs.
        if (webs != null && webs.onBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.webs == null) return;
        webs.onActivityResult(requestCode, resultCode, data);
    }
}
