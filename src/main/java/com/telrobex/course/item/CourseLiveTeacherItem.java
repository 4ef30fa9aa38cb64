/*
 * Shows one teacher's nickname in a single text cell. CourseArticleLiveItem builds these items to
 * fill its horizontal teacher list.
 */
package com.telrobex.course.item;

import android.view.View;
import android.widget.TextView;

import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.course.R;
import com.telrobex.course.model.CourseUserBean;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

/**
 * 课程内容-直播-公告-老师
 */
public class CourseLiveTeacherItem extends RecyclerItem<CourseUserBean> {

    public CourseLiveTeacherItem(CourseUserBean data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_live_teacher;
    }

    /**
     * The nickname view is looked up once, when the holder is created. onBind only sets its text,
     * so the cell has no click action.
     */
    class ViewHolder extends RecyclerHolder<CourseLiveTeacherItem> {

        TextView tvNickname;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tv_course_live_nickname);
        }

        @Override
        public void onBind(int position, CourseLiveTeacherItem item) {
            super.onBind(position, item);
            CourseUserBean bean = item.getData();
            // Runs on every bind, so a reused cell always shows the current teacher's name.
            tvNickname.setText(StringUtil.formatNull(bean.nickname));
        }
    }
}
