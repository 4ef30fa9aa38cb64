/*
 * Connects ProfileActivity's fields to views in its layout and sends clicks from seven views to
 * the activity's single onViewClicked method, then undoes both in unbind. The constructor looks up
 * each id under a root view, fills the activity's fields and keeps its own references to every
 * clickable view so that unbind can later remove their listeners. unbind clears the target first,
 * so it can run only once; a second call throws.
 */
package com.telrobex.langya.user.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.platform.architecture.image.ImagerView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private ProfileActivity target;

  /**
   * Kept only so unbind can detach the click listener; this view is also stored in the activity's
   * tvMobile field.
   */
  private View viewTvMobile;

  /**
   * The layout rows below are bound only for clicks and have no matching field in the activity.
   */
  private View viewLayoutAvatar;

  private View viewLayoutName;

  private View viewLayoutMobile;

  private View viewLayoutWechat;

  private View viewLayoutId;

  private View viewLayoutCancellation;

  /**
   * Uses the window's decor view as the lookup root, so the ids can be anywhere in the activity's
   * window.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws at once, with the
   * quoted text naming the field or method in the error message.
   */
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImagerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Looked up once and then cast, because tv_mobile serves both as a field and as a click
    // source; the description names both uses.
    view = Utils.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile' and method 'onViewClicked'");
    target.tvMobile = Utils.castView(view, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    viewTvMobile = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view so the one handler can tell the seven sources apart by their
        // view.
        target.onViewClicked(clickedView);
      }
    });
    target.imgMobileEd = Utils.findRequiredViewAsType(source, R.id.img_mobile_ed, "field 'imgMobileEd'", ImageView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.imgWechatEd = Utils.findRequiredViewAsType(source, R.id.img_wechat_ed, "field 'imgWechatEd'", ImageView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    // Only a click source: the view is kept for unbind but not stored in the activity.
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onViewClicked'");
    viewLayoutAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_name, "method 'onViewClicked'");
    viewLayoutName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mobile, "method 'onViewClicked'");
    viewLayoutMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wechat, "method 'onViewClicked'");
    viewLayoutWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_id, "method 'onViewClicked'");
    viewLayoutId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The cancellation row shares the same handler as the other rows.
    view = Utils.findRequiredView(source, R.id.layout_cancellation, "method 'onViewClicked'");
    viewLayoutCancellation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and cleared before any other work, so a second call finds
    // null and throws IllegalStateException.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops it from holding views after the bindings are
    // cleared.
    target.layoutRoot = null;
    target.viewTool = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvMobile = null;
    target.imgMobileEd = null;
    target.tvWechat = null;
    target.imgWechatEd = null;
    target.tvId = null;
    target.tvCopy = null;

    // Each listener is detached before its reference is dropped, so the view no longer holds an
    // anonymous listener that points back to the activity.
    viewTvMobile.setOnClickListener(null);
    viewTvMobile = null;
    viewLayoutAvatar.setOnClickListener(null);
    viewLayoutAvatar = null;
    viewLayoutName.setOnClickListener(null);
    viewLayoutName = null;
    viewLayoutMobile.setOnClickListener(null);
    viewLayoutMobile = null;
    viewLayoutWechat.setOnClickListener(null);
    viewLayoutWechat = null;
    viewLayoutId.setOnClickListener(null);
    viewLayoutId = null;
    viewLayoutCancellation.setOnClickListener(null);
    viewLayoutCancellation = null;
  }
}
