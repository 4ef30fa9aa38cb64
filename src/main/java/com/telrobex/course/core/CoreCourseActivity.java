/*
 * Hosts one CoreCourseFragment. It turns on status-bar overlay mode, inflates the activity layout,
 * then adds the fragment to frame_layout.
 */
package com.telrobex.course.core;

import android.os.Bundle;

import com.telrobex.course.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Statusbar;

public class CoreCourseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Statusbar.overlayMode(this, true);
        setContentView(R.layout.course_activity_core_course);
        // setContentView has to run before this, so that frame_layout exists when the fragment is
        // added into it.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_layout, new CoreCourseFragment())
                .commit();
    }
}
