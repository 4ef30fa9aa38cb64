/*
 * Shows the login success layout, then dismisses itself and finishes the owning activity 1000 ms
 * after creation.
 */
package com.telrobex.langya.main.scan;

import android.os.Bundle;
import android.os.Handler;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;

/**
 * 扫码登录成功面板
 *
 */
public class ScanSuccessPanel extends Panel {

    BaseActivity baseActivity;

    public ScanSuccessPanel(BaseActivity baseActivity) {
        super(baseActivity);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_login_success_panel);

        // The Handler posts to the looper of the thread running onCreate, normally the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                baseActivity.finish();
            }
        }, 1000);

    }
}
