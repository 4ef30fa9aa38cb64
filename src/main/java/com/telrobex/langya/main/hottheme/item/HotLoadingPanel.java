/*
 * Loading dialog on Panel using the Dialog_Loading style: onCreate inflates the hot-theme loading
 * layout and lets the back key or a touch outside the dialog dismiss it.
 */
package com.telrobex.langya.main.hottheme.item;

import android.os.Bundle;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;

public class HotLoadingPanel extends Panel {

    public HotLoadingPanel(BaseActivity activity) {
        super(activity, R.style.Dialog_Loading);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_theme_panel_loading);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

    }

}
