/*
 * Connects IdentifyCancelActivity's six annotated view fields and its onClick method to the
 * layout, and clears them in unbind. Views that only fill a field are found and cast in one call.
 * The send and verify views are also kept here and given debounced listeners that route to
 * onClick. unbind may run only once; a second call throws IllegalStateException.
 */
package com.telrobex.langya.user.cancellation;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;

public class IdentifyCancelActivity_ViewBinding implements Unbinder {
  private IdentifyCancelActivity target;

  private View tvSendView;

  private View tvIdentifyView;

  public IdentifyCancelActivity_ViewBinding(IdentifyCancelActivity target) {
    // Searches the window's decor view, which needs the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public IdentifyCancelActivity_ViewBinding(final IdentifyCancelActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone_text, "field 'tvPhoneText'", TextView.class);
    // Throws if tv_send is missing from the layout, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // Debounced, so a fast double tap sends one code request and starts the timer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_identify, "field 'tvIdentify' and method 'onClick'");
    target.tvIdentify = Utils.castView(view, R.id.tv_identify, "field 'tvIdentify'", TextView.class);
    tvIdentifyView = view;
    // The verify button routes to the same onClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdentifyCancelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind fails the null check.
    this.target = null;

    // After these lines every bound view field in the activity is null, so any later access to
    // them in the activity would fail.
    target.tvPhoneText = null;
    target.tvSend = null;
    target.layoutRoot = null;
    target.viewTool = null;
    target.etCode = null;
    target.tvIdentify = null;

    // Detaches the listeners so clicks no longer reach the activity.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvIdentifyView.setOnClickListener(null);
    tvIdentifyView = null;
  }
}
