/*
 * Shows a refund status banner whose icon, action image and text depend on VipRefund.status.
 * Status 1, 2 and 3 show the view, each with its own images and text; null input, status 0 and any
 * other value hide it. Tapping the status image starts a router request: status 1 goes to
 * "/safe/cardphone" with the order code, status 2 goes to "/course/service", and other statuses
 * only record the tap.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.vip.model.VipRefund;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VipReFundView extends FrameLayout {
    private ImagerView ivRefund, ivStatus;
    private TextView tvContent;

    public VipReFundView(Context context) {
        this(context, null);
    }

    public VipReFundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipReFundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_refund, this);
        ivRefund = v.findViewById(R.id.iv_refund);
        ivStatus = v.findViewById(R.id.iv_refund_status);
        tvContent = v.findViewById(R.id.tv_refund_content);
        // Stays hidden until bindData receives a refund with status 1, 2 or 3.
        setVisibility(GONE);
    }

    public void bindData(final VipRefund refund) {
        if (refund == null) {
            setVisibility(GONE);
            return;
        }

        // Example: status 2 shows the warning icon, the look image and the refuse text; status 4
        // hides the view like status 0.
        if (refund.status == 0) {
            setVisibility(GONE);
        } else if (refund.status == 1) {
            setVisibility(VISIBLE);
            ivRefund.load(R.drawable.vipteam_ic_sign_refund);
            ivStatus.setImageResource(R.drawable.vipteam_ic_refund_signed);
            tvContent.setText(R.string.vipteam_refund_signed);
        } else if (refund.status == 2) {
            setVisibility(VISIBLE);
            ivRefund.load(R.drawable.vipteam_ic_sign_refund_warning);
            ivStatus.setImageResource(R.drawable.vipteam_ic_refund_look);
            tvContent.setText(R.string.vipteam_refund_refuse);
        } else if (refund.status == 3) {
            setVisibility(VISIBLE);
            ivRefund.load(R.drawable.vipteam_ic_sign_refund);
            ivStatus.setImageResource(R.drawable.vipteam_ic_refund_audit);
            tvContent.setText(R.string.vipteam_refunding);
        } else {
            setVisibility(GONE);
        }
        // The listener is replaced on each bind and captures this refund, so a tap acts on the
        // status from the latest bindData call.
        ivStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refund.status == 1) {
                    DefaultUriRequest request = new DefaultUriRequest(getContext(), "/safe/cardphone");
                    // The order code travels as the extra named orderCode for the target page.
                    request.putExtra("orderCode", refund.orderCode);
                    request.start();
                } else if (refund.status == 2) {
                    new DefaultUriRequest(getContext(), "/course/service").start();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
