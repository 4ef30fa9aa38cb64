/*
 * Binds one video live card: title, rounded cover with a placeholder color, content text, and a
 * live badge when type is 1. It adds a horizontal strip of CourseLiveTeacherItem cells when
 * teachers are present. The row click is set before the teacher check, so a tap always opens
 * roomLink through AppNavigator even when the strip is hidden. The strip's layout manager is
 * recreated on each bind, while the adapter belongs to the holder and only has its items replaced.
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
 * 看视频直播
 */

public class CourseWatchLiveItem extends RecyclerItem<CourseArticleLiveBean> {

    public CourseWatchLiveItem(CourseArticleLiveBean videoLive) {
        super(videoLive);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_live_video;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerHolder<CourseWatchLiveItem> {
        TextView tvTitle, tvCourseLiving, tvCourseVideoDynamic;
        ImagerView ivVideo;
        RecyclerView rvCourseLiveTeacher;
        /**
         * One adapter per holder, kept across binds; only binds with teachers call setItems on it.
         */
        RecyclerAdapter teacherAdapter = new RecyclerAdapter();

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_course_video_title);
            ivVideo = (ImagerView) itemView.findViewById(R.id.iv_course_video);
            rvCourseLiveTeacher = (RecyclerView) itemView.findViewById(R.id.rv_course_video_teacher);
            tvCourseLiving = (TextView) itemView.findViewById(R.id.tv_course_living);
            tvCourseVideoDynamic = (TextView) itemView.findViewById(R.id.tv_course_video_dynamic);
        }

        @Override
        public void onBind(int position, CourseWatchLiveItem item) {
            super.onBind(position, item);

            final CourseArticleLiveBean courseArticleLiveBean = item.getData();
            tvTitle.setText(StringUtil.formatNull(courseArticleLiveBean.title));
            // The corner radius is the corner_medium dimension in pixels, and course_place is the
            // placeholder color shown while the cover loads.
            ivVideo.round(getContext().getResources().getDimensionPixelOffset(R.dimen.corner_medium))
                   .place(R.color.course_place)
                   .load(courseArticleLiveBean.cover);
            tvCourseVideoDynamic.setText(StringUtil.formatNull(courseArticleLiveBean.content));

            // Only type 1 shows the live badge; every other value hides it.
            tvCourseLiving.setVisibility(courseArticleLiveBean.type == 1 ? View.VISIBLE: View.GONE);
            // This is set before the early return below, so rows without teachers stay clickable.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.to(getContext(), courseArticleLiveBean.roomLink);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            List<CourseUserBean> infoList = courseArticleLiveBean.teacherInfo;
            // With no teachers the strip is hidden and binding stops. The adapter keeps whatever
            // items it had, but they are not visible.
            if (infoList == null || infoList.isEmpty()) {
                rvCourseLiveTeacher.setVisibility(View.GONE);
                return;
            }
            rvCourseLiveTeacher.setVisibility(View.VISIBLE);

            // A new horizontal LinearLayoutManager is attached on every bind that reaches this
            // point.
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvCourseLiveTeacher.setLayoutManager(manager);
            rvCourseLiveTeacher.setAdapter(teacherAdapter);

            // One CourseLiveTeacherItem per teacher, in list order.
            List<CourseLiveTeacherItem> courseLiveTeacherItems = new ArrayList<>();
            for (CourseUserBean courseLiveTeacher : infoList) {
                courseLiveTeacherItems.add(new CourseLiveTeacherItem(courseLiveTeacher));
            }
            teacherAdapter.setItems(courseLiveTeacherItems);
        }
    }
}
