/*
 * Connects the settings activity to its layout. The constructor finds each view by id under the
 * given root, stores seven of them in the activity's fields and gives nine of them a click
 * listener that forwards to the activity's onClick. Those nine views are also kept here so that
 * unbind can detach their listeners. unbind clears the activity's fields too and can run only
 * once.
 */
package com.telrobex.langya.user.setting;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value means the bindings have already been released.
   */
  private SettingActivity target;

  /**
   * Kept only so that unbind can remove the click listener this binding installed.
   */
  private View signOutView;
  private View pushView;
  private View cancellationView;
  private View cacheView;
  private View aboutView;
  private View versionView;
  private View disclaimerView;
  private View privacyView;
  private View permitView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // If the id is absent or the view has another type, the lookup throws an exception naming the
    // field instead of leaving it null.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.textCache = Utils.findRequiredViewAsType(source, R.id.text_cache, "field 'textCache'", TextView.class);
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textVersion'", TextView.class);
    View view;
    // The description names both the field and the method, so a failed lookup reports what needed
    // the view.
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "field 'btnSignOut' and method 'onClick'");
    target.btnSignOut = Utils.castView(view, R.id.btn_sign_out, "field 'btnSignOut'", Button.class);
    signOutView = view;
    // The debouncing listener drops further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_push, "field 'cbPush' and method 'onClick'");
    // castView checks the type of the view already found instead of looking it up a second time.
    target.cbPush = Utils.castView(view, R.id.cb_push, "field 'cbPush'", CheckBox.class);
    pushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cancellation, "field 'layoutCancel' and method 'onClick'");
    target.layoutCancel = Utils.castView(view, R.id.layout_cancellation, "field 'layoutCancel'", RelativeLayout.class);
    cancellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These rows have no field, only the click method, so the view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.layout_cache, "method 'onClick'");
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_version, "method 'onClick'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_disclaimer, "method 'onClick'");
    disclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_permit, "method 'onClick'");
    permitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are null, activity code that runs later, such as the cache worker, must
    // check for null.
    target.layoutRoot = null;
    target.viewTool = null;
    target.textCache = null;
    target.textVersion = null;
    target.btnSignOut = null;
    target.cbPush = null;
    target.layoutCancel = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    signOutView.setOnClickListener(null);
    signOutView = null;
    pushView.setOnClickListener(null);
    pushView = null;
    cancellationView.setOnClickListener(null);
    cancellationView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    disclaimerView.setOnClickListener(null);
    disclaimerView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    permitView.setOnClickListener(null);
    permitView = null;
  }
}
