/*
 * Binds SuggestActivity's views and its commit click to the inflated layout. The constructor looks
 * up each bound field by id under the given root view and fails if any is missing or of the wrong
 * type. The commit button's click goes through a debouncing listener to onViewClicked. unbind
 * clears the fields and the listener and may run only once.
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

public class SuggestActivity_ViewBinding implements Unbinder {
    private SuggestActivity target;

    private View commitView;

    public SuggestActivity_ViewBinding(SuggestActivity activity) {
        // Uses the window's decor view as root, so the activity's layout must already be set when
        // this runs, or the required lookups throw.
        this(activity, activity.getWindow().getDecorView());
    }

    public SuggestActivity_ViewBinding(final SuggestActivity target, View source) {
        this.target = target;

        target.viewTool = Utils.findRequiredViewAsType(source, R.id.view_tool, "field 'viewTool'", Toolbar.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvNumberContent = Utils.findRequiredViewAsType(source, R.id.tv_number_content, "field 'tvNumberContent'", TextView.class);
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
        target.tvNumberImage = Utils.findRequiredViewAsType(source, R.id.tv_number_image, "field 'tvNumberImage'", TextView.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);

        // The button is looked up once as a plain View. It is kept in commitView so that unbind
        // can detach its listener after the typed field has been cleared.
        View commitView = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(commitView, R.id.btn_commit, "field 'btnCommit'", LoadingButton.class);
        this.commitView = commitView;
        // The debouncing listener drops a click that arrives before the main thread re-enables it,
        // so a quick double tap does not call onViewClicked twice.
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is cleared first, so a second unbind throws IllegalStateException instead of
        // clearing things twice.
        SuggestActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewTool = null;
        target.etContent = null;
        target.tvNumberContent = null;
        target.rvImages = null;
        target.tvNumberImage = null;
        target.etMobile = null;
        target.btnCommit = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
