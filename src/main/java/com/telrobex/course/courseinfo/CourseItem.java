/*
 * Builds one course row. Its view holder shows a level badge, a rounded cover image, a title made
 * from the author's nickname and the course name, and the course brief. It picks a VIP or regular
 * background from the UserService that the router returns. Tapping the row starts a router request
 * for the /course page with the course id and this item's courseType. The two-argument constructor
 * sets courseType, while the one-argument constructor keeps 1.
 */
package com.telrobex.course.courseinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telrobex.course.R;
import com.telrobex.course.UserService;
import com.telrobex.course.model.CourseBean;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CourseItem extends RecyclerItem<CourseBean> {
    // passed on as the "type" extra when the course page is opened
    private int courseType = 1;

    public CourseItem(CourseBean data) {
        super(data);
    }

    public CourseItem(CourseBean data, int type) {
        super(data);
        courseType = type;
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_recommend;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }


    class ViewHolder extends RecyclerHolder<CourseItem> {
        ImagerView ivCourseRecommend;
        TextView tvCourseRecommendTitle;
        TextView tvCourseRecommendContent;
        RelativeLayout rlCourse;
        ImageView ivCourseSign;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCourseRecommend = itemView.findViewById(R.id.iv_course_recommend);
            tvCourseRecommendTitle = itemView.findViewById(R.id.tv_course_recommend_title);
            tvCourseRecommendContent = itemView.findViewById(R.id.tv_course_recommend_content);
            rlCourse = itemView.findViewById(R.id.rl_course_item_my_course);
            ivCourseSign = itemView.findViewById(R.id.iv_course_sign);
        }

        @Override
        public void onBind(int position, CourseItem data) {
            super.onBind(position, data);
            CourseBean courseBean = data.getData();
            // Levels 0, 1 and 2 each pick their own badge and make it visible. Any other level,
            // such as 3, hides the badge with INVISIBLE, which keeps its layout space. Every
            // branch sets visibility because a recycled holder may still be INVISIBLE from an
            // earlier row.
            if (courseBean.courseLevel == 0) {
                ivCourseSign.setVisibility(View.VISIBLE);
                ivCourseSign.setImageResource(R.drawable.course_ic_sign_free);
            } else if (courseBean.courseLevel == 1) {
                ivCourseSign.setImageResource(R.drawable.course_ic_sign_level_one);
                ivCourseSign.setVisibility(View.VISIBLE);
            } else if (courseBean.courseLevel == 2) {
                ivCourseSign.setImageResource(R.drawable.course_ic_sign_level_two);
                ivCourseSign.setVisibility(View.VISIBLE);
            } else {
                ivCourseSign.setVisibility(View.INVISIBLE);
            }
            ivCourseRecommend
                    .round(getContext().getResources().getDimensionPixelOffset(R.dimen.corner_medium))
                    .place(R.color.course_place)
                    .load(courseBean.coverLink);

            // The format string gets the nickname first and the course name second.
            // courseBean.user is read without a check, so it has to be non-null here.
            tvCourseRecommendTitle.setText(
                    String.format(getContext().getResources().getString(R.string.course_my_course_item_title),

                            courseBean.user.nickname, courseBean.name));
            tvCourseRecommendContent.setText(courseBean.brief);
            // The service is looked up on every bind, so a change in VIP status shows up the next
            // time a row is bound.
            UserService userService = Router.getService(UserService.class, "course_user");
            rlCourse.setBackground(getContext().getResources().getDrawable(userService.isVip() ? R.drawable.mycourse_item_vip_bg : R.drawable.mycourse_item_bg));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // courseBean and courseType are captured when the row is bound, and the
                    // request sends courseId as the cid extra.
                    new DefaultUriRequest(getContext(), "/course")
                            .putExtra("cid",courseBean.courseId)
                            .putExtra("type",courseType)
                            .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
