/*
 * Shows a bottom sheet with four actions: buy, sell, cancel and opening the user page. Each button
 * first dismisses the sheet and then forwards to the matching method on the handler given by
 * setOpe. When no handler is set, a tap still closes the sheet and records the analytics event but
 * starts nothing. Tapping outside the sheet also closes it.
 */
package com.telrobex.stock.quote.simulatedTrading.panel;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.simulatedTrading.SimulatedOpe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SimulatedPanel extends Panel {
    private SimulatedOpe ope;

    public SimulatedPanel(BaseActivity bareActivity) {
        super(bareActivity);

        init();
    }

    private void init() {
        setContentView(R.layout.stock_quote_panel_simulated);
        ImageView btBuy = findViewById(R.id.bt_buy);
        ImageView btSell = findViewById(R.id.bt_sell);
        ImageView btCancel = findViewById(R.id.bt_cancel);
        // The search control is a TextView, while the other three are ImageViews.
        TextView btSearch = findViewById(R.id.bt_search);

        //尺寸动画
        Window window = getWindow();
        // The entry and exit animation comes from the SimulatedPanel style resource.
        window.setWindowAnimations(R.style.SimulatedPanel);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The sheet sits at the bottom, full screen width, with its height following its content.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);

        btBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens before the null check, unlike SignUpPanel, so the sheet closes
                // even with no handler.
                dismiss();
                if (ope != null) {
                    ope.buy();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (ope != null) {
                    ope.sell();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (ope != null) {
                    ope.cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (ope != null) {
                    // The search button forwards to openUserPage rather than to any search call.
                    ope.openUserPage();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setOpe(SimulatedOpe ope) {
        this.ope = ope;
    }
}
