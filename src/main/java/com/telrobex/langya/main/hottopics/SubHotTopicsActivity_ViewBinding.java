/*
 * Binds the activity's toolbar and recycler fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. unbind can succeed only
 * once; a second call throws IllegalStateException.
 */
package com.telrobex.langya.main.hottopics;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.langya.R;

public class SubHotTopicsActivity_ViewBinding implements Unbinder {
  private SubHotTopicsActivity target;

  @UiThread
  public SubHotTopicsActivity_ViewBinding(SubHotTopicsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubHotTopicsActivity_ViewBinding(SubHotTopicsActivity target, View source) {
    this.target = target;

    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.viewRecycler = Utils.findRequiredViewAsType(source, R.id.view_recycler, "field 'viewRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubHotTopicsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the null check above.
    this.target = null;

    target.viewTool = null;
    target.viewRecycler = null;
  }
}
