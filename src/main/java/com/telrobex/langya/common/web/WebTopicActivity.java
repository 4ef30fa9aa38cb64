/*
 * Shows the web page named by the "url" intent extra, with back, close and share buttons, and
 * closes at once if the extra is empty. The inner WebDelegate drives the progress bar and swaps
 * the state layout to complete on the first finished page. After each finished page it requests
 * share content through its script helper. Links with the stock prefix are not loaded: the symbol
 * after the prefix is looked up through TopicCondition, and the result opens the stock screen.
 * Share outcomes from the platform panel go back to the page, and back presses step through web
 * history first.
 */
package com.telrobex.langya.common.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.base.state.MultiStatesLayout;
import com.telrobex.langya.common.operation.society.ShareCallback;
import com.telrobex.langya.common.operation.society.Sharing;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.stock.topic.TopicCondition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebTopicActivity extends PrimaryActivity implements ShareCallback {

    @BindView(R.id.text_actionbar)
    TextView textActionbar;
    @BindView(R.id.view_web)
    WebView viewWeb;
    @BindView(R.id.progress_loading)
    ContentLoadingProgressBar progressLoading;
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.btn_close)
    TextView btnClose;
    @BindView(R.id.btn_share)
    ImageButton btnShare;
    @BindView(R.id.layout_states)
    MultiStatesLayout layoutStates;

    WebDelegate webDelegate;

    private TopicCondition conditionInformation;

    Sharing.Content contentShare;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setBindView(R.layout.activity_web_topic);

        String url = getIntent().getStringExtra("url");
        // A missing or empty url finishes the screen before any listener, condition or WebView is
        // set up.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Only the stock-link handler in WebDelegate uses this condition.
        conditionInformation = Life.condition(this, TopicCondition.class);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The loading state stays up until the first onPageFinished calls showComplete.
        layoutStates.showLoading(true);
        webDelegate = new WebDelegate(viewWeb);
        // The delegate is created before loading, so its onCreate and its overrides are in place
        // for the first page.
        webDelegate.load(url);
    }

    /**
     * A tap before any page has supplied share content does nothing, because contentShare is still
     * null.
     */
    private void sharePage() {
        if (contentShare == null) {
            return;
        }
        Sharing.PlatformsPanel.obtain(this)
                .what(contentShare)
                .callback(this)
                .show();
    }

    /**
     * The change is posted to run on the button's UI thread. The null check is repeated inside
     * because unbinding can clear the field between posting and running. INVISIBLE keeps the
     * button's space in the layout.
     */
    private void onCloseVisible(boolean visible) {
        if (btnClose == null) {
            return;
        }
        btnClose.post(new Runnable() {
            @Override
            public void run() {
                if (btnClose == null) {
                    return;
                }
                btnClose.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * The runnable reads contentShare when it runs, not when it is posted, so it shows the latest
     * value. The button stays invisible until a page has supplied content.
     */
    private void showMenuWithContent() {
        if (btnShare == null) {
            return;
        }
        btnShare.post(new Runnable() {
            @Override
            public void run() {
                if (btnShare == null) {
                    return;
                }
                btnShare.setVisibility(contentShare == null ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    /**
     * The share panel's result is passed to the page through the delegate's script bridge, with
     * the media code unchanged.
     */
    @Override
    public void onShareSuccess(int media) {
        webDelegate.js().onShareSuccess(media);
    }

    @Override
    public void onShareFail(int media, boolean cancelled) {
        webDelegate.js().onShareFail(media, cancelled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate sees the result only after the base activity has handled it.
        if (webDelegate.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // A true result from onBack means the delegate handled the press. Only otherwise does the
        // activity's default back run.
        if (webDelegate.onBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * This inner class reads and writes the activity's views, contentShare and
     * conditionInformation directly.
     */
    private class WebDelegate extends LyWebs {

        public static final String URL_WMSTOCK = "datayesrrpapp://app.wmcloud.com?webFlag=0&wordType=0&secCode=";

        public WebDelegate(WebView webView) {
            super(webView);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // The bridge object is registered under the name "dynativecode". Its single method has
            // an empty body, so calls from the page have no effect.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void callWithTypeAndParameterAndExtraParameter(String handlerName, String handlerType,String parameter) {
                    // Calls from the page are accepted but ignored.
                }
            }, "dynativecode");
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs with the stock prefix are handled here. Others are loaded as LyWebs loads them.
            if (!TextUtils.isEmpty(url) && url.startsWith(URL_WMSTOCK)) {
                // Example: the prefix followed by "600000" gives the symbol "600000". replace
                // removes every occurrence of the prefix, not just the leading one.
                String symbol = url.replace(URL_WMSTOCK, "");
                conditionInformation.querySymbol(symbol)
                        .add(WebTopicActivity.this.getActivity(), new com.telrobex.platform.architecture.Character<String>() {
                            @Override
                            public void onSuccess(String ngwId) {
                                // The id returned by the lookup is placed in the stock route's
                                // symbol parameter.
                                AppNavigator.to(WebTopicActivity.this.getActivity(), String.format("lyitp://langya/stock?symbol=%s", ngwId));
                            }
                        });
                // Returning true stops the WebView from loading the custom-scheme URL itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        protected void onPageStarted(WebView view, String url, Bitmap favicon) {
            // runOnUiThread keeps view changes on the main thread, and the null check skips the
            // update once views are unbound.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                if (progressLoading == null) {
                    return;
                }
                    progressLoading.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        protected void onProgressChanged(final WebView view, final int newProgress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressLoading == null) {
                        return;
                    }
                    progressLoading.setProgress(newProgress);
                }
            });
        }

        /**
         * This flag makes showComplete run only for the first finished page. Later loads, such as
         * followed links, leave the state layout alone.
         */
        private boolean isPageLoad;

        @Override
        protected void onPageFinished(final WebView view, String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isPageLoad && layoutStates != null) {
                        isPageLoad = true;
                        layoutStates.showComplete();
                    }
                    if (progressLoading == null) {
                        return;
                    }
                    progressLoading.setVisibility(View.GONE);
                }
            });
            // Content is requested on every finished page, so each new page can replace or clear
            // the share content and refresh the share button.
            javascripts.requestShare(new Javascripts.Callback<Sharing.Content>() {
                @Override
                public void call(Sharing.Content what) {
                    contentShare = what;
                    showMenuWithContent();
                }
            });
            // The close button shows only when web history can go back. On the first page it stays
            // invisible.
            onCloseVisible(view.canGoBack());
        }

    }

}
