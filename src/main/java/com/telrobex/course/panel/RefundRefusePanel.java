/*
 * Centered dialog shown for a refused refund: it displays the reason and offers a button that
 * routes to another screen with the order code. The constructor inflates the layout, sizes the
 * window and turns off closing on an outside tap. The close icon dismisses the dialog. setData
 * must be called after construction to fill in the reason and attach the audit button's action,
 * which reads the order code from that data.
 */
package com.telrobex.course.panel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.course.R;
import com.telrobex.course.model.CourseServiceData;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RefundRefusePanel extends Panel {


    private TextView tvReason;
    private TextView tvAudit;
    private ImageView ivClose;
    private Activity mContext;

    public RefundRefusePanel(BaseActivity context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.course_panel_refund_refuse);
        tvReason = findViewById(R.id.tv_reason);
        tvAudit = findViewById(R.id.tv_audit);
        ivClose = findViewById(R.id.iv_close);
        sizeConstraint();
        // A tap outside no longer closes the dialog, so the close icon or the audit button is
        // needed to dismiss it from the content area.
        setCanceledOnTouchOutside(false);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void sizeConstraint() {
        Window window = getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.gravity = Gravity.CENTER;
        // A negative y shifts the centered window upward by the status_height dimension, in
        // pixels.
        params.y = -getContext().getResources().getDimensionPixelOffset(R.dimen.status_height);
        int screentWidth = DeviceUtil.getScreentWidth(mContext);
        // 80% of screen width, truncated by the int cast; for example, 720 px gives 576 px.
        params.width = (int) (screentWidth * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setData(CourseServiceData data) {

        // With null data, the reason text stays as laid out and the audit button gets no click
        // action from this class.
        if (data == null) {
            return;
        }
        tvReason.setText(data.reason);
        // Each setData call replaces the earlier listener, so the order code sent is the one from
        // the most recent data.
        tvAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. Then a router request for "/safe/cardphone"
                // starts with orderCode as an extra, taken from the data captured when setData
                // ran.
                dismiss();
                DefaultUriRequest uriRequest = new DefaultUriRequest(getContext(), "/safe/cardphone");
                uriRequest.putExtra("orderCode",data.orderCode);
                uriRequest.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
