/*
 * Shows one course entry in a plain, non-clickable row, with the course name as the title and the
 * type name as the hint.
 */
package com.telrobex.course.item;

import android.view.View;
import android.widget.TextView;

import com.telrobex.course.R;
import com.telrobex.course.model.CourseServiceData;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

/**
 * 课程内容
 */

public class CourseServiceContentItem extends RecyclerItem<CourseServiceData.MyCourseInfoBean> {

    public CourseServiceContentItem(CourseServiceData.MyCourseInfoBean data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_service_content;
    }

    /**
     * Binds to the generic tv_title and tv_hint ids of item_course_service_content.
     */
    class ViewHolder extends RecyclerHolder<CourseServiceContentItem> {

        TextView tvCourseServiceTitle;
        TextView tvCourseServiceHint;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCourseServiceTitle = itemView.findViewById(R.id.tv_title);
            tvCourseServiceHint = itemView.findViewById(R.id.tv_hint);
        }

        @Override
        public void onBind(int position, CourseServiceContentItem item) {
            super.onBind(position, item);
            CourseServiceData.MyCourseInfoBean myCourseInfoBean = item.getData();
            // These fields are set directly, without the null formatting the other items use. A
            // null value makes TextView show empty text.
            tvCourseServiceTitle.setText(myCourseInfoBean.courseName);
            tvCourseServiceHint.setText(myCourseInfoBean.typeName);
        }
    }
}
