/*
 * Hosts the course screen: it sets its layout, places a CourseFragment built with
 * getInstance(false) into the fl_course container, and commits even if state was already saved.
 */
package com.telrobex.course;

import android.os.Bundle;

import com.telrobex.platform.common.base.BaseActivity;

public class CourseMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_main);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_course, CourseFragment.getInstance(false)).commitAllowingStateLoss();
    }

}
