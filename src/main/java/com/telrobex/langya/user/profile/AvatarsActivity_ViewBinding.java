/*
 * Fills AvatarsActivity's toolbar, recycler and state-layout fields from a source view, which
 * defaults to the window's decor view, and nulls them again in unbind. Every lookup is required,
 * so a missing id or a view of another type fails at construction.
 */
package com.telrobex.langya.user.profile;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.langya.base.state.MultiStatesLayout;

public class AvatarsActivity_ViewBinding implements Unbinder {
  private AvatarsActivity target;

  public AvatarsActivity_ViewBinding(AvatarsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AvatarsActivity_ViewBinding(AvatarsActivity target, View source) {
    this.target = target;

    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.viewRecycler = Utils.findRequiredViewAsType(source, R.id.view_recycler, "field 'viewRecycler'", RecyclerView.class);
    target.layoutStates = Utils.findRequiredViewAsType(source, R.id.layout_states, "field 'layoutStates'", MultiStatesLayout.class);
  }

  @Override
  public void unbind() {
    AvatarsActivity target = this.target;
    // unbind works once; calling it again throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTool = null;
    target.viewRecycler = null;
    target.layoutStates = null;
  }
}
