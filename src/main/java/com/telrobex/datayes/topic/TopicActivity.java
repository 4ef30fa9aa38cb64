/*
 * Shows a topic page in a web view with a toolbar and a finish button. The address is built from
 * the intent's "id" extra and is rebuilt for each new intent. Links that start with the custom
 * stock prefix are intercepted: the text after the prefix is treated as a code and resolved to a
 * symbol through DatayesCondition. On success, the stock screen is opened through the router with
 * that symbol. All other links go to the web helper's default handling.
 */
package com.telrobex.datayes.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telrobex.datayes.DatayesCondition;
import com.telrobex.datayes.R;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;
import com.telrobex.web.Webs;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TopicActivity extends BaseActivity {

    protected Toolbar viewTool;
    protected TextView textTitle;
    protected WebView viewWeb;
    protected ImageButton btnFinish;
    private Webs webs;
    /**
     * Obtained through Life.condition bound to this activity before the first load, and used only
     * when a stock link is tapped.
     */
    private DatayesCondition conditionDatayes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datayes_topic_activity_topic);

        viewTool = findViewById(R.id.view_tool);
        textTitle = findViewById(R.id.text_title);
        btnFinish = findViewById(R.id.btn_finish);
        viewWeb = findViewById(R.id.view_web);

        setupActionBarWithTool(viewTool);
        // Unlike back, the finish button closes the whole screen regardless of the web history.
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The web helper is created before the condition and before the first load, because
        // initWithParams uses it directly without a null check.
        webs = new WebDelegate(viewWeb);
        conditionDatayes = Life.condition(this, DatayesCondition.class);
        initWithParams(getIntent());
    }

    private void initWithParams(Intent intent) {
        // Only the id in the path changes between topics; the query flags are fixed.
        String url = String.format("https://rs-mobile.datayes.com/theme/detail/%s?hidebanner=true&hidenews=true&hidetitle=true&from=groupmessage&isappinstalled=0", Intents.getString(intent, "id"));
        webs.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWithParams(intent);
    }


    private class WebDelegate extends Webs {

        /**
         * Prefix of in-page stock links. Everything after it is taken as the code, so the prefix
         * followed by "600000" yields "600000".
         */
        public static final String URL_WMSTOCK = "datayesrrpapp://app.wmcloud.com?webFlag=0&wordType=0&secCode=";

        public WebDelegate(WebView view) {
            super(view);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            viewWeb.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void callWithTypeAndParameterAndExtraParameter(String type, final String param,
                                                                                         String extra) {

                }
            }, "dynativecode");
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && url.startsWith(URL_WMSTOCK)) {

                String code = url.replace(URL_WMSTOCK, "");
                // The code is resolved to a symbol first, and that symbol opens the quote screen.
                conditionDatayes.querySymbol(code)
                        .add(TopicActivity.this.getActivity(), new com.telrobex.platform.architecture.Character<String>() {
                            @Override
                            public void onSuccess(String data) {
                                new DefaultUriRequest(TopicActivity.this.getActivity(), "/stock")
                                        .putExtra("symbol", data)
                                        .start();
                            }
                        });
                // Returns true as soon as the lookup starts, so the web view never loads the
                // custom-scheme URL itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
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
        // When webs.onBack() returns true, the press counts as handled and the topic screen stays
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
        // Results are forwarded to the web helper after the base activity handles them.
        webs.onActivityResult(requestCode, resultCode, data);
    }

}
