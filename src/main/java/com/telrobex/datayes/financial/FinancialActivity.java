/*
 * Shows a stock's financial report in a WebView. The launching intent supplies symbol, code and
 * name: the name becomes the title, and a report URL with ticker, name and current year is loaded
 * through a Webs delegate. adjustUrl adds a thirdpart=1 parameter to that URL and to every later
 * navigation. Back presses and activity results go to the delegate first. A tap on the stock label
 * opens the stock page through the router with the stored symbol. A new intent runs the same setup
 * again and replaces the report shown.
 */
package com.telrobex.datayes.financial;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telrobex.datayes.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.web.Webs;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Calendar;

public class FinancialActivity extends BaseActivity {

    protected Toolbar viewTool;

    protected TextView textTitle;

    protected WebView viewWeb;

    private Webs webs;

    private TextView textStock;

    protected String idStock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datayes_activity_financial);

        viewTool = findViewById(R.id.view_tool);
        textTitle = findViewById(R.id.text_title);
        viewWeb = findViewById(R.id.view_web);
        textStock = findViewById(R.id.text_stock);

        textStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads idStock at tap time, so after onNewIntent the tap follows the newest
                // stock.
                new DefaultUriRequest(FinancialActivity.this, "/stock")
                        .putExtra("symbol", idStock)
                        .start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setupActionBarWithTool(viewTool);

        // The delegate must exist before initWithParams, because that method loads the report
        // through webs.
        webs = new WebDelegate(viewWeb);
        initWithParams(getIntent());
    }

    private void initWithParams(Intent intent) {

        idStock = Intents.getString(intent, "symbol");
        String code = Intents.getString(intent, "code");
        String name = Intents.getString(intent, "name");

        Collector.track("FinancialReport", Property.obtain()
            .add("stock_id", code)
            .add("stock_name", name)
            .get());

        // The year comes from the device clock, so the report asked for is for the current
        // calendar year.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        textTitle.setText(name);
        // Example: code 600000 and name X give
        // ...financial-report?ticker=600000&stockName=X&year=<current year>&thirdpart=1, with &
        // chosen because the URL already holds a question mark.
        webs.loadUrl(adjustUrl("https://m-robo.datayes.com/financial-report?"
                + String.format("ticker=%s&stockName=%s&year=%s", code, name, year)));
    }

    private String adjustUrl(String url) {
        // A null or empty URL returns an empty string instead of a bare parameter.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Example: a URL with a query such as a?b=1 becomes a?b=1&thirdpart=1, while a plain path
        // a becomes a?thirdpart=1.
        return url + (url.contains("?") ? "&thirdpart=1" : "?thirdpart=1");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWithParams(intent);
    }

    @Override
    public void onBackPressed() {
        if (webs != null) {
            // When the delegate's onBack returns true, the activity stays open; otherwise the
            // normal back handling runs.
            if (webs.onBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webs == null) {
            return;
        }
        // Every result is passed on to the delegate after the base class has seen it.
        webs.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 使用本地的webs与web交互
     */
    private class WebDelegate extends Webs {

        public WebDelegate(WebView webView) {
            super(webView);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // Registers an object under the name dynativecode whose one method has an empty body,
            // so page calls to it return without doing anything.
            viewWeb.addJavascriptInterface(new Object() {

                @JavascriptInterface
                public void callWithTypeAndParameterAndExtraParameter(String type, String param, String extra) {}

            }, "dynativecode");
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigations get thirdpart=1 added before the base class handles them, the same as
            // the first load.
            return super.shouldOverrideUrlLoading(view, adjustUrl(url));
        }

        /**
         * The empty body means the base class's page-finished handling is not run.
         */
        @Override
        protected void onPageFinished(WebView view, String url) {}
    }
}
