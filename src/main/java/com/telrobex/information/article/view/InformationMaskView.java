/*
 * Inflates a mask layout with a disclaimer line and an optional action text. Each time the view is
 * made visible, it asks the router for the WatchService registered as service_watch. When that
 * service returns a non-empty pay link, it shows the service's pay tips as the action text and
 * opens the link on tap.
 */
package com.telrobex.information.article.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrobex.information.R;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.watch.WatchService;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class InformationMaskView extends LinearLayout {
    private LinearLayout llMaskLock;
    private TextView tvDisclaimer;
    private TextView textAction;

    public InformationMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        inflate(getContext(), R.layout.layout_information_mask, this);
        llMaskLock = findViewById(R.id.ll_mask_lock);
        tvDisclaimer = findViewById(R.id.tv_information_disclaimer);
        textAction = findViewById(R.id.textAction);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Hiding the view does no lookup, so the action text keeps its last state; the same holds
        // when no service is found below.
        if (visibility != View.VISIBLE) {
            return;
        }

        WatchService service = Router.getService(WatchService.class, "service_watch");

        if (service == null) {
            return;
        }

        String linkPay = service.getPayLink();

        if (!TextUtils.isEmpty(linkPay)) {
            textAction.setVisibility(View.VISIBLE);
            textAction.setText(service.getPayTips());
            // A new listener is set on every visible call and replaces the old one, so a tap
            // always opens the link read most recently.
            textAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppNavigator.to(view.getContext(), linkPay);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        else {
            textAction.setVisibility(View.GONE);
        }
    }

    public void setDisclaimer(String content) {
        tvDisclaimer.setText(content);
    }
}
