/*
 * Sets up a screen holding a toolbar and a frame layout container, using the toolbar as the action
 * bar.
 */
package com.telrobex.langya.user.agree;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;

public class SignAgreeActivity extends BaseActivity {

    public static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";

    private Toolbar viewTool;
    private FrameLayout fragmentLayout;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_agree);
        // initView must run before setupActionBarWithTool, because viewTool is only assigned there
        // and would otherwise still be null.
        initView();
        setupActionBarWithTool(viewTool);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        viewTool = (Toolbar) findViewById(R.id.view_tool);
        fragmentLayout = (FrameLayout) findViewById(R.id.fragment_layout);
    }
}
