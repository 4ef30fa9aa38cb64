/*
 * Shows a panel whose tip text is chosen by type, with two buttons that both just close it.
 */
package com.telrobex.course.customerservice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrobex.course.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CourseServicePanel extends Panel {
    /**
     * Use this rather than the constructor: a panel built directly keeps type at 0 and shows the
     * invoice tip.
     */
    public static CourseServicePanel getInstance(BaseActivity activity, int type) {
        CourseServicePanel servicePanel = new CourseServicePanel(activity);
        servicePanel.type = type;
        return servicePanel;
    }

    private int type;

    public CourseServicePanel(BaseActivity activity) {
        super(activity);
    }

    private TextView tvContent;
    private Button btnSure, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_course_service_panel);
        tvContent = findViewById(R.id.tv_course_service_panel_content);
        btnSure = findViewById(R.id.btn_course_service_sure);
        btnCancel = findViewById(R.id.btn_course_service_cancel);
        // type 0 selects the invoice tip and 1 the contract tip; any other value, for example 2 or
        // -1, gives the renew tip.
        tvContent.setText(getContext().getResources().getString(type == 0 ?
                R.string.course_customer_service_invoice_tips :
                type == 1 ? R.string.course_customer_service_contract_tips : R.string.course_customer_service_renew_tips));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The confirm button does the same as cancel: it closes the panel with no further action.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
