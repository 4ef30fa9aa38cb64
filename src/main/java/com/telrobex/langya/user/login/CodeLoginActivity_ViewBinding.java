/*
 * Binds CodeLoginActivity's annotated view fields to views found by id in a source view, and wires
 * the timer label's click to onViewClicked through a debouncing listener. unbind clears every
 * field and the click listener. It works only once, because a second call throws
 * IllegalStateException.
 */
package com.telrobex.langya.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;

public class CodeLoginActivity_ViewBinding implements Unbinder {
  private CodeLoginActivity target;

  private View viewTimer;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has the
    // wrong type.
    target.loginClose = Utils.findRequiredViewAsType(source, R.id.iv_login_close, "field 'loginClose'", ImageView.class);
    target.tvCode1 = Utils.findRequiredViewAsType(source, R.id.tv_code1, "field 'tvCode1'", TextView.class);
    target.tvCode2 = Utils.findRequiredViewAsType(source, R.id.tv_code2, "field 'tvCode2'", TextView.class);
    target.tvCode3 = Utils.findRequiredViewAsType(source, R.id.tv_code3, "field 'tvCode3'", TextView.class);
    target.tvCode4 = Utils.findRequiredViewAsType(source, R.id.tv_code4, "field 'tvCode4'", TextView.class);
    target.tvCode5 = Utils.findRequiredViewAsType(source, R.id.tv_code5, "field 'tvCode5'", TextView.class);
    target.tvCode6 = Utils.findRequiredViewAsType(source, R.id.tv_code6, "field 'tvCode6'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The timer view is fetched once for both the field and the click method, then kept in
    // viewTimer so unbind can remove its listener.
    View view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tvTimer' and method 'onViewClicked'");
    target.tvTimer = Utils.castView(view, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    viewTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    CodeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the exception above.
    this.target = null;

    target.loginClose = null;
    target.tvCode1 = null;
    target.tvCode2 = null;
    target.tvCode3 = null;
    target.tvCode4 = null;
    target.tvCode5 = null;
    target.tvCode6 = null;
    target.etCode = null;
    target.tvTimer = null;
    target.tvHint = null;

    viewTimer.setOnClickListener(null);
    viewTimer = null;
  }
}
