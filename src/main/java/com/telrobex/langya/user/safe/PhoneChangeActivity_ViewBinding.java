/*
 * Connects a PhoneChangeActivity to its views through ButterKnife's Unbinder contract. The
 * constructor looks up each required view under the given root and stores it in the activity's
 * fields. Clicks on the send and complete text views both go to the activity's single onClick. The
 * two clickable views are also kept here so unbind can detach their listeners; unbind clears every
 * field and listener and may run only once.
 */
package com.telrobex.langya.user.safe;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;

public class PhoneChangeActivity_ViewBinding implements Unbinder {
  private PhoneChangeActivity target;

  private View view7f090688;

  private View view7f0905e2;

  /**
   * With no root given, views are searched from the activity window's decor view, so the layout
   * must already be set or the required lookups fail.
   */
  public PhoneChangeActivity_ViewBinding(PhoneChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneChangeActivity_ViewBinding(final PhoneChangeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view7f090688 = view;
    // DebouncingOnClickListener forwards to doClick, which hands the tapped view to onClick;
    // onClick must tell send from complete by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    view7f0905e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneChangeActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSend = null;
    target.viewTool = null;
    target.etCode = null;
    target.etPhone = null;
    target.tvComplete = null;

    view7f090688.setOnClickListener(null);
    view7f090688 = null;
    view7f0905e2.setOnClickListener(null);
    view7f0905e2 = null;
  }
}
