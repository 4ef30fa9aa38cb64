/*
 * Hosts CourseTeacherFollowFragment, created with getInstance(1), inside the layout container. The
 * back button closes the activity and reports the click to the Sensors Data helper.
 */
package com.telrobex.course;

import android.os.Bundle;
import android.view.View;

import com.telrobex.platform.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TeacherFollowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_teacher_follow);
        // replace puts this fragment in the container instead of stacking it on top of any
        // existing one.
        getSupportFragmentManager().
                beginTransaction()
                .replace(R.id.fl_course_teacher_follow, CourseTeacherFollowFragment.getInstance(1))
                .commitAllowingStateLoss();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
