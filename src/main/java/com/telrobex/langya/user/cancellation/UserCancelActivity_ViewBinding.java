/*
 * Connects UserCancelActivity's toolbar field and its onClick method to the layout, and clears
 * them in unbind. The confirm and cancel texts have no fields in the activity. Their views are
 * kept here only so that their debounced listeners, both routed to onClick, can be removed later.
 */
package com.telrobex.langya.user.cancellation;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;

public class UserCancelActivity_ViewBinding implements Unbinder {
  private UserCancelActivity target;

  private View tvSureView;

  private View tvCancelView;

  public UserCancelActivity_ViewBinding(UserCancelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserCancelActivity_ViewBinding(final UserCancelActivity target, View source) {
    this.target = target;

    View view;
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    // The message names only the method because tv_sure has no field. A missing id throws with
    // this text.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserCancelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind throws instead of running twice.
    this.target = null;

    target.viewTool = null;

    // Removes both listeners so the views stop calling into the finished activity.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
