/*
 * Renders one customer-service order with its product name, a start-end period, a status text and,
 * for some statuses, an action panel. Status 1 shows a sign prompt, and tapping it opens the
 * "/safe/cardphone" route with the order code. Status 6 shows a see-reason prompt in the refuse
 * color, and tapping it hands the order to a RefuseEvent. Every other status hides the panel.
 * Tapping the row itself serializes the course list with Gson and opens
 * CourseServiceContentActivity.
 */
package com.telrobex.course.item;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.course.R;
import com.telrobex.course.customerservice.CourseServiceContentActivity;
import com.telrobex.course.model.CourseServiceData;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 客服课内内容
 */

public class CourseServiceItem extends RecyclerItem<CourseServiceData> {


    /**
     * Supplied through the constructor and may be null. In that case a see-reason tap is only
     * tracked.
     */
    private RefuseEvent refuseEvent;

    public CourseServiceItem(CourseServiceData data, RefuseEvent refuseEvent) {
        super(data);
        this.refuseEvent=refuseEvent;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_service;
    }

    class ViewHolder extends RecyclerHolder<CourseServiceItem> {
        TextView tvCourseServiceTitle;
        TextView tvCourseServiceTime;
        ConstraintLayout csStatus;
        TextView tvStatus;
        TextView tvServiceStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCourseServiceTitle = itemView.findViewById(R.id.tv_title);
            tvCourseServiceTime = itemView.findViewById(R.id.tv_time);
            csStatus = itemView.findViewById(R.id.cs_status);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvServiceStatus = itemView.findViewById(R.id.tv_service_status);
        }

        @Override
        public void onBind(int position, CourseServiceItem item) {
            super.onBind(position, item);
            CourseServiceData courseServiceBean = item.getData();
            tvCourseServiceTitle.setText(StringUtil.formatNull(courseServiceBean.productName));
            // Joins the two times with a hyphen. For example, start "09:00" and end "10:00" show
            // as "09:00-10:00".
            tvCourseServiceTime.setText(String.format("%s-%s", StringUtil.formatNull(courseServiceBean.startTime),
                    StringUtil.formatNull(courseServiceBean.endTime)));
            tvServiceStatus.setText(courseServiceBean.statusStr);
            // Each branch sets both the panel visibility and the text color, because a reused
            // holder would otherwise keep the previous row's look. Statuses 0 and 3 and any
            // unlisted value share the hidden-panel, in-service look.
            if (courseServiceBean.status == 0) {
                csStatus.setVisibility(View.GONE);
                tvServiceStatus.setTextColor(tvServiceStatus.getContext().getResources().getColor(R.color.course_service_in_service));
            } else if (courseServiceBean.status == 3) {
                csStatus.setVisibility(View.GONE);
                tvServiceStatus.setTextColor(tvServiceStatus.getContext().getResources().getColor(R.color.course_service_in_service));
            } else if (courseServiceBean.status == 1) {
                csStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.course_service_refund_to_be_signed);
                tvServiceStatus.setTextColor(tvServiceStatus.getContext().getResources().getColor(R.color.course_service_in_service));
            } else if (courseServiceBean.status == 6) {
                csStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.course_service_refund_see_reason);
                tvServiceStatus.setTextColor(tvServiceStatus.getContext().getResources().getColor(R.color.course_service_refund_refuse));
            } else {
                csStatus.setVisibility(View.GONE);
                tvServiceStatus.setTextColor(tvServiceStatus.getContext().getResources().getColor(R.color.course_service_in_service));
            }


            // The listener is set for every status but acts only for 1 and 6. For other statuses
            // the panel is GONE and receives no taps.
            csStatus.setOnClickListener(view -> {
                if (courseServiceBean.status == 1) {
                    DefaultUriRequest request = new DefaultUriRequest(getContext(), "/safe/cardphone");
                    request.putExtra("orderCode", courseServiceBean.orderCode);
                    request.start();
                } else if (courseServiceBean.status == 6) {
                    // With no RefuseEvent, the click is tracked and the handler returns before the
                    // shared tracking call below, so the tap is recorded once.
                    if (refuseEvent ==null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    refuseEvent.lookReason(courseServiceBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            itemView.setOnClickListener(view -> {
                Gson gson = new Gson();
                // myCourseInfo goes to the activity as a JSON string under "content", with the
                // product name under "title". Whatever reads the string must parse the same shape.
                String json = gson.toJson(courseServiceBean.myCourseInfo);
                view.getContext().startActivity(new Intent(view.getContext(), CourseServiceContentActivity.class)
                        .putExtra("title", courseServiceBean.productName)
                        .putExtra("content", json));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /**
     * Lets the owner show the refusal reason for a status-6 order. It receives the whole
     * CourseServiceData.
     */
    public interface RefuseEvent{
        void lookReason(CourseServiceData data);
    }


}
