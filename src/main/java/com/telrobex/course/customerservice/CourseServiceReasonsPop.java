/*
 * Shows a full-width popup listing refund reasons and returns them through
 * CourseOrderReasonsPopInterface. The constructor dims the host window and builds one
 * CourseRefundReasonsItem per reason. On confirm, the check state is not read from the items but
 * from the static reasonsCheckMap, keyed by list index, and copied into each bean's select flag.
 * The beans are passed on only if at least one is checked. dismiss restores the window's opacity.
 */
package com.telrobex.course.customerservice;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.R;
import com.telrobex.course.item.CourseRefundReasonsItem;
import com.telrobex.course.model.CourseReasonBean;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseServiceReasonsPop extends PopupWindow implements View.OnClickListener {
    private TextView tvSure;
    private RecyclerView rvCourseReasons;
    private BaseActivity activity;
    private List<CourseReasonBean> reasonBeans;
    private RecyclerAdapter orderAdapter = new RecyclerAdapter();
    private List<RecyclerItem> items = new ArrayList<>();
    /**
     * Static, so every instance shares it and it outlives each popup. This class only reads it,
     * keyed by a reason's index in reasonBeans.
     */
    public static Map<Integer, Boolean> reasonsCheckMap = new HashMap<>();

    public CourseServiceReasonsPop(BaseActivity activity, List<CourseReasonBean> reasonBeans) {
        super(activity);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.activity = activity;
        this.reasonBeans = reasonBeans;
        // Dims the activity window to 70% while the popup shows.
        backgroundAlpha(0.7f);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_course_reasons, null, false);
        this.setContentView(view);
        rvCourseReasons = view.findViewById(R.id.rv_reasons_order);
        tvSure = view.findViewById(R.id.tv_course_reasons_choose);
        rvCourseReasons.setLayoutManager(new LinearLayoutManager(activity));
        rvCourseReasons.setAdapter(orderAdapter);
        for (CourseReasonBean bean : reasonBeans) {
            CourseRefundReasonsItem courseRefundReasonsItem = new CourseRefundReasonsItem(bean);
            items.add(courseRefundReasonsItem);
        }
        orderAdapter.setItems(items);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(1f);
    }

    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = f;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        if (view == tvSure) {
            // An empty map counts as nothing checked, so the tip is shown and the popup stays
            // open.
            int size = reasonsCheckMap.size();
            int positionSize = 0;
            if (size > 0) {
                // Walks every reason index and needs a map entry for each. For example, entries
                // 0=true, 1=false, 2=true make the beans true, false, true and positionSize 2.
                for (int i = 0; i < reasonBeans.size(); i++) {
                    boolean isSelect = reasonsCheckMap.get(i).booleanValue();
                    if (isSelect) {
                        positionSize += 1;
                    }
                    reasonBeans.get(i).select = isSelect;
                }
            }
            // With zero checked reasons it explains the requirement and returns without
            // dismissing. The click is tracked here because the early return skips the trailing
            // call.
            if (positionSize == 0) {
                Notifier.explain(activity, activity.getResources().getString(R.string.course_refund_checked_empty_tip));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (courseOrderPopInterface != null) {
                // The list passed is reasonBeans itself with every bean, checked or not, so the
                // listener has to filter by select.
                courseOrderPopInterface.orderChoose(reasonBeans);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private CourseOrderReasonsPopInterface courseOrderPopInterface;

    public void setCourseOrderPopInterface(CourseOrderReasonsPopInterface courseOrderPopInterface) {
        this.courseOrderPopInterface = courseOrderPopInterface;
    }

    /**
     * Raw List parameter; the list handed over holds CourseReasonBean objects.
     */
    public interface CourseOrderReasonsPopInterface {
        void orderChoose(List list);
    }
}
