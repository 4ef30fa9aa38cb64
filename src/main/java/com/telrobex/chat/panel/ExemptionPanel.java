/*
 * Shows a regulatory notice in a panel with one button that closes it; getInstance stores the
 * text, and onCreate sizes the window and then fills the view from that text.
 */
package com.telrobex.chat.panel;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telrobex.chat.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 监管提示的自定义面板
 */
public class ExemptionPanel extends Panel {

    private String content;

    /**
     * Use this rather than the bare constructor: content is only set here, and init reads it
     * during onCreate, so without it the text view shows nothing.
     */
    public static ExemptionPanel getInstance(BaseActivity activity, String content) {
        ExemptionPanel exemptionPanel = new ExemptionPanel(activity);
        exemptionPanel.content = content;
        return exemptionPanel;
    }

    public ExemptionPanel(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_exemption_panel);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width, height fitted to the text; the changed attributes only apply once they are
        // written back with setAttributes.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
        init();
    }

    void init() {
        TextView tvExemption = (TextView) findViewById(R.id.tv_exemption_content);
        Button btnExemption = (Button) findViewById(R.id.btn_exemption);
        tvExemption.setText(content);
        btnExemption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
