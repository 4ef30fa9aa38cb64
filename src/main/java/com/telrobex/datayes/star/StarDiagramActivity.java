/*
 * Hosts a full-screen web page that always loads the same fixed address, whatever the intent
 * carries. The page calls back through a JavaScript bridge named dynativecode, which can trigger a
 * back press or switch the status bar text mode. After each page load, a script passes
 * safe-padding values to the page. While the activity is started, any link the page navigates to
 * opens in DiagramInformationActivity instead of this web view. isActive, set in onStart and
 * cleared in onStop, controls that.
 */
package com.telrobex.datayes.star;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telrobex.datayes.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.WindowsCompat;
import com.telrobex.web.Webs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class StarDiagramActivity extends BaseActivity {

    protected WebView viewWeb;
    private Webs webs;
    /**
     * True between onStart and onStop. Navigation is only redirected to a new screen while this is
     * true.
     */
    private boolean isActive;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowsCompat.setStatusBarOverlay(this);
        setContentView(R.layout.datayes_activity_star_diagram);

        viewWeb = findViewById(R.id.view_web);

        webs = getWebs();
        initWithParams(getIntent());
    }

    private void initWithParams(Intent intent) {
        // The intent is not read, so onNewIntent reloads the same page.
        String url = "https://m-robo.datayes.com/starmarket/home?thirdpart=1";
        if (webs != null && !TextUtils.isEmpty(url)) {
            webs.loadUrl(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWithParams(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    protected Webs getWebs() {
        return new WebDelegate(viewWeb);
    }

    private class WebDelegate extends Webs {

        public WebDelegate(WebView view) {
            super(view);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // Bridge methods are called on a WebView background thread, not the UI thread, so each
            // action is posted to the web view before it touches the activity.
            viewWeb.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void callWithTypeAndParameterAndExtraParameter(String type, final String param,
                                                                                         String extra) {
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }
                    // An empty type returns early, and unknown types fall to the default branch
                    // and do nothing.
                    switch (type) {
                        case "back":
                            viewWeb.post(new Runnable() {
                                @Override
                                public void run() {
                                    StarDiagramActivity.this.onBackPressed();
                                }
                            });
                            
                            break;
                        case "setStateBarColor":
                            viewWeb.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is true when param is non-empty and contains "0".
                                    // For example, "0" or "10" gives true, while "1" or null gives
                                    // false.
                                    WindowsCompat.setStatusBarTextMode(StarDiagramActivity.this.getActivity(), !TextUtils.isEmpty(param) && param.contains("0"));
                                }
                            });

                        default:
                            break;
                    }
                }
            }, "dynativecode");
        }

        @Override
        protected void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each page load, calling the page's setSafePadding with top 25 and bottom
            // 0.
            viewWeb.loadUrl("javascript:window._roboApp.setSafePadding({top:25,bottom:0})");
            SensorsDataAutoTrackHelper.loadUrl2(viewWeb, "javascript:window._roboApp.setSafePadding({top:25,bottom:0})");
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {

            // When the activity is stopped, returning false hands the URL back instead of
            // launching a new screen.
            if(!isActive){
                return false;
            }

            // Each link opens a new DiagramInformationActivity with the raw URL, and that screen
            // appends the thirdpart flag itself.
            Intent intent = new Intent(StarDiagramActivity.this.getActivity(), DiagramInformationActivity.class);
            intent.putExtra("url", url);
            StarDiagramActivity.this.startActivity(intent);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // When the web helper handles the press, the activity stays open; otherwise the normal
        // back behavior applies.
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

}
