/*
 * Shows a full-width popup listing course orders; each tap on an order leaves at most one of them
 * selected. The constructor dims the host activity window and wraps each CourseOrderBean in a
 * CourseRefundOrderItem, which reports taps back through checkedOrder. The items then go to the
 * adapter. checkedOrder flips the beans' select flags in place and rebuilds every item. The choose
 * button passes the beans and checkedPosition to the registered listener and dismisses, and
 * dismissing restores the window's full opacity.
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
import com.telrobex.course.item.CourseRefundOrderItem;
import com.telrobex.course.model.CourseOrderBean;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseServiceOrderPop extends PopupWindow implements View.OnClickListener, CourseRefundOrderItem.CourseOrderCheckedInterface {
    private TextView tvCourseOrderChoose;
    private RecyclerView rvCourseOrder;
    private BaseActivity activity;
    private List<CourseOrderBean> orderBeans;
    private RecyclerAdapter orderAdapter = new RecyclerAdapter();
    private List<RecyclerItem> items = new ArrayList<>();
    /**
     * Index of the chosen order in orderBeans, or -1 when none is chosen. It starts as the
     * constructor's position argument and is the value the listener receives.
     */
    private int checkedPosition = -1;

    public CourseServiceOrderPop(BaseActivity activity, List<CourseOrderBean> orderBeans, int position) {
        super(activity);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.activity = activity;
        this.orderBeans = orderBeans;
        // Dims the whole activity window to 70% opacity while the popup is up; dismiss sets it
        // back to 1.
        backgroundAlpha(0.7f);
        this.checkedPosition = position;
        // A transparent background lets the inflated layout's own background show through.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_course_order, null, false);
        this.setContentView(view);
        tvCourseOrderChoose = view.findViewById(R.id.tv_course_order_choose);
        rvCourseOrder = view.findViewById(R.id.rv_course_order);
        rvCourseOrder.setLayoutManager(new LinearLayoutManager(activity));
        rvCourseOrder.setAdapter(orderAdapter);
        items.clear();
        // The beans keep their existing select flags here. position is only stored in
        // checkedPosition, and no flag is changed to match it.
        for (CourseOrderBean bean : orderBeans) {
            CourseRefundOrderItem refundOrderItem = new CourseRefundOrderItem(bean);
            refundOrderItem.setCourseOrderCheckedInterface(this);
            items.add(refundOrderItem);
        }
        orderAdapter.setItems(items);
        tvCourseOrderChoose.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the 0.7 dimming applied in the constructor.
        backgroundAlpha(1f);
    }

    /**
     * Fetches the activity window's layout params, changes alpha and sets them back so the window
     * applies the new value.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = f;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // Only the choose button reports the selection. The listener gets the whole bean list and
        // receives -1 if the user cleared the choice.
        if (view == tvCourseOrderChoose) {
            if (courseOrdertPopInterface != null) {
                courseOrdertPopInterface.orderChecked(orderBeans, checkedPosition);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called by an item when its order is tapped. Tapping an unselected order selects it and
     * clears all others; tapping the selected one clears it and sets checkedPosition to -1.
     * Example with three orders where index 1 is selected: tapping 1 gives all false and -1, while
     * tapping 2 gives only index 2 true and checkedPosition 2.
     */
    @Override
    public void checkedOrder(int position) {
        items.clear();
        checkedPosition = position;
        List<CourseOrderBean> orderList = new ArrayList<>();
        for (int i = 0; i < orderBeans.size(); i++) {
            CourseOrderBean orderBean = orderBeans.get(i);
            if (i == position) {
                if (orderBean.select) {
                    orderBean.select = false;
                    checkedPosition = -1;
                } else {
                    orderBean.select = true;
                }
            } else {
                orderBean.select = false;
            }
            orderList.add(orderBean);
            // Fresh items are built for every bean so the adapter redraws each row from the
            // updated flags.
            CourseRefundOrderItem refundOrderItem = new CourseRefundOrderItem(orderBean);
            refundOrderItem.setCourseOrderCheckedInterface(this);
            items.add(refundOrderItem);
        }
        // orderList holds the same bean objects in the same order, so orderBeans keeps its
        // content; the flags were already changed in place.
        orderBeans = orderList;
        orderAdapter.setItems(items);
    }

    private CourseOrdertPopInterface courseOrdertPopInterface;

    public void setCourseOrdertPopInterface(CourseOrdertPopInterface courseOrdertPopInterface) {
        this.courseOrdertPopInterface = courseOrdertPopInterface;
    }

    /**
     * Receives the full order list and the chosen index, -1 for none, when the choose button is
     * tapped.
     */
    public interface CourseOrdertPopInterface {
        void orderChecked(List<CourseOrderBean> list, int checkedPosition);
    }
}
