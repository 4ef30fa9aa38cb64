/*
 * ButterKnife binding for CollectionsActivity. The constructor finds each bound id in the source
 * view, casts it into the activity's field, and wires the four clickable views to onViewClicked
 * through debouncing listeners. The one-argument form searches the window's decor view, so it only
 * works after setContentView, which is the order onCreate keeps. unbind undoes the fields and
 * listeners and may run only once; a second call throws.
 */
package com.telrobex.langya.user.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.widget.tab.ExtensionsTabLayout;

public class CollectionsActivity_ViewBinding implements Unbinder {
  private CollectionsActivity target;

  /**
   * The click views are kept so that unbind can detach their listeners after the activity's fields
   * are cleared.
   */
  private View imgBackClick;
  private View tvEditClick;
  private View tvDeleteClick;
  private View tvCheckAllClick;

  public CollectionsActivity_ViewBinding(CollectionsActivity target) {
    // Uses the decor view as the search root, so all the ids must already be in the inflated
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionsActivity_ViewBinding(final CollectionsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names the field and the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackClick = view;
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    tvEditClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are found and cast in one step and are not kept for unbinding.
    target.tabNews = Utils.findRequiredViewAsType(source, R.id.tabNews, "field 'tabNews'", ExtensionsTabLayout.class);
    target.pagerNews = Utils.findRequiredViewAsType(source, R.id.pagerNews, "field 'pagerNews'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    tvDeleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCheckAll, "field 'tvCheckAll' and method 'onViewClicked'");
    target.tvCheckAll = Utils.castView(view, R.id.tvCheckAll, "field 'tvCheckAll'", TextView.class);
    tvCheckAllClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CollectionsActivity target = this.target;
    // A null target means unbind already ran, so repeated calls fail instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's view references. The listeners below also capture
    // the target, so they are removed from each view as well.
    target.imgBack = null;
    target.tvEdit = null;
    target.tabNews = null;
    target.pagerNews = null;
    target.tvDelete = null;
    target.llBottom = null;
    target.tvCheckAll = null;

    imgBackClick.setOnClickListener(null);
    imgBackClick = null;
    tvEditClick.setOnClickListener(null);
    tvEditClick = null;
    tvDeleteClick.setOnClickListener(null);
    tvDeleteClick = null;
    tvCheckAllClick.setOnClickListener(null);
    tvCheckAllClick = null;
  }
}
