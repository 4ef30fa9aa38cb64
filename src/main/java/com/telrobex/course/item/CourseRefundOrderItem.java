/*
 * Shows one refundable order with its product name, its payment time and a selection icon taken
 * from the bean's select flag. Tapping the row reports the bound position to a
 * CourseOrderCheckedInterface. The item never changes select itself, so the icon changes only when
 * the owner updates the bean and rebinds.
 */
package com.telrobex.course.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.course.R;
import com.telrobex.course.model.CourseOrderBean;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 退款订单
 */
public class CourseRefundOrderItem extends RecyclerItem<CourseOrderBean> {


    /**
     * Set after construction. While it is null, row taps are tracked but reported to no one.
     */
    private CourseOrderCheckedInterface courseOrderCheckedInterface;

    public CourseRefundOrderItem(CourseOrderBean data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_refund_order;
    }

    public void setCourseOrderCheckedInterface(CourseOrderCheckedInterface courseOrderCheckedInterface) {
        this.courseOrderCheckedInterface = courseOrderCheckedInterface;
    }

    /**
     * Because this is an inner class, the holder calls the listener of the item that created it,
     * not of the item passed to onBind.
     */
    class ViewHolder extends RecyclerHolder<CourseRefundOrderItem> {

        TextView tvTitle;
        CheckBox cb;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_course_order_title);
            cb = itemView.findViewById(R.id.cb_course_order);
            tvTime = itemView.findViewById(R.id.tv_course_order_time);
        }

        @Override
        public void onBind(int position, CourseRefundOrderItem item) {
            super.onBind(position, item);
            CourseOrderBean courseOrderBean = item.getData();
            tvTitle.setText(StringUtil.formatNull(courseOrderBean.productName));
            tvTime.setText(StringUtil.formatNull(courseOrderBean.paymentTime));
            // The check box serves only as an icon. Its drawable reflects select, and it is made
            // unclickable so that taps fall through to the row.
            cb.setButtonDrawable(getContext().getResources().getDrawable(courseOrderBean.select ?
                    R.drawable.icon_course_refund_select :
                    R.drawable.icon_course_refund_unselect));
            cb.setClickable(false);
            itemView.setOnClickListener(view -> {
                if (courseOrderCheckedInterface != null) {
                    // Passes the position captured at bind time, not the bean, so the owner finds
                    // the order by its index.
                    courseOrderCheckedInterface.checkedOrder(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    public interface CourseOrderCheckedInterface {
        void checkedOrder(int position);
    }
}
