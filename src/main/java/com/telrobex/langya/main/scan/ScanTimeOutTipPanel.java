/*
 * Shows an error message after a failed scan request. The panel is centered, full width and as
 * tall as its content. Its one button reports confirm and then dismisses. The listener is called
 * only from this button, so closing the panel any other way skips it.
 */
package com.telrobex.langya.main.scan;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 扫码后超时提示面板
 *
 */
public class ScanTimeOutTipPanel extends Panel {

    private String error;
    private TextView tvScanTip;
    private Button btnSure;
    private ScanListener scanListener;

    public ScanTimeOutTipPanel(BaseActivity activity, String error) {
        super(activity);
        this.error = error;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_time_out_panel);

        // Window attributes are set after setContentView so the width and height apply to the
        // shown content.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        btnSure = findViewById(R.id.btnScanSure);
        tvScanTip = findViewById(R.id.tvScanTip);
        tvScanTip.setText(error);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanListener != null) {
                    // Notifies before dismissing. In ScanCodeActivity this schedules scanning to
                    // resume 500 ms later.
                    scanListener.confirm();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

}
