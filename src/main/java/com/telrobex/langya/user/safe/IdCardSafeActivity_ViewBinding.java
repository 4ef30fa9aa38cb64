/*
 * Connects IdCardSafeActivity's annotated fields to its layout views, including the six
 * single-character code boxes, and routes clicks on the unbind button to the activity's onClick.
 * The constructor looks up each view, and the Utils calls stop with an error if an id is missing
 * or has the wrong type. Only tvUnbind gets a click listener, so only that view is kept here for
 * later cleanup. unbind clears every bound field and may be called just once.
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

public class IdCardSafeActivity_ViewBinding implements Unbinder {
  private IdCardSafeActivity target;

  private View tvUnbindView;

  public IdCardSafeActivity_ViewBinding(IdCardSafeActivity target) {
    // With no explicit root, views are searched under the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public IdCardSafeActivity_ViewBinding(final IdCardSafeActivity target, View source) {
    this.target = target;

    View view;
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field \'viewTool\'", Toolbar.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field \'etCode\'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field \'etPhone\'", EditText.class);
    // The six boxes are bound one by one. The activity then puts them in a list in this same order
    // to show each typed code character.
    target.tvCode1 = Utils.findRequiredViewAsType(source, R.id.tv_code1, "field \'tvCode1\'", TextView.class);
    target.tvCode2 = Utils.findRequiredViewAsType(source, R.id.tv_code2, "field \'tvCode2\'", TextView.class);
    target.tvCode3 = Utils.findRequiredViewAsType(source, R.id.tv_code3, "field \'tvCode3\'", TextView.class);
    target.tvCode4 = Utils.findRequiredViewAsType(source, R.id.tv_code4, "field \'tvCode4\'", TextView.class);
    target.tvCode5 = Utils.findRequiredViewAsType(source, R.id.tv_code5, "field \'tvCode5\'", TextView.class);
    target.tvCode6 = Utils.findRequiredViewAsType(source, R.id.tv_code6, "field \'tvCode6\'", TextView.class);
    target.tvInputPhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_input_phone_hint, "field \'tvInputPhoneHint\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unbind, "field \'tvUnbind\' and method \'onClick\'");
    target.tvUnbind = Utils.castView(view, R.id.tv_unbind, "field \'tvUnbind\'", TextView.class);
    // Kept so unbind can detach the click listener; the other views have none to remove.
    tvUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdCardSafeActivity target = this.target;
    // The first call nulls target, so calling unbind again throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTool = null;
    target.etCode = null;
    target.etPhone = null;
    target.tvCode1 = null;
    target.tvCode2 = null;
    target.tvCode3 = null;
    target.tvCode4 = null;
    target.tvCode5 = null;
    target.tvCode6 = null;
    target.tvInputPhoneHint = null;
    target.tvUnbind = null;

    // Detaching the listener means later taps no longer reach the cleared activity.
    tvUnbindView.setOnClickListener(null);
    tvUnbindView = null;
  }
}
