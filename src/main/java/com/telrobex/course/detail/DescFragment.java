/*
 * Shows the course's brief text, taken from each Course that the shared DetailCondition publishes
 * on plotCourses.
 */
package com.telrobex.course.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telrobex.course.R;
import com.telrobex.course.model.Course;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;

public class DescFragment extends BaseFragment {

    protected TextView textDescription;

    protected DetailCondition conditionWatch;

    @Override
    protected int layoutResource() {
        return R.layout.course_fragment_desc;
    }

    @Override
    protected void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);

        conditionWatch = Life.condition(activity, DetailCondition.class);

        textDescription = contentView.findViewById(R.id.textDescription);

        conditionWatch.plotCourses.add(this, characterCourses);
    }

    private com.telrobex.platform.architecture.Character<Course> characterCourses = new com.telrobex.platform.architecture.Character<Course>() {
        @Override
        public void onSuccess(Course data) {
            // A course without info leaves the previous text in place.
            if (null != data.info) {
                textDescription.setText(data.info.brief);
            }
        }
    };
}
