/*
 * Wires the WeChat button in a LoginFragment view to the fragment's onViewClicked and undoes that
 * wiring on unbind; unbind works only once per binding.
 */
package com.telrobex.langya.user.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View btnWechat;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Throws, naming the onViewClicked method, if the layout has no btn_wechat view.
    view = Utils.findRequiredView(source, R.id.btn_wechat, "method 'onViewClicked'");
    btnWechat = view;
    // The debouncing listener drops clicks that come too soon after an earlier one, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnWechat.setOnClickListener(null);
    btnWechat = null;
  }
}
