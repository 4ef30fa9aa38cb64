/*
 * Fills PDFActivity's toolbar, title and PDF view fields by id from a view tree and clears them
 * again in unbind. Each lookup fails if the view is missing or has the wrong type.
 */
package com.telrobex.langya.common.web;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.telrobex.langya.R;

public class PDFActivity_ViewBinding implements Unbinder {
  private PDFActivity target;

  public PDFActivity_ViewBinding(PDFActivity target) {
    // Searches the activity's whole window, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PDFActivity_ViewBinding(PDFActivity target, View source) {
    this.target = target;

    target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.viewPdf = Utils.findRequiredViewAsType(source, R.id.view_pdf, "field 'viewPdf'", PDFView.class);
  }

  @Override
  public void unbind() {
    PDFActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTool = null;
    target.textTitle = null;
    target.viewPdf = null;
  }
}
