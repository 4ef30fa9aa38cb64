/*
 * Binds NicknameActivity's toolbar, nickname editor, hint text and icon, confirm button and state
 * layout from a source view, which defaults to the window's decor view. The confirm button's
 * listener calls the activity's no-argument onViewClicked through ButterKnife's debouncing
 * listener, which ignores clicks that arrive before it re-enables itself. unbind clears every
 * field, detaches the listener and throws if it is called a second time.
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
import com.telrobex.library.widget.ClearEditText;

public class NicknameActivity_ViewBinding implements Unbinder {
  private NicknameActivity target;

  private View viewBtnSure;

  public NicknameActivity_ViewBinding(NicknameActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public NicknameActivity_ViewBinding(final NicknameActivity target, View source) {
    this.target = target;

    View view;
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.editNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'editNickname'", ClearEditText.class);
    target.textHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'textHint'", TextView.class);
    target.imgHint = Utils.findRequiredViewAsType(source, R.id.img_hint, "field 'imgHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    // Held separately so unbind can remove the listener after btnSure has been nulled.
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.layoutStates = Utils.findRequiredViewAsType(source, R.id.layout_states, "field 'layoutStates'", MultiStatesLayout.class);
  }

  @Override
  public void unbind() {
    NicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTool = null;
    target.editNickname = null;
    target.textHint = null;
    target.imgHint = null;
    target.btnSure = null;
    target.layoutStates = null;

    // Detaching the listener drops the reference to the activity that the view held through it.
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
