/*
 * Fills WebActivity's eight view fields by resource id from a view tree and clears them in unbind.
 * Each lookup needs the view to exist with the stated type, or binding fails with the field name
 * in the message. Once unbound, the null checks in WebActivity's posted runnables keep late
 * callbacks away from views.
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

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    // Searches the activity's decor view, so setting the layout must come first.
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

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
    WebActivity target = this.target;
    // Unbinding twice is an error, because the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared after target, so a late callback sees null views and returns early.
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
