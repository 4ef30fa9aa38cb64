package com.telrobex.langya.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrobex.platform.common.base.BaseFragment;

/**
 * The app's fragment base: binds the ButterKnife views of the subclass to its content view, as
 * PrimaryActivity does for activities.
 */
public abstract class PrimaryFragment extends BaseFragment {

    private Unbinder unbinder;

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
