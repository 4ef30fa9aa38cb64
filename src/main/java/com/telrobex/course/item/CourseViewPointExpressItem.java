/*
 * Binds one viewpoint express card in a RecyclerView row. The card shows a title, the first
 * flash-news text, the first news entry's title and a short time string, a cover image, and a
 * horizontal strip of teacher cells built from teacherInfo. Each bind first clears the texts, then
 * fills only what the bean supplies. With no teachers it hides the strip, clears the cover and
 * removes the row click. Otherwise it loads the cover and the teacher cells, forwards strip
 * touches to the row, and makes a row tap open the "/strategy" route with roomId.
 */
package com.telrobex.course.item;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telrobex.chat.common.utils.Util;
import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.course.R;
import com.telrobex.course.common.utils.CornerTransform;
import com.telrobex.course.model.CourseUserBean;
import com.telrobex.course.model.ViewPointExpressBean;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 观点速递
 */

public class CourseViewPointExpressItem extends RecyclerItem<ViewPointExpressBean> {

    public CourseViewPointExpressItem(ViewPointExpressBean courseViewPointExpressBean) {
        super(courseViewPointExpressBean);
    }

    @Override
    public int getLayout() {
        return R.layout.item_viewpoint_express;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerHolder<CourseViewPointExpressItem> {
        TextView tvTitle, tvDynamic, tvContentTitle, tvTime;
        RecyclerView rvCoursePointTeacher;
        ImageView ivViewPointBg;
        ConstraintLayout constraintLayout;
        /**
         * One adapter per holder, reused across binds; each bind with teachers replaces its items
         * through setItems.
         */
        RecyclerAdapter teacherAdapter = new RecyclerAdapter();

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_viewpoint_title);
            tvDynamic = (TextView) itemView.findViewById(R.id.tv_viewpoint_dynamic);
            tvContentTitle = (TextView) itemView.findViewById(R.id.tv_viewpoint_content_title);
            rvCoursePointTeacher = (RecyclerView) itemView.findViewById(R.id.rv_viewpoint_teacher);
            ivViewPointBg = (ImageView) itemView.findViewById(R.id.iv_viewpoint_bg);
            tvTime = (TextView) itemView.findViewById(R.id.tv_viewpoint_content_time);
            constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.container_title);
        }

        @Override
        public void onBind(int position, CourseViewPointExpressItem item) {
            super.onBind(position, item);
            // Texts are cleared first because holders are recycled and later steps may set
            // nothing. For example, with an empty flashnews list the dynamic line would otherwise
            // keep a previous row's text.
            tvDynamic.setText("");
            tvTitle.setText("");
            tvContentTitle.setText("");
            tvTime.setText("");
            final ViewPointExpressBean bean = item.getData();
            // Only a null news list hides the title container; an empty list leaves it visible
            // with blank texts.
            constraintLayout.setVisibility(bean.news == null ? View.GONE : View.VISIBLE);
            tvTitle.setText(StringUtil.formatNull(bean.name));
            if (bean.flashnews != null && !bean.flashnews.isEmpty()) {
                tvDynamic.setText(bean.flashnews.get(0).content);
            }
            if (bean.news != null) {
                try {
                    // substring(5, 10) keeps the characters at indexes 5 to 9. A shorter
                    // createdAt, or an empty news list, throws and the catch ignores it. The time
                    // is set before the title, so the throw also leaves the content title blank.
                    tvTime.setText(bean.news.get(0).createdAt.substring(5, 10));
                    tvContentTitle.setText(bean.news.get(0).title);
                } catch (Exception e) {
                }
            }
            List<CourseUserBean> infoList = bean.teacherInfo;
            // With no teachers, the cover load is cleared and the row click removed so a recycled
            // holder keeps no image or navigation from an earlier row. The return skips everything
            // below.
            if (infoList == null || infoList.isEmpty()) {
                rvCoursePointTeacher.setVisibility(View.GONE);
                Glide.with(getContext()).clear(ivViewPointBg);
                itemView.setOnClickListener(null);
                return;
            }
            rvCoursePointTeacher.setVisibility(View.VISIBLE);
            // A new horizontal LinearLayoutManager is created and attached on every bind that has
            // teachers.
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvCoursePointTeacher.setLayoutManager(manager);
            rvCoursePointTeacher.setAdapter(teacherAdapter);
            // Every touch on the teacher strip is passed to itemView.onTouchEvent, and that result
            // is returned. Taps on the strip therefore act as presses on the row and trigger its
            // click listener.
            rvCoursePointTeacher.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return itemView.onTouchEvent(event);
                }
            });

            // The cover is drawn with a 12dp corner radius converted to pixels.
            // skipMemoryCache(true) stops Glide from using its memory cache, so each bind loads
            // the bitmap again.
            CornerTransform transform = new CornerTransform(getContext(), Util.dp2px(getContext(), 12));
            transform.setExceptCorner(false, false, true, true);
            RequestOptions options = new RequestOptions().transforms(transform).skipMemoryCache(true);
            Glide.with(getContext()).asBitmap().apply(options).load(bean.cover).into(ivViewPointBg);
            // Each CourseUserBean becomes one CoursePointViewTeacherItem, in list order.
            List<CoursePointViewTeacherItem> courseLiveTeacherItems = new ArrayList<>();
            for (CourseUserBean courseLiveTeacher : infoList) {
                courseLiveTeacherItems.add(new CoursePointViewTeacherItem(courseLiveTeacher));
            }
            teacherAdapter.setItems(courseLiveTeacherItems);

            // A row tap starts the "/strategy" route with roomId under the key "id", then reports
            // the click to Sensors analytics.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DefaultUriRequest(getContext(),"/strategy")
                    .putExtra("id",bean.roomId)
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
