/*
 * Fills NotificationsActivity's four bound view fields from a root view and sets them back to null
 * on unbind. A missing id or a view of the wrong type makes the lookup throw. The one-argument
 * constructor takes the window's decor view as the root.
 */
package com.telrobex.langya.user.messages;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.platform.common.widgets.ContainerLayout;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    this.target = target;

    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.viewRecycler = Utils.findRequiredViewAsType(source, R.id.view_recycler, "field 'viewRecycler'", RecyclerView.class);
    target.layoutStates = Utils.findRequiredViewAsType(source, R.id.layout_states, "field 'layoutStates'", ContainerLayout.class);
  }

  @Override
  public void unbind() {
    NotificationsActivity target = this.target;
    // Target is set to null first, so any later unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTool = null;
    target.textTitle = null;
    target.viewRecycler = null;
    target.layoutStates = null;
  }
}
