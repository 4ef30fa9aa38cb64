/*
 * Shows a horizontal strip of teacher avatars inside one list row. The outer holder sets up its
 * horizontal layout manager and adapter once, in its constructor. On each bind it clears
 * teacherItems, refills the list with six CourseTeacherInfoItem entries that each wrap a new
 * CourseData, and hands the list to the adapter. Each inner holder draws the same ic_teacher_auth
 * drawable, clipped to a circle.
 */
package com.telrobex.course.courseinfo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.R;
import com.telrobex.course.model.CourseData;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

public class CourseTeacherItem extends RecyclerItem<CourseData> {
    public CourseTeacherItem(CourseData data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_teacher;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    private class ViewHolder extends RecyclerHolder<CourseTeacherItem> {
        RecyclerView rvTeacher;
        /**
         * The adapter and its list belong to the holder; onBind clears and refills the same list
         * instead of making a new one.
         */
        RecyclerAdapter teacherAdapter = new RecyclerAdapter();
        List<RecyclerItem> teacherItems = new ArrayList<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rvTeacher = itemView.findViewById(R.id.rv_course_teacher);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // The layout manager and adapter are set once here, not on every bind, because the
            // RecyclerView is reused along with the holder.
            rvTeacher.setLayoutManager(linearLayoutManager);
            rvTeacher.setAdapter(teacherAdapter);
        }

        @Override
        public void onBind(int position, CourseTeacherItem data) {
            super.onBind(position, data);
            // Clearing first keeps the strip at six items after a rebind; without it, each bind
            // would add six more.
            teacherItems.clear();
            // The count is fixed at six and does not depend on the CourseData bound to this row.
            for (int i = 0; i < 6; i++) {
                CourseData courseData = new CourseData();
                teacherItems.add(new CourseTeacherInfoItem(courseData));
            }
            teacherAdapter.setItems(teacherItems);
        }
    }

    class CourseTeacherInfoItem extends RecyclerItem<CourseData> {
        public CourseTeacherInfoItem(CourseData data) {
            super(data);
        }

        @Override
        public int getLayout() {
            return R.layout.item_course_teacher_info;
        }

        @Override
        protected RecyclerHolder getViewHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        class ViewHolder extends RecyclerHolder<CourseTeacherInfoItem> {
            ImagerView ivTeacherAvatar;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivTeacherAvatar = itemView.findViewById(R.id.iv_teacher_avatar);
            }

            @Override
            public void onBind(int position, CourseTeacherInfoItem data) {
                super.onBind(position, data);
                // Every avatar loads the same local drawable, so all six cells look the same.
                ivTeacherAvatar
                        .circle()
                        .load(R.drawable.ic_teacher_auth);
            }
        }
    }
}
