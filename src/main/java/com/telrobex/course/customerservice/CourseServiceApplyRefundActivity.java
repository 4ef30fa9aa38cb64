/*
 * Collects a refund request: the user picks one order and one or more reasons, types an
 * explanation and a phone number, and submits. onCreate registers two observers and calls
 * refundInfo, whose result fills the order and reason lists that both pickers read. The order
 * picker records its choice in orderPosition. The reason picker hands back its list, and
 * setReasonsData rebuilds the chips from the beans whose select flag is set. checkedDel clears one
 * flag and rebuilds the chips again. Submit checks the selection and calls refund, and
 * reasonsSubCharacter reports the result, closing the screen on success.
 */
package com.telrobex.course.customerservice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.telrobex.course.R;
import com.telrobex.course.UserService;
import com.telrobex.course.item.CourseCheckedReasonsItem;
import com.telrobex.course.model.CourseOrderBean;
import com.telrobex.course.model.CourseReasonBean;
import com.telrobex.course.model.CourseRefundData;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.library.emoticons.utils.EmoticonsKeyboardUtils;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseServiceApplyRefundActivity extends BaseActivity implements View.OnClickListener, CourseCheckedReasonsItem.ReasonsCheckedDelInterface {

    private LinearLayout llCourseRefundOrder, llCourseRefundReasons;
    private RecyclerView rvCourseRefundReasons;
    private TextView tvCourseServiceOrder, tvRefundTxtTip;
    private ImageView ivBack;
    private Button btnCourseRefund;
    private EditText edtRefund, edtRefundPhone;

    private CourseCondition courseCondition;
    private UserService courseUserService;

    private RecyclerAdapter reasonsAdapter = new RecyclerAdapter();
    private List<CourseOrderBean> courseOrderBeans;
    private List<CourseReasonBean> courseReasonBeans;
    private List<RecyclerItem> reasonsItems = new ArrayList<>();
    /**
     * -1 means no order is chosen yet. The order picker receives this value as the current choice,
     * and submit refuses to proceed while it is negative.
     */
    private int orderPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_service_apply_refund);

        llCourseRefundOrder = findViewById(R.id.ll_course_refund_order);
        llCourseRefundReasons = findViewById(R.id.ll_course_refund_reasons);
        rvCourseRefundReasons = findViewById(R.id.rv_course_refund_reasons);
        tvCourseServiceOrder = findViewById(R.id.tv_course_service_order);
        btnCourseRefund = findViewById(R.id.btn_course_refund);
        edtRefund = findViewById(R.id.edt_refund);
        edtRefundPhone = findViewById(R.id.edt_refund_phone);
        tvRefundTxtTip = findViewById(R.id.tv_refund_txt_tip);
        ivBack = findViewById(R.id.iv_back);

        courseUserService = Router.getService(UserService.class, "course_user");

        // The chips layout flows the selected reason chips across rows instead of stacking them in
        // one column.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .build();
        rvCourseRefundReasons.setLayoutManager(chipsLayoutManager);
        rvCourseRefundReasons.setAdapter(reasonsAdapter);

        courseCondition = Life.condition(this, CourseCondition.class);
        courseCondition.plotRefundInfo.add(this, courseRefundDataCharacter);
        courseCondition.plotRefund.add(this, reasonsSubCharacter);
        // This is the only call that loads orders and reasons. Until it succeeds, both lists stay
        // null and the pickers take their empty branches.
        courseCondition.refundInfo();

        edtRefund.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 200. For example, 37 typed characters display
                // "37/200".
                tvRefundTxtTip.setText(edtRefund.getText().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        llCourseRefundOrder.setOnClickListener(this);
        llCourseRefundReasons.setOnClickListener(this);
        btnCourseRefund.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private Character<CourseRefundData> courseRefundDataCharacter = new Character<CourseRefundData>() {
        @Override
        public void onSuccess(CourseRefundData data) {
            // Both lists are replaced wholesale. The reason beans carry the select flags that the
            // pickers and checkedDel later change in place.
            courseOrderBeans = data.orderList;
            courseReasonBeans = data.reason;
        }
    };

    private Character<String> reasonsSubCharacter = new Character<String>() {
        @Override
        public void onSuccess(String s) {
            // On success the tip is shown and the screen closes.
            Notifier.explain(CourseServiceApplyRefundActivity.this, getString(R.string.course_refund_order_sub_success_tip));
            finish();
        }

        @Override
        public void onFail(Throwable err) {
            super.onFail(err);
            // On failure the server message is shown and the screen stays open, so the user can
            // retry.
            Notifier.explain(CourseServiceApplyRefundActivity.this, err.getMessage());
        }
    };

    /**
     * Runs on every touch before any view sees it. On a touch-down outside the focused text field,
     * the keyboard is closed. super is always called, so the tap still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its box in
     * window coordinates. For example, a field at (40, 300) that is 600×120 covers x 40..640 and y
     * 300..420, so a touch at (100, 500) returns true. The comparisons are strict, so a touch
     * exactly on an edge counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // With no focused view, or a focused view that is not an EditText, the keyboard is never
        // hidden.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == llCourseRefundOrder) {//所选订单
            // Each early return tracks the click itself, because it skips the shared tracking call
            // at the end.
            if (courseOrderBeans == null || courseOrderBeans.isEmpty()) {
                Notifier.explain(this, getString(R.string.course_refund_order_empty));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A new popup is built on each tap, seeded with the loaded orders and the current
            // orderPosition.
            CourseServiceOrderPop orderPop = new CourseServiceOrderPop(this, courseOrderBeans, orderPosition);
            orderPop.setCourseOrdertPopInterface(new CourseServiceOrderPop.CourseOrdertPopInterface() {
                @Override
                public void orderChecked(List<CourseOrderBean> orderBeans, int position) {
                    // A negative position clears the label and resets orderPosition, so the popup
                    // can also deselect. Otherwise the label shows the chosen order's productName.
                    tvCourseServiceOrder.setText(position >= 0 ? orderBeans.get(position).productName : "");
                    orderPosition = position;
                }
            });
            orderPop.showAtLocation(llCourseRefundOrder, Gravity.BOTTOM, 0, 0);
        } else if (v == llCourseRefundReasons) {//选择理由
            if (courseReasonBeans == null || courseReasonBeans.size() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            CourseServiceReasonsPop reasonsPop = new CourseServiceReasonsPop(this, courseReasonBeans);
            reasonsPop.setCourseOrderPopInterface(new CourseServiceReasonsPop.CourseOrderReasonsPopInterface() {
                @Override
                public void orderChoose(List orderBeans) {
                    // The list the popup returns replaces courseReasonBeans, so both the chips and
                    // the submitted reasons follow the popup's select flags.
                    courseReasonBeans = orderBeans;
                    setReasonsData();
                }
            });
            reasonsPop.showAtLocation(llCourseRefundReasons, Gravity.BOTTOM, 0, 0);
        } else if (v == btnCourseRefund) {//提交退款
            // Checks run in a fixed order: an order must be chosen first, then at least one reason
            // chip must exist. reasonsItems holds one item per selected bean, because
            // setReasonsData builds it from those beans.
            if (orderPosition < 0) {
                Notifier.explain(this, getString(R.string.course_refund_order_checked_empty_tip));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (reasonsItems.size() == 0) {
                Notifier.explain(this, getString(R.string.course_refund_checked_empty_tip));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Joins the contents of the selected reasons in list order, each followed by a comma.
            // The next line then drops the trailing comma, so A and B give "A,B," and then "A,B".
            String reasons = "";
            for (int i = 0; i < courseReasonBeans.size(); i++) {
                CourseReasonBean reasonBean = courseReasonBeans.get(i);
                if (reasonBean.select) {
                    reasons = reasons + reasonBean.content + ",";
                }
            }
            String realReason = reasons.substring(0, reasons.lastIndexOf(","));
            // Sends, in this order: the explanation, the chosen order's code, the joined reasons,
            // the phone number, the chosen order's customerId and its type.
            courseCondition.refund(edtRefund.getText().toString(), courseOrderBeans.get(orderPosition).orderCode, realReason, edtRefundPhone.getText().toString(),
                    courseOrderBeans.get(orderPosition).customerId, courseOrderBeans.get(orderPosition).type);
        } else if (v == ivBack) {//返回
            this.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Rebuilds the chip list from scratch from the beans whose select flag is set, and registers
     * this activity as each chip's delete callback.
     */
    void setReasonsData() {
        reasonsItems.clear();
        for (CourseReasonBean reasonBean : courseReasonBeans) {
            if (reasonBean.select) {
                CourseCheckedReasonsItem reasonsItem = new CourseCheckedReasonsItem(reasonBean);
                reasonsItem.setReasonsCheckedDelInterface(this);
                reasonsItems.add(reasonsItem);
            }
        }
        reasonsAdapter.setItems(reasonsItems);
    }

    @Override
    public void checkedDel(int id) {
        for (int i = 0; i < courseReasonBeans.size(); i++) {
            if (courseReasonBeans.get(i).id == id) {
                courseReasonBeans.get(i).select = false;
            }
        }
        setReasonsData();
    }
}
