/*
 * Confirms a scan login. ScanCodeActivity opens this screen with a "uuid" extra. The sure button
 * sends scanConfirm with that uuid and token "1", and a success shows a centered custom toast and
 * closes the screen. The cancel button routes back to "/scan" and closes, and back just closes.
 */
package com.telrobex.langya.main.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrobex.langya.R;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 扫码登录成功页面
 *
 */
public class ScanSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ScanCondition scanCondition;
    private Button btnSure;
    private Button btnCancel;
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_success);
        scanCondition = Life.condition(this, ScanCondition.class);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        btnSure = findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        Intent intent = getIntent();
        // Null if the extra is missing, and that null is passed to scanConfirm unchanged.
        uuid = intent.getStringExtra("uuid");

        // Only a success is handled here, so on failure the screen stays open and sure can be
        // pressed again.
        scanCondition.scanConfirmPlot.add(scanCharacter);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        } else if (v == btnSure) {
            scanCondition.scanConfirm(uuid, String.valueOf(1));
        } else if (v == btnCancel) {
            new DefaultUriRequest(this,
                    "/scan")
                    .start();
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private com.telrobex.platform.architecture.Character<Object> scanCharacter = new com.telrobex.platform.architecture.Character<Object>() {
        @Override
        public void onSuccess(Object data) {
            showSuccess();
            finish();
        }
    };

    void showSuccess() {
        // The toast uses a custom view, centered, shown for the short duration.
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        //...自定义View视图
        View inflate = LayoutInflater.from(this).inflate(R.layout.scan_login_success_panel, null);
        toast.setView(inflate);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
