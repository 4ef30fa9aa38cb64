/*
 * Wires AvatarActivity's view fields to views found by id in a source view, and routes clicks on
 * the avatar image and on the confirm button to the activity's onViewClicked(View), which receives
 * the clicked view so it can tell the two apart. The constructor must run after the activity's
 * layout is set, because every lookup is required and fails if the id is absent or the view has
 * another type. unbind reverses the wiring by nulling the fields and detaching both click
 * listeners, and it may be called only once.
 */
package com.telrobex.langya.user.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.langya.base.state.MultiStatesLayout;
import com.telrobex.platform.architecture.image.ImagerView;

public class AvatarActivity_ViewBinding implements Unbinder {
  private AvatarActivity target;

  private View viewImgAvatar;

  private View viewBtnSure;

  public AvatarActivity_ViewBinding(AvatarActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AvatarActivity_ViewBinding(final AvatarActivity target, View source) {
    this.target = target;

    View view;
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onViewClicked'");
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", ImagerView.class);
    // Kept so unbind can still detach the listener after the target's field has been nulled.
    viewImgAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.textHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'textHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutStates = Utils.findRequiredViewAsType(source, R.id.layout_states, "field 'layoutStates'", MultiStatesLayout.class);
    target.imgChecking = Utils.findRequiredViewAsType(source, R.id.img_checking, "field 'imgChecking'", ImageView.class);
  }

  @Override
  public void unbind() {
    AvatarActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTool = null;
    target.imgAvatar = null;
    target.textHint = null;
    target.btnSure = null;
    target.layoutStates = null;
    target.imgChecking = null;

    viewImgAvatar.setOnClickListener(null);
    viewImgAvatar = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
