/*
 * Binds SafeCenterActivity's toolbar field and sends clicks on the layout_clp view to the
 * activity's onClick. It keeps that view so unbind can remove the listener. unbind nulls the field
 * and the listener, and throws if called again.
 */
package com.telrobex.langya.user.safe;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;

public class SafeCenterActivity_ViewBinding implements Unbinder {
  private SafeCenterActivity target;

  private View view7f0902c5;

  /**
   * Uses the window's decor view as the search root, so the content view must be set before this
   * constructor runs.
   */
  public SafeCenterActivity_ViewBinding(SafeCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SafeCenterActivity_ViewBinding(final SafeCenterActivity target, View source) {
    this.target = target;

    View view;
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    // Only the click is bound for this view; it goes into no activity field, just into
    // view7f0902c5 so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.layout_clp, "method 'onClick'");
    view7f0902c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SafeCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTool = null;

    view7f0902c5.setOnClickListener(null);
    view7f0902c5 = null;
  }
}
