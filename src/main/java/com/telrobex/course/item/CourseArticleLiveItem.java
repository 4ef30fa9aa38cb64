/*
 * Binds one live-course entry into a row with a rounded cover image, a title, content text and a
 * tap that opens the entry's room link. Below these it shows a horizontal list of teacher names.
 * Each ViewHolder owns one RecyclerAdapter for that nested list. On every bind it refills the
 * adapter with one CourseLiveTeacherItem per teacher, or hides the list when there are none.
 */
package com.telrobex.course.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.course.R;
import com.telrobex.course.model.CourseArticleLiveBean;
import com.telrobex.course.model.CourseUserBean;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程内容-直播-公告
 */

public class CourseArticleLiveItem extends RecyclerItem<CourseArticleLiveBean> {

    public CourseArticleLiveItem(CourseArticleLiveBean data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_live_image;
    }

    class ViewHolder extends RecyclerHolder<CourseArticleLiveItem> {


        ImagerView ivCourseLiveImage;
        TextView tvCourseImageTitle;
        RecyclerView rvCourseLiveTeacher;
        TextView tvCourseLiveDynamic;

        /**
         * Created once per holder and kept across binds, so a rebind swaps the adapter's items
         * instead of building a new adapter.
         */
        RecyclerAdapter teacherAdapter = new RecyclerAdapter();

        public ViewHolder(View itemView) {
            super(itemView);
            ivCourseLiveImage = itemView.findViewById(R.id.iv_course_live_image);
            tvCourseImageTitle = itemView.findViewById(R.id.tv_course_image_title);
            rvCourseLiveTeacher = itemView.findViewById(R.id.rv_course_live_teacher);
            tvCourseLiveDynamic = itemView.findViewById(R.id.tv_course_live_dynamic);
        }

        @Override
        public void onBind(int position, CourseArticleLiveItem item) {
            super.onBind(position, item);
            CourseArticleLiveBean bean = item.getData();

            // The corner radius is read from a dimension resource as whole pixels on each bind,
            // before the cover is loaded.
            ivCourseLiveImage
                    .round(getContext().getResources().getDimensionPixelOffset(R.dimen.corner_medium))
                    .place(R.color.course_place)
                    .load(bean.cover);
            tvCourseImageTitle.setText(StringUtil.formatNull(bean.title));
            tvCourseLiveDynamic.setText(StringUtil.formatNull(bean.content));

            // The listener is attached before the teacher check, so the row stays tappable even
            // when the teacher list is hidden.
            itemView.setOnClickListener(view -> {
                AppNavigator.to(getContext(), bean.roomLink);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            //老师
            List<CourseUserBean> teacherInfo = bean.teacherInfo;
            // A null or empty list hides the nested view and returns early. The adapter keeps its
            // earlier items, but they are not shown.
            if (teacherInfo == null || teacherInfo.isEmpty()) {
                rvCourseLiveTeacher.setVisibility(View.GONE);
                return;
            }

            rvCourseLiveTeacher.setVisibility(View.VISIBLE);
            // A new horizontal layout manager is attached on every bind that has teachers,
            // replacing the one set by the previous bind.
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvCourseLiveTeacher.setLayoutManager(manager);
            rvCourseLiveTeacher.setAdapter(teacherAdapter);

            // Items are wrapped in teacherInfo order. For example, three teachers give three name
            // cells side by side, left to right in list order.
            List<RecyclerItem> coursearticleLiveBanners = new ArrayList<>();
            for (CourseUserBean course : teacherInfo) {
                coursearticleLiveBanners.add(new CourseLiveTeacherItem(course));
            }
            teacherAdapter.setItems(coursearticleLiveBanners);


        }
    }
}
