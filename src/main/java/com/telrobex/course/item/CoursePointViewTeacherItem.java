/*
 * Shows a teacher's nickname in the same cell layout as the live teacher list, recolored for this
 * list. The row is tappable only when a CourseVipBean was supplied. With one, a tap opens the
 * "/strategy" route with the room id when vipType is 2, and otherwise navigates to the room link.
 */
package com.telrobex.course.item;

import android.view.View;
import android.widget.TextView;

import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.course.R;
import com.telrobex.course.model.CourseUserBean;
import com.telrobex.course.model.CourseVipBean;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 订阅观点vip/指导员
 */

public class CoursePointViewTeacherItem extends RecyclerItem<CourseUserBean> {
    /**
     * Null when the item is built with the one-argument constructor, and that turns the row's
     * click off.
     */
    CourseVipBean courseVipBean;

    public CoursePointViewTeacherItem(CourseUserBean data) {
        this(data, null);
    }
    public CoursePointViewTeacherItem(CourseUserBean data, CourseVipBean courseVipBean) {
        super(data);
        this.courseVipBean=courseVipBean;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_live_teacher;
    }

    class ViewHolder extends RecyclerHolder<CoursePointViewTeacherItem> {

        TextView tvNickname;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tv_course_live_nickname);
        }

        @Override
        public void onBind(int position, CoursePointViewTeacherItem item) {
            super.onBind(position, item);
            CourseUserBean bean = item.getData();
            tvNickname.setText(StringUtil.formatNull(bean.nickname));
            // The color is set on every bind, overriding whatever color the shared layout gives
            // the nickname.
            tvNickname.setTextColor(getContext().getResources().getColor(R.color.course_view_point_teacher_color));
            CourseVipBean courseVipBean=item.courseVipBean;
            if (courseVipBean==null) {
                // Clearing the listener matters because holders are reused. Without it, a row with
                // no VIP data would keep the previous row's navigation.
                itemView.setOnClickListener(null);
                return;
            }
            itemView.setOnClickListener(view -> {
                // Example: vipType 2 with roomId 5 starts "/strategy" with extra "id" set to 5.
                // Any other type, including 0, navigates to roomLink instead.
                if (courseVipBean.vipType == 2) {
                    DefaultUriRequest request = new DefaultUriRequest(getContext(), "/strategy");
                    request.putExtra("id", courseVipBean.roomId);
                    request.start();
                } else {
                    AppNavigator.to(getContext(), courseVipBean.roomLink);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }
}
