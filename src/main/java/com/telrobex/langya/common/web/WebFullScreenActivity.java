package com.telrobex.langya.common.web;

import android.content.Intent;
import android.text.TextUtils;

import com.telrobex.platform.utils.Intents;

/**
 * Route /h5/fullscreen: an app page drawn over the whole screen, under the status bar and without
 * a title bar (the service-team and refund pages). It is the k-line page's screen (its web view,
 * bridge and back handling: the page closes the screen by calling dynativecode.back()) loading
 * the "url" extra as given.
 */
public class WebFullScreenActivity extends WebYRKLineActivity {

    @Override
    protected void initWithParams(Intent intent) {
        String url = Intents.getString(intent, "url");
        // A missing url leaves the current page loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webs.loadUrl(url);
    }
}
