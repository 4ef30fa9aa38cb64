/*
 * Connects BindIphoneActivity's annotated fields and its click method to views in the layout, and
 * undoes that in unbind. The constructor finds each view by id and casts it into the activity
 * field. It gives the close icon and the login button debounced listeners that both call
 * onViewClicked. unbind may run only once; a second call throws IllegalStateException.
 */
package com.telrobex.langya.user.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;

public class BindIphoneActivity_ViewBinding implements Unbinder {
  private BindIphoneActivity target;

  private View ivLoginCloseView;

  private View btnLoginView;

  public BindIphoneActivity_ViewBinding(BindIphoneActivity target) {
    // The one-argument form searches the whole window's decor view, so setContentView must have
    // run before it is called.
    this(target, target.getWindow().getDecorView());
  }

  public BindIphoneActivity_ViewBinding(final BindIphoneActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, with this text naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.iv_login_close, "field 'ivLoginClose' and method 'onViewClicked'");
    target.ivLoginClose = Utils.castView(view, R.id.iv_login_close, "field 'ivLoginClose'", ImageView.class);
    // Kept so that unbind can remove the listener later.
    ivLoginCloseView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindIphoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails the null check above.
    this.target = null;

    target.ivLoginClose = null;
    target.edtPhone = null;
    target.btnLogin = null;

    // Removes the listeners so the views no longer call into the activity after unbinding.
    ivLoginCloseView.setOnClickListener(null);
    ivLoginCloseView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
