/*
 * Security-center screen that inflates its layout and binds the toolbar through ButterKnife. It
 * closes itself whenever it comes back to the foreground with no logged-in user. Tapping the
 * layout_clp row opens IdCardSafeActivity.
 */
package com.telrobex.langya.user.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SafeCenterActivity extends BaseActivity {

    @BindView(R.id.view_tool)
    Toolbar viewTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_center);
        ButterKnife.bind(this);
        setupActionBarWithTool(viewTool);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the check runs in onResume rather than onCreate, a logout made on another screen
        // also closes this one when the user returns.
        if (!UserProfile.get().isLogin())finish();
    }

    @OnClick(R.id.layout_clp)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_clp:
                startActivity(new Intent(this,IdCardSafeActivity.class));
                break;
        }
        // Tracking runs after the switch for every click, including ids the switch does not match.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
