/*
 * Loads the "url" extra in a WebView under a title bar with a back icon. The title comes first
 * from the url's "title" query parameter and later from the page itself. On each link the page
 * navigates to, any stockCode query parameter is reported with the user id and stored team key
 * through YrDiagnosisCondition. characterReport receives the report result and ignores success.
 * Back steps through web history first, a new intent reloads with its own url, and any touch-down
 * closes the soft keyboard.
 */
package com.telrobex.langya.common.web;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.telrobex.langya.R;
import com.telrobex.langya.base.state.MultiStatesLayout;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.Result;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.web.Webs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebYRDiagnosisActivity extends BaseActivity implements View.OnClickListener {
    protected WebView viewWeb;
    protected MultiStatesLayout layout_states;
    protected ContentLoadingProgressBar progressLoading;
    protected ImageView ivBack;
    protected TextView tvTitle;

    private Webs webs;
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yrdiagnosis);

        viewWeb = findViewById(R.id.view_web);
        layout_states = findViewById(R.id.layout_states);
        progressLoading = findViewById(R.id.progress_loading);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivBack.setOnClickListener(this);

        // The condition is obtained before any page loads, because link handling calls report,
        // which uses conditionYr. characterReport is registered with this activity as its owner.
        conditionYr = Life.condition(this, YrDiagnosisCondition.class);
        conditionYr.plotReport.add(this,characterReport);

        webs = getWebs();
        // LOAD_DEFAULT uses cached content when it is valid and otherwise goes to the network.
        webs.getView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        initWithParams(getIntent());
    }

    /**
     * This is called from both onCreate and onNewIntent. Example: a url ending in "?title=Report"
     * shows "Report" until the page sends its own title. A missing url leaves the current page as
     * it is.
     */
    private void initWithParams(Intent intent) {
        currentUrl = intent.getStringExtra("url");
        if (webs == null || TextUtils.isEmpty(currentUrl)) {
            return;
        }
        String title = Uri.parse(currentUrl).getQueryParameter("title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        webs.loadUrl(currentUrl);
    }

    com.telrobex.platform.architecture.Character<Result> characterReport = new com.telrobex.platform.architecture.Character<Result>() {
        @Override
        public void onSuccess(Result data) {
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
        }
    };

    private YrDiagnosisCondition conditionYr;

    /**
     * The user id and the team key are read before the check. The team key defaults to "" when it
     * is not stored. An empty or null code sends nothing.
     */
    public void report(String reportCode) {
        int userId = UserProfile.get().getID();
        SharedPreferences shared = getSharedPreferences("app_info", MODE_PRIVATE);
        String teamKey = shared.getString("team_key", "");
        if (TextUtils.isEmpty(reportCode)) {
            return;
        }

        conditionYr.reportDiagnosis(userId,teamKey,reportCode);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webs == null) {
            return;
        }
        webs.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        if (webs != null && webs.onBack()) {
            return;
        }
        super.onBackPressed();
    }
    /**
     * Every finger-down anywhere on the screen closes the soft keyboard before normal dispatch
     * goes on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class WebDelegate extends Webs {
        public WebDelegate(WebView webView) {
            super(webView);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
        }

        @Override
        protected void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so a title taken from the url query stays visible.
            if (TextUtils.isEmpty(title)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvTitle == null) {
                        return;
                    }
                    tvTitle.setText(title);
                }
            });
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            // report runs for every navigation. A url without stockCode passes null, which report
            // drops.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                report(uri.getQueryParameter("stockCode"));
            }

            // When the hit test result is non-null, false is returned and the WebView loads the
            // url itself, skipping the base handling. Only a null result reaches super.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult != null) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        protected void onPageStarted(WebView view, String url, Bitmap favicon) {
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
         * This flag limits showComplete to the first finished page.
         */
        private boolean isPageLoad;

        @Override
        protected void onPageFinished(WebView view, String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isPageLoad && layout_states != null) {
                        isPageLoad = true;
                        layout_states.showComplete();
                    }
                    if (progressLoading == null) {
                        return;
                    }
                    progressLoading.setVisibility(View.GONE);
                }
            });
        }
    }
}
