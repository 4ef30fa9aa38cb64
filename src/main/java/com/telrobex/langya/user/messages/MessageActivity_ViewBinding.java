/*
 * Assigns MessageActivity's three view fields from a root view and sets them back to null on
 * unbind. Each lookup throws if the id is missing or the view has a different type. The
 * one-argument constructor uses the window's decor view as the root.
 */
package com.telrobex.langya.user.messages;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.platform.common.widgets.ContainerLayout;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.viewRecycler = Utils.findRequiredViewAsType(source, R.id.view_recycler, "field 'viewRecycler'", RecyclerView.class);
    target.layoutStates = Utils.findRequiredViewAsType(source, R.id.layout_states, "field 'layoutStates'", ContainerLayout.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // Target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTool = null;
    target.viewRecycler = null;
    target.layoutStates = null;
  }
}
