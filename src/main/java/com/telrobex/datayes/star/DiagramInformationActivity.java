/*
 * Shows one web page under a toolbar, loading the intent's "url" extra with a thirdpart=1 flag
 * appended, and adds the same flag to links followed inside the page. The ticker parameter of that
 * URL is kept in code. The first non-empty page title is shown in the toolbar and reported once to
 * the statistics collector together with that code. cont counts those reports and is reset each
 * time a new intent loads a URL. Back presses and activity results go to the web helper first.
 */
package com.telrobex.datayes.star;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telrobex.datayes.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.web.Webs;

public class DiagramInformationActivity extends BaseActivity {

    protected Toolbar viewTool;
    protected TextView textTitle;
    protected WebView viewWeb;
    protected ImageButton btnFinish;
    private Webs webs;

    /**
     * Ticker query parameter of the last URL loaded from an intent; it is sent with the tracking
     * event.
     */
    String code;
    /**
     * Number of title reports since the last load; a report is only sent while this is 0.
     */
    int cont;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datayes_activity_diagram_info);

        viewTool = findViewById(R.id.view_tool);
        textTitle = findViewById(R.id.text_title);
        viewWeb = findViewById(R.id.view_web);

        setupActionBarWithTool(viewTool);

        // Must run after viewWeb is found, because the delegate wraps that view.
        webs = getWebs();
        initWithParams(getIntent());
    }

    private void initWithParams(Intent intent) {
        String url = Intents.getString(intent, "url");
        if (webs != null && !TextUtils.isEmpty(url)) {
            // Resetting the counter lets the new page report its title once, even when onNewIntent
            // reuses this instance.
            cont = 0;
            code = Uri.parse(url).getQueryParameter("ticker");
            webs.loadUrl(adjustUrl(url));
        }
    }

    private String adjustUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The separator depends on whether a query already exists: "a.html" becomes
        // "a.html?thirdpart=1", and "a.html?x=1" becomes "a.html?x=1&thirdpart=1".
        return url.concat(url.contains("?") ? "&thirdpart=1" : "?thirdpart=1");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWithParams(intent);
    }


    /**
     * Protected so that a subclass can supply a different web helper; onCreate calls it once
     * viewWeb is set.
     */
    protected Webs getWebs() {
        return new WebDelegate(viewWeb);
    }

    private class WebDelegate extends Webs {

        public WebDelegate(WebView view) {
            super(view);
        }

        @Override
        protected void onReceivedTitle(WebView view, String title) {
            if (textTitle == null) {
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                textTitle.setText(title);
                // Later titles, for example from links followed inside the page, still update the
                // toolbar but are not tracked again.
                if(cont> 0){
                    return;
                }
                try {
                    // The reported stock name is the page title with a fixed label removed. A
                    // tracking error is printed and swallowed, and cont is still incremented
                    // afterwards, so a failed report is not retried.
                    Collector.track("SSESTARMarket", Property.obtain()
                            .add("stock_id", code)
                            .add("stock_name", title.replaceAll("图解", ""))
                            .get());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cont ++;
            }
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The base handler receives the flagged URL instead of the original one.
            return super.shouldOverrideUrlLoading(view, adjustUrl(url));
        }

        @Override
        protected void onPageFinished(WebView view, String url) {
            if (btnFinish == null) {
                return;
            }
            // The finish button is visible only while the web view has history to go back to.
            btnFinish.setVisibility(view.canGoBack() ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // When webs.onBack() returns true, the press counts as handled and the activity stays
        // open.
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
        // Results reach the web helper only after the base activity has seen them.
        webs.onActivityResult(requestCode, resultCode, data);
    }

}
