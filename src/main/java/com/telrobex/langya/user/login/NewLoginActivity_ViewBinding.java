/*
 * Binds the views of NewLoginActivity's layout to that activity's fields and sends taps on six of
 * them to its onViewClicked method. A constructor looks up every id under the source view, casts
 * each view to its field's type and attaches a click listener where one is needed. The binder
 * keeps its own references to the clickable views. unbind() reverses the work: it nulls the
 * activity's fields, detaches the six listeners, and may run only once per binder.
 */
package com.telrobex.langya.user.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.langya.R;
import com.telrobex.platform.common.widgets.states.loading.LoadingButton;

/**
 * Holds the bound activity and the six clickable views from construction until unbind().
 */
public class NewLoginActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind(), and that null is the only signal that the bindings are already
     * cleared.
     */
    private NewLoginActivity target;

    /**
     * These copies let unbind() remove the listeners even after the matching activity fields have
     * been set to null.
     */
    private View ivLoginCloseView;
    private View btnLoginView;
    private View llWechatView;
    private View tvAgreementUseView;
    private View tvAgreementPrivacyView;
    private View relativeLayoutCcView;

    /**
     * Searches the whole window from its decor view, so the activity's content view must already
     * be set, or the required lookups below fail.
     */
    public NewLoginActivity_ViewBinding(NewLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup names the field in its description string, so a missing or wrongly typed view
     * fails with a message naming that field.
     */
    public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
        this.target = target;

        View view;
        // Reused for each clickable view, because a clickable view must be kept both as a field
        // and as a listener holder.
        view = Utils.findRequiredView(source, R.id.iv_login_close, "field 'ivLoginClose' and method 'onViewClicked'");
        target.ivLoginClose = Utils.castView(view, R.id.iv_login_close, "field 'ivLoginClose'", ImageView.class);
        ivLoginCloseView = view;
        // All six listeners forward to the same onViewClicked, which has to tell the views apart
        // by id; the debouncing base class filters rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views that take no clicks are fetched and cast in one step and get no listener.
        target.tvHeadPhone = Utils.findRequiredViewAsType(source, R.id.tv_head_phone, "field 'tvHeadPhone'", TextView.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", LoadingButton.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_wechat_login, "field 'llWechat' and method 'onViewClicked'");
        target.llWechat = Utils.castView(view, R.id.ll_wechat_login, "field 'llWechat'", LinearLayout.class);
        llWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement_use, "field 'tvAgreementUse' and method 'onViewClicked'");
        target.tvAgreementUse = Utils.castView(view, R.id.tv_agreement_use, "field 'tvAgreementUse'", TextView.class);
        tvAgreementUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement_privacy, "field 'tvAgreementPrivacy' and method 'onViewClicked'");
        target.tvAgreementPrivacy = Utils.castView(view, R.id.tv_agreement_privacy, "field 'tvAgreementPrivacy'", TextView.class);
        tvAgreementPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.relativeLayout_cc, "field 'relativeLayoutCc' and method 'onViewClicked'");
        target.relativeLayoutCc = Utils.castView(view, R.id.relativeLayout_cc, "field 'relativeLayoutCc'", RelativeLayout.class);
        relativeLayoutCcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.imgCC = Utils.findRequiredViewAsType(source, R.id.img_cc, "field 'imgCC'", ImageView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        NewLoginActivity t = target;
        // A second call fails here rather than touching views whose references were already
        // dropped.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so even a partial unbind blocks any repeat
        // call.
        target = null;

        t.ivLoginClose = null;
        t.tvHeadPhone = null;
        t.edtPhone = null;
        t.relativeLayout = null;
        t.btnLogin = null;
        t.tvOne = null;
        t.llWechat = null;
        t.tvAgreementUse = null;
        t.tvAgreementPrivacy = null;
        t.relativeLayoutCc = null;
        t.imgCC = null;
        t.checkBox = null;

        // Removing each listener breaks the link from the view back through the anonymous listener
        // to the activity.
        ivLoginCloseView.setOnClickListener(null);
        ivLoginCloseView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        llWechatView.setOnClickListener(null);
        llWechatView = null;
        tvAgreementUseView.setOnClickListener(null);
        tvAgreementUseView = null;
        tvAgreementPrivacyView.setOnClickListener(null);
        tvAgreementPrivacyView = null;
        relativeLayoutCcView.setOnClickListener(null);
        relativeLayoutCcView = null;
    }
}
