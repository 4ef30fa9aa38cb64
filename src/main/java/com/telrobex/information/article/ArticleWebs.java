/*
 * Wraps a WebView through the Webs base class, adding text zoom control and a load call that
 * stores the last URL asked for.
 */
package com.telrobex.information.article;

import android.webkit.WebView;

import com.telrobex.web.Javascripts;
import com.telrobex.web.Webs;

public class ArticleWebs extends Webs {

    protected Javascripts javascripts;

    private String urlLoading;

    public ArticleWebs(WebView viewWeb) {
        super(viewWeb);
    }

    public void textSize(int textSizeLevel) {
        textSize(textSizeLevel, false);
    }

    /**
     * setTextZoom takes a percentage; the page reloads only when reloadConent is true, and the
     * one-argument form never reloads.
     */
    public void textSize(int textSizeLevel, boolean reloadConent) {
        this.viewWeb.getSettings().setTextZoom(textSizeLevel);
        if (reloadConent) {
            viewWeb.reload();
        }
    }

    public void load(String url) {
        try {
            urlLoading = url;
            loadUrl(urlLoading);
        } catch (Exception e) {

        }
    }
}
