/*
 * Renders one refund reason with a check box whose checked state and icon come from the bean's
 * select flag. A tap on the box and a tap anywhere on the row both flip the choice. Each tap
 * writes the new value to the bean and to the shared map under this row's position, and swaps the
 * icon to match.
 */
package com.telrobex.course.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrobex.comment.common.utils.StringUtil;
import com.telrobex.course.R;
import com.telrobex.course.customerservice.CourseServiceReasonsPop;
import com.telrobex.course.model.CourseReasonBean;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 退款选项
 */
public class CourseRefundReasonsItem extends RecyclerItem<CourseReasonBean> {

    /**
     * One selectable refund reason. The current choice lives in
     * CourseServiceReasonsPop.reasonsCheckMap keyed by adapter position; the bean's select is kept
     * in step with it.
     */
    public CourseRefundReasonsItem(CourseReasonBean data) {
        super(data);
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_refund_reasons;
    }

    class ViewHolder extends RecyclerHolder<CourseRefundReasonsItem> {

        TextView tvTitle;
        CheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_course_reasons_title);
            cb = itemView.findViewById(R.id.cb_course_reasons);
        }

        @Override
        public void onBind(int position, CourseRefundReasonsItem item) {
            super.onBind(position, item);
            CourseReasonBean courseReasonBean = item.getData();
            tvTitle.setText(StringUtil.formatNull(courseReasonBean.content));
            // The old listener is detached first because restoring the state with setChecked on a
            // reused holder would otherwise run the previous bind's listener. That listener would
            // overwrite the earlier row's bean and map entry.
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(courseReasonBean.select);
            cb.setButtonDrawable(getContext().getResources().getDrawable(courseReasonBean.select ?
                    R.drawable.icon_course_reasons_select :
                    R.drawable.icon_course_reasons_unselect));
            // Seeds the shared map with the bean's current choice for this position on every bind.
            CourseServiceReasonsPop.reasonsCheckMap.put(position, courseReasonBean.select);
            // Handles taps on the box itself. The lambda keeps this bind's bean and position.
            cb.setOnCheckedChangeListener((compoundButton, checked) -> {
                courseReasonBean.select = checked;
                CourseServiceReasonsPop.reasonsCheckMap.put(position, checked);
                cb.setButtonDrawable(getContext().getResources().getDrawable(checked ?
                        R.drawable.icon_course_reasons_select :
                        R.drawable.icon_course_reasons_unselect));
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            });

            itemView.setOnClickListener(view -> {
                // Row taps flip the box from its current state, so an unchecked reason becomes
                // checked. Because the box listener is already attached, setChecked also runs it
                // with the same value.
                boolean checked = !cb.isChecked();
                cb.setChecked(checked);
                courseReasonBean.select = checked;
                CourseServiceReasonsPop.reasonsCheckMap.put(position, checked);
                cb.setButtonDrawable(getContext().getResources().getDrawable(checked ?
                        R.drawable.icon_course_reasons_select :
                        R.drawable.icon_course_reasons_unselect));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            });


        }
    }
}
