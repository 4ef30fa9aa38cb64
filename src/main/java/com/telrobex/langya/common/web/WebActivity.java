/*
 * Shows a web page with back, close and share buttons and loads the "url" extra through
 * WebDelegate, an LyWebs subclass that shows page events in the bar. Page callbacks update the
 * title, the progress bar and the loading state. After each finished page the JavaScript bridge is
 * asked for share content, and that content makes the share button visible. Activity results and
 * back presses go to the delegate first, and a new intent with a url loads it in this same screen.
 */
package com.telrobex.langya.common.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.telrobex.platform.utils.Intents;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebActivity extends PrimaryActivity implements
    ShareCallback {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindView(R.layout.activity_web);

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
        // The loading state stays until the first page finishes.
        layoutStates.showLoading(true);
        // Created after the views are bound, because the delegate needs viewWeb.
        webDelegate = new WebDelegate(viewWeb);
        initWithParam(getIntent());
    }

    /**
     * Each callback posts to the UI thread and checks for a null view first, because the bindings
     * may already be cleared when it runs.
     */
    class WebDelegate extends LyWebs {
        public WebDelegate(WebView webView) {
            super(webView);
        }
        @Override
        protected void onReceivedTitle(WebView view, final String title) {
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (textActionbar == null) return;
                    textActionbar.setText(title);
                }
            });
        }

        @Override
        protected void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressLoading == null) return;
                    progressLoading.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        protected void onProgressChanged(WebView view, final int newProgress) {
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressLoading == null) return;
                    progressLoading.setProgress(newProgress);
                }
            });
        }
        @Override
        protected void onPageFinished(WebView view, String url) {
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isPageLoad lets showComplete run only for the first finished page; later
                    // navigations just hide the progress bar.
                    if (!isPageLoad && layoutStates != null) {
                        isPageLoad = true;
                        layoutStates.showComplete();
                    }
                    if (progressLoading == null) return;
                    progressLoading.setVisibility(View.GONE);
                }
            });
            // Share content is asked for again on each page; the callback stores it and updates
            // the share button.
            javascripts.requestShare(new Javascripts.Callback<Sharing.Content>() {
                @Override
                public void call(Sharing.Content with) {
                    contentShare = with;
                    showMenuWithContent();
                }
            });
            // The close button shows only when the WebView has history to go back to.
            onCloseVisible(view.canGoBack());
        }
        /**
         * Set once per delegate and never reset.
         */
        private boolean isPageLoad;
    }

    private void initWithParam(Intent intent) {
        String url = Intents.getString(intent, "url");
        // An empty url or a missing delegate leaves the current page as it is.
        if (webDelegate != null && !TextUtils.isEmpty(url)) {
            webDelegate.load(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWithParam(intent);
    }

    private void sharePage() {
        // No panel opens until a page has given share content.
        if (contentShare == null) return;
        Sharing.PlatformsPanel.obtain(this)
                .what(contentShare)
                .callback(this)
                .show();
    }

    private void onCloseVisible(final boolean visible) {
        if (btnClose == null) return;
        btnClose.post(new Runnable() {
            @Override
            public void run() {
                if (btnClose == null) return;
                // INVISIBLE keeps the button's space in the bar, so the layout does not shift.
                btnClose.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private void showMenuWithContent() {
        if (btnShare == null) return;
        btnShare.post(new Runnable() {
            @Override
            public void run() {
                if (btnShare == null) return;
                // Reads contentShare when the runnable runs, not when it was posted.
                btnShare.setVisibility(contentShare == null ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    /**
     * Share results from the platform panel go back to the page through the bridge.
     */
    @Override
    public void onShareSuccess(int platform) {
        webDelegate.js().onShareSuccess(platform);
    }
    @Override
    public void onShareFail(int platform, boolean finish) {
        webDelegate.js().onShareFail(platform, finish);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate's answer is ignored; super has already received the result above.
        if (webDelegate.onActivityResult(requestCode, resultCode, data)) { }
    }

    @Override
    public void onBackPressed() {
        // A true result means the delegate took the press, so the activity stays open.
        if (webDelegate.onBack()) return;
        super.onBackPressed();
    }

    /**
     * Last share content from the page; null keeps the share button hidden and makes sharePage do
     * nothing.
     */
    Sharing.Content contentShare;
    WebDelegate webDelegate;
}
