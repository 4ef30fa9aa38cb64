/*
 * Shows ViceVipFragment on a screen drawn under the status bar.
 */
package com.telrobex.vipteam.vicevip;

import android.os.Bundle;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.vipteam.R;

public class ViceVipActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Statusbar.overlayMode(this,true);
        setContentView(R.layout.vipteam_activity_vice_vip);
        // Added only on first creation; on recreation the fragment manager restores the existing
        // fragment, and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            ViceVipFragment vipFragment = new ViceVipFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout,vipFragment)
                    .commit();
        }



    }
}
