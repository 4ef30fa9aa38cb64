/*
 * Binds the views of a UserFragment's layout to the fragment's fields and routes clicks from
 * fourteen views to the fragment's single onViewClicked handler. The constructor looks up each
 * view under the given root and assigns it to the target. For each clickable view it installs a
 * debouncing listener and keeps its own reference in a private field. unbind later uses those
 * private references to detach every listener and clears the target's fields, so it must run once,
 * after the constructor, and not again.
 */
package com.telrobex.langya.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.library.widget.item.ClauseView;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.viewpager.extension.DotBannerView;

/**
 * Each private View field mirrors one clicked view so unbind can remove its listener, even for
 * views the fragment keeps no field for.
 */
public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private UserFragment target;

  private View viewAvatarHeader;

  private View viewCourse;

  private View viewMessages;

  private View viewSuggest;

  private View viewHelp;

  private View viewSetting;

  private View viewWxChat;

  private View viewSafe;

  private View viewCourseService;

  private View viewSimulated;

  private View viewRelativeId;

  private View viewCollection;

  private View viewAgree;

  private View viewMainScan;

  /**
   * Every lookup is required: if the layout lacks any of these ids, or holds a view of the wrong
   * type, the lookup throws and binding stops there. The description string only appears in that
   * failure message.
   */
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // The same view serves as both a field and a click source, so it is fetched once as a plain
    // View and then cast for the field.
    view = Utils.findRequiredView(source, R.id.avatar_header, "field 'avatarHeader' and method 'onViewClicked'");
    target.avatarHeader = Utils.castView(view, R.id.avatar_header, "field 'avatarHeader'", ConstraintLayout.class);
    // Kept apart from target.avatarHeader because unbind nulls the target's fields before it
    // reaches the listeners.
    viewAvatarHeader = view;
    // Clicks from all these views go to one onViewClicked method, which receives the clicked view
    // and must tell them apart itself. The debouncing wrapper suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImagerView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textMobile = Utils.findRequiredViewAsType(source, R.id.text_mobile, "field 'textMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_course, "field 'viewCourse' and method 'onViewClicked'");
    target.viewCourse = Utils.castView(view, R.id.view_course, "field 'viewCourse'", ClauseView.class);
    // This assigns the binding's own viewCourse field, not the fragment's field of the same name
    // set on the line before.
    viewCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_messages, "field 'viewMessages' and method 'onViewClicked'");
    target.viewMessages = Utils.castView(view, R.id.view_messages, "field 'viewMessages'", ClauseView.class);
    viewMessages = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_suggest, "field 'viewSuggest' and method 'onViewClicked'");
    target.viewSuggest = Utils.castView(view, R.id.view_suggest, "field 'viewSuggest'", ClauseView.class);
    viewSuggest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_help, "field 'viewHelp' and method 'onViewClicked'");
    target.viewHelp = Utils.castView(view, R.id.view_help, "field 'viewHelp'", ClauseView.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_setting, "field 'viewSetting' and method 'onViewClicked'");
    target.viewSetting = Utils.castView(view, R.id.view_setting, "field 'viewSetting'", ClauseView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_wxChat, "field 'viewWxChat' and method 'onViewClicked'");
    target.viewWxChat = Utils.castView(view, R.id.view_wxChat, "field 'viewWxChat'", ClauseView.class);
    viewWxChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_safe, "field 'viewSafe' and method 'onViewClicked'");
    target.viewSafe = Utils.castView(view, R.id.view_safe, "field 'viewSafe'", ClauseView.class);
    viewSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // vWxChat is bound as a plain View with no listener, unlike viewWxChat.
    target.vWxChat = Utils.findRequiredView(source, R.id.v_wxChat, "field 'vWxChat'");
    view = Utils.findRequiredView(source, R.id.view_course_service, "field 'viewCourseService' and method 'onViewClicked'");
    target.viewCourseService = Utils.castView(view, R.id.view_course_service, "field 'viewCourseService'", ClauseView.class);
    viewCourseService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_simulated, "field 'viewSimulated' and method 'onViewClicked'");
    target.viewSimulated = Utils.castView(view, R.id.view_simulated, "field 'viewSimulated'", ClauseView.class);
    viewSimulated = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Not clickable, so it is found and cast in one step and no private reference is kept.
    target.viewScroll = Utils.findRequiredViewAsType(source, R.id.view_scroll, "field 'viewScroll'", ScrollView.class);
    target.viewBanner = Utils.findRequiredViewAsType(source, R.id.viewBanner, "field 'viewBanner'", DotBannerView.class);
    view = Utils.findRequiredView(source, R.id.relative_id, "field 'relativeId' and method 'onViewClicked'");
    target.relativeId = Utils.castView(view, R.id.relative_id, "field 'relativeId'", RelativeLayout.class);
    viewRelativeId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    // These three views are only click sources: the fragment gets no field for them, so the
    // private reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.view_collection, "method 'onViewClicked'");
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_agree, "method 'onViewClicked'");
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMainScan, "method 'onViewClicked'");
    viewMainScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call clears the target reference
   * before doing anything else.
   */
  @Override
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the view hierarchy be released while the fragment object
    // lives on.
    target.avatarHeader = null;
    target.imgAvatar = null;
    target.textName = null;
    target.textMobile = null;
    target.viewCourse = null;
    target.viewMessages = null;
    target.viewSuggest = null;
    target.viewHelp = null;
    target.viewSetting = null;
    target.viewWxChat = null;
    target.viewSafe = null;
    target.vWxChat = null;
    target.viewCourseService = null;
    target.viewSimulated = null;
    target.viewScroll = null;
    target.viewBanner = null;
    target.relativeId = null;
    target.tvId = null;
    target.tvCopy = null;

    // Removing each listener drops the anonymous listener, which holds the fragment through the
    // captured target.
    viewAvatarHeader.setOnClickListener(null);
    viewAvatarHeader = null;
    viewCourse.setOnClickListener(null);
    viewCourse = null;
    viewMessages.setOnClickListener(null);
    viewMessages = null;
    viewSuggest.setOnClickListener(null);
    viewSuggest = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewWxChat.setOnClickListener(null);
    viewWxChat = null;
    viewSafe.setOnClickListener(null);
    viewSafe = null;
    viewCourseService.setOnClickListener(null);
    viewCourseService = null;
    viewSimulated.setOnClickListener(null);
    viewSimulated = null;
    viewRelativeId.setOnClickListener(null);
    viewRelativeId = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewMainScan.setOnClickListener(null);
    viewMainScan = null;
  }
}
