/*
 * Assigns the recycler and container fields of a HotThemeFragment from its content view, and sets
 * them to null on unbind.
 */
package com.telrobex.langya.main.hottheme;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.platform.common.widgets.ContainerLayout;

public class HotThemeFragment_ViewBinding implements Unbinder {
  private HotThemeFragment target;

  /**
   * The caller must pass the fragment's content view as source; both ids are looked up inside it.
   */
  @UiThread
  public HotThemeFragment_ViewBinding(HotThemeFragment target, View source) {
    this.target = target;

    target.viewRecycler = Utils.findRequiredViewAsType(source, R.id.view_recycler, "field 'viewRecycler'", RecyclerView.class);
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", ContainerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotThemeFragment target = this.target;
    // A second call throws, because the first one sets target to null. After unbind both fields
    // are null, so the fragment must not touch them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRecycler = null;
    target.viewContainer = null;
  }
}
