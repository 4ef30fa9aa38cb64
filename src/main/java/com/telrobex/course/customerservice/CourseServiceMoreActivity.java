/*
 * A menu of after-sale course actions. The invoice, contract and renewal entries each show a
 * CourseServicePanel, passing 0, 1 and 2 respectively. The refund entry starts
 * CourseServiceApplyRefundActivity, and back finishes the screen.
 */
package com.telrobex.course.customerservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.course.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CourseServiceMoreActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llCourseCustomerApplyInvoice;
    private TextView tvCourseCustomerApplyContract, tvCourseCustomerRenew, tvCourseCustomerApplyRefund;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_service_more);
        llCourseCustomerApplyInvoice = findViewById(R.id.ll_course_customer_apply_invoice);
        tvCourseCustomerApplyContract = findViewById(R.id.tv_course_customer_apply_contract);
        tvCourseCustomerRenew = findViewById(R.id.tv_course_customer_renew);
        tvCourseCustomerApplyRefund = findViewById(R.id.tv_course_customer_apply_refund);
        ivBack = findViewById(R.id.iv_back);
        // All five views share this activity as their listener, and onClick tells them apart by
        // identity.
        llCourseCustomerApplyInvoice.setOnClickListener(this);
        tvCourseCustomerApplyContract.setOnClickListener(this);
        tvCourseCustomerRenew.setOnClickListener(this);
        tvCourseCustomerApplyRefund.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == llCourseCustomerApplyInvoice) {
            // The integer passed to getInstance chooses which panel to show. The mapping lives
            // only in these three branches, so changing a number changes which action a row opens.
            CourseServicePanel.getInstance(this,0).show();
        } else if (v == tvCourseCustomerApplyContract) {
            CourseServicePanel.getInstance(this,1).show();
        } else if (v == tvCourseCustomerRenew) {
            CourseServicePanel.getInstance(this,2).show();
        } else if (v == tvCourseCustomerApplyRefund) {
            // The refund form is a separate activity that loads its own orders and reasons when it
            // is created.
            Intent intent = new Intent(CourseServiceMoreActivity.this, CourseServiceApplyRefundActivity.class);
            startActivity(intent);
        } else if (v == ivBack) {
            this.finish();
        }
        // Tracking runs after every branch, including back, so each tap on these views is recorded
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
