/*
 * Binds WebTopicActivity's package-visible view fields to views found by id under a source view,
 * which is the window's decor view by default. unbind clears those fields again.
 */
package com.telrobex.langya.common.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.langya.base.state.MultiStatesLayout;

public class WebTopicActivity_ViewBinding implements Unbinder {
    private WebTopicActivity target;

    public WebTopicActivity_ViewBinding(WebTopicActivity target) {
        // The decor view is used as the source view, so every id is searched in the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public WebTopicActivity_ViewBinding(WebTopicActivity target, View source) {
        this.target = target;

        // A view that is missing or has the wrong type throws. The quoted field name appears in
        // the error message.
        target.textActionbar = Utils.findRequiredViewAsType(source, R.id.text_actionbar, "field 'textActionbar'", TextView.class);
        target.viewWeb = Utils.findRequiredViewAsType(source, R.id.view_web, "field 'viewWeb'", WebView.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ContentLoadingProgressBar.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", TextView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", TextView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageButton.class);
        target.layoutStates = Utils.findRequiredViewAsType(source, R.id.layout_states, "field 'layoutStates'", MultiStatesLayout.class);
    }

    @Override
    public void unbind() {
        WebTopicActivity target = this.target;
        // A second call to unbind throws instead of silently clearing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields is what makes the activity's own null checks in posted runnables
        // return early after teardown.
        target.textActionbar = null;
        target.viewWeb = null;
        target.progressLoading = null;
        target.layoutRoot = null;
        target.btnBack = null;
        target.btnClose = null;
        target.btnShare = null;
        target.layoutStates = null;
    }
}
