/*
 * Dialog-style panel that shows the loading layout, with an optional text label.
 */
package com.telrobex.langya.user.suggest;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;

public class LoadingPanel extends Panel {

    private String sLabel;

    public LoadingPanel(BaseActivity activity) {
        super(activity);
    }

    public LoadingPanel(BaseActivity activity,String labels) {
        super(activity);
        this.sLabel = labels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_panel_loading);

        // With a null or empty label the method returns here, so the layout's own label text stays
        // and the outside-touch setting below is not applied.
        if (TextUtils.isEmpty(sLabel)){
            return;
        }
        TextView tvLabel = findViewById(R.id.tv_label);
        tvLabel.setText(sLabel);

        setCanceledOnTouchOutside(false);
    }
}
