/*
 * Assigns the tab layout, view pager and toolbar fields of a HotThemeActivity from its view tree,
 * and sets them to null again on unbind.
 */
package com.telrobex.langya.main.hottheme;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telrobex.langya.R;

public class HotThemeActivity_ViewBinding implements Unbinder {
  private HotThemeActivity target;

  @UiThread
  public HotThemeActivity_ViewBinding(HotThemeActivity target) {
    // Searches the window's decor view, so the activity's content must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotThemeActivity_ViewBinding(HotThemeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.viewTab = Utils.findRequiredViewAsType(source, R.id.view_tab, "field 'viewTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotThemeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTab = null;
    target.viewPager = null;
    target.viewTool = null;
  }
}
