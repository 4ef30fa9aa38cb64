/*
 * Binds the two views that MainActivity reads, looking them up by id in the given root view, or in
 * the window's decor view when no root is passed. unbind() clears both fields and allows only one
 * call.
 */
package com.telrobex.langya.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.langya.main.navigationview.BottomLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewTabs = Utils.findRequiredViewAsType(source, R.id.view_tabs, "field 'viewTabs'", BottomLayout.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTabs = null;
    target.layoutMain = null;
  }
}
