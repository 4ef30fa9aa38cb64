/*
 * Connects IdCardPhoneSafeActivity's annotated fields to the views in its layout and routes clicks
 * on the send and complete buttons to the activity's onClick. The constructor looks up each view,
 * and the Utils calls stop with an error if an id is missing or has the wrong type. unbind clears
 * the fields and click listeners and may run only once.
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

public class IdCardPhoneSafeActivity_ViewBinding implements Unbinder {
  private IdCardPhoneSafeActivity target;

  private View tvSendView;

  private View tvCompleteView;

  public IdCardPhoneSafeActivity_ViewBinding(IdCardPhoneSafeActivity target) {
    // With no explicit root, views are searched under the activity window's decor view, so the
    // content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public IdCardPhoneSafeActivity_ViewBinding(final IdCardPhoneSafeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    // Both clickable views are kept in fields because unbind has to detach their listeners later.
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field \'viewTool\'", Toolbar.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field \'etCode\'", EditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field \'etNumber\'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "field \'tvComplete\' and method \'onClick\'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field \'tvComplete\'", TextView.class);
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCodeText = Utils.findRequiredViewAsType(source, R.id.tv_code_text, "field \'tvCodeText\'", TextView.class);
  }

  @Override
  public void unbind() {
    IdCardPhoneSafeActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSend = null;
    target.viewTool = null;
    target.etCode = null;
    target.etNumber = null;
    target.tvComplete = null;
    target.tvCodeText = null;

    // Removing the listeners means later clicks no longer call into the cleared activity.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
