/*
 * Shows scanned text that is not a recognised link. The cancel button dismisses the panel and
 * reports cancel. The sure button reports confirm, tries to open the text with an ACTION_VIEW
 * intent, and dismisses. The listener must be set before a click for either report to happen, and
 * ScanCodeActivity uses it to turn scanning back on.
 */
package com.telrobex.langya.main.scan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 扫码错误提示面板
 *
 */
public class ScanErrorTipPanel extends Panel {

    private Button btnCancel;
    private Button btnSure;
    private TextView tvContent;
    private String url;
    private BaseActivity activity;
    private ScanListener scanListener;

    public ScanErrorTipPanel(BaseActivity activity, String url) {
        super(activity);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_error_panel);
        tvContent = (TextView) findViewById(R.id.tvScanContent);
        tvContent.setText(url);
        btnCancel = (Button) findViewById(R.id.btnScanCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, while the sure button notifies before launching.
                dismiss();
                if (scanListener != null) {
                    scanListener.cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnSure = (Button) findViewById(R.id.btnScanSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanListener != null) {
                    scanListener.confirm();
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The raw scanned text is used as the uri, whatever its form.
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    // If no installed app handles the uri, ActivityNotFoundException is caught and
                    // the panel still closes.
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can open this content; just close the panel.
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
