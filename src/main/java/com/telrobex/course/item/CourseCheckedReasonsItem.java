/*
 * Shows one chosen refund reason with a delete icon. Tapping the icon passes the reason's id to a
 * ReasonsCheckedDelInterface registered on the item. If no listener is registered, the tap is only
 * tracked.
 */
package com.telrobex.course.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.course.R;
import com.telrobex.course.model.CourseReasonBean;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 退款原因
 */
public class CourseCheckedReasonsItem extends RecyclerItem<CourseReasonBean> {

    /**
     * Stays null until setReasonsCheckedDelInterface is called. Until then, delete taps reach no
     * listener.
     */
    private ReasonsCheckedDelInterface reasonsCheckedDelInterface;

    public CourseCheckedReasonsItem(CourseReasonBean data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void setReasonsCheckedDelInterface(ReasonsCheckedDelInterface reasonsCheckedDelInterface) {
        this.reasonsCheckedDelInterface = reasonsCheckedDelInterface;
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_checked_reasons;
    }

    /**
     * Because this is an inner class, each holder reads the listener of the item that created it
     * through getViewHolder, not of the item passed to onBind.
     */
    class ViewHolder extends RecyclerHolder<CourseCheckedReasonsItem> {

        TextView tvCourseReasonsCheckedTitle;
        ImageView ivCourseReasonsCheckedDel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCourseReasonsCheckedTitle = itemView.findViewById(R.id.tv_course_reasons_checked_title);
            ivCourseReasonsCheckedDel = itemView.findViewById(R.id.iv_course_reasons_checked_del);
        }

        @Override
        public void onBind(int position, CourseCheckedReasonsItem item) {
            super.onBind(position, item);
            CourseReasonBean courseReasonBean = item.getData();
            tvCourseReasonsCheckedTitle.setText(StringUtil.formatNull(courseReasonBean.content));
            // The id comes from the bean captured at this bind, so a rebound holder reports the id
            // of the reason it now shows.
            ivCourseReasonsCheckedDel.setOnClickListener(view -> {
                if (reasonsCheckedDelInterface != null) {
                    reasonsCheckedDelInterface.checkedDel(courseReasonBean.id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /**
     * Callback for the delete icon. It receives CourseReasonBean.id, not the adapter position.
     */
    public interface ReasonsCheckedDelInterface {
        void checkedDel(int id);
    }
}
