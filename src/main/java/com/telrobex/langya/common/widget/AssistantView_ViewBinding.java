/*
 * Binds the AssistantView fields. The constructor looks up the error image, progress bar and
 * explain text in the source view by id and assigns them to the target, and unbind sets those
 * fields back to null. findRequiredViewAsType throws if an id is missing from the source or has
 * another view type.
 */
package com.telrobex.langya.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.langya.R;

public class AssistantView_ViewBinding implements Unbinder {
  private AssistantView target;

  public AssistantView_ViewBinding(AssistantView target) {
    // The one-argument form searches the target view itself for the child ids.
    this(target, target);
  }

  public AssistantView_ViewBinding(AssistantView target, View source) {
    this.target = target;

    target.imgError = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'imgError'", ImageView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);
    target.textExplain = Utils.findRequiredViewAsType(source, R.id.text_explain, "field 'textExplain'", TextView.class);
  }

  @Override
  public void unbind() {
    AssistantView target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgError = null;
    target.progressLoading = null;
    target.textExplain = null;
  }
}
