/*
 * A two-tab toggle between a course tab and a teacher tab. Clicking a tab swaps the container
 * background, makes the chosen label bold white and the other plain, and notifies an optional
 * listener. Neither tab is styled by code until the first click, so the starting look comes from
 * the layout.
 */
package com.telrobex.course.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CourseSelectorView extends LinearLayout implements View.OnClickListener {
    private LinearLayout llSelect;
    private TextView tvCourse;
    private TextView tvTeacher;
    private CourseSelectListener courseSelectListener;

    /**
     * Only the attribute-set constructor exists, which is the one used when inflating from XML.
     */
    public CourseSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init(){
        inflate(getContext(), R.layout.layout_course_selector, this);
        llSelect = findViewById(R.id.ll_course_select);
        tvCourse = findViewById(R.id.tv_course_select);
        tvCourse.setOnClickListener(this);
        tvTeacher = findViewById(R.id.tv_course_teacher);
        tvTeacher.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches by reference against the two labels that init registered this listener on.
        if (v == tvCourse) {
            llSelect.setBackground(getResources().getDrawable(R.drawable.course_selected));
            setViewStyle(tvCourse,tvTeacher);
            if (courseSelectListener != null) {
                courseSelectListener.selectCourse();
            }
        } else if (v == tvTeacher) {
            llSelect.setBackground(getResources().getDrawable( R.drawable.teacher_selected));
            setViewStyle(tvTeacher,tvCourse);
            if (courseSelectListener != null) {
                courseSelectListener.selectTeacher();
            }
        }
        // Tracking runs after the selection is handled, for either tab.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The first argument gets the selected style and the second the unselected one, so the order
     * of the arguments decides which tab looks active.
     */
    void setViewStyle(TextView selectView,TextView unSelectView){
        selectView.setTextColor(getResources().getColor(R.color.white));
        unSelectView.setTextColor(getResources().getColor(R.color.course_unselect));
        selectView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        unSelectView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * May be left unset; clicks still restyle the tabs.
     */
    public void setCourseSelectListener(CourseSelectListener courseSelectListener) {
        this.courseSelectListener = courseSelectListener;
    }

    public interface CourseSelectListener {
        public void selectCourse();

        public void selectTeacher();
    }
}
