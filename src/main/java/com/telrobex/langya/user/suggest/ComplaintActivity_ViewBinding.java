/*
 * Wires ComplaintActivity's annotated view fields to views found in its layout and routes
 * commit-button clicks to onViewClicked. The binding keeps the target and the commit view so
 * unbind can clear every field and detach the listener; it can be unbound only once.
 */
package com.telrobex.langya.user.suggest;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.platform.common.widgets.states.loading.LoadingButton;

public class ComplaintActivity_ViewBinding implements Unbinder {
  private ComplaintActivity target;

  private View viewCommit;

  public ComplaintActivity_ViewBinding(ComplaintActivity target) {
    // Binding from the activity searches its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintActivity_ViewBinding(final ComplaintActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the string names the
    // field in that error message.
    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvNumberContent = Utils.findRequiredViewAsType(source, R.id.tv_number_content, "field 'tvNumberContent'", TextView.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    target.tvNumberImage = Utils.findRequiredViewAsType(source, R.id.tv_number_image, "field 'tvNumberImage'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", LoadingButton.class);
    // Kept so unbind can remove the click listener later.
    viewCommit = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables, so a rapid double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.viewContentPicker = Utils.findRequiredViewAsType(source, R.id.viewContentPicker, "field 'viewContentPicker'", TextPickerView.class);
    target.textCallHint = Utils.findRequiredViewAsType(source, R.id.textCallHint, "field 'textCallHint'", TextView.class);
    target.textCall = Utils.findRequiredViewAsType(source, R.id.textCall, "field 'textCall'", TextView.class);
  }

  @Override
  public void unbind() {
    ComplaintActivity target = this.target;
    // The target is cleared right after this check, so a second unbind throws here instead of
    // touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTool = null;
    target.etContent = null;
    target.tvNumberContent = null;
    target.rvImages = null;
    target.tvNumberImage = null;
    target.etMobile = null;
    target.btnCommit = null;
    target.viewContentPicker = null;
    target.textCallHint = null;
    target.textCall = null;

    // Detaching the listener ends the view's reference to this binding and its target.
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
