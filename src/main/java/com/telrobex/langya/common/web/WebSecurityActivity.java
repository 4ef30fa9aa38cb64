package com.telrobex.langya.common.web;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Route /h5/security: a full-screen page of account-safety data, in a secure window that is kept
 * out of screenshots and the recent-apps preview.
 */
public class WebSecurityActivity extends WebFullScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }
}
