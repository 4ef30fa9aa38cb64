/*
 * Shows a centered dialog inviting the user to sign up. The close button only dismisses it. The
 * sign-up button dismisses it and calls ope.signUp, but only once setOpe has supplied a handler;
 * without one the dialog stays open and only the click is tracked.
 */
package com.telrobex.stock.quote.simulatedTrading.panel;

import android.app.Activity;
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
import com.telrobex.stock.quote.simulatedTrading.DeviceService;
import com.telrobex.stock.quote.simulatedTrading.SimulatedOpe;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SignUpPanel extends Panel {

    private SimulatedOpe ope;

    private Activity mContext;
    private ImageView ivClose;
    private TextView tvSignUp;

    public SignUpPanel(BaseActivity bareActivity) {
        super(bareActivity);

        mContext = bareActivity;

        init();
    }

    private void init() {
        setContentView(R.layout.stock_quote_panel_sign_up);
        ivClose = findViewById(R.id.iv_close);
        tvSignUp = findViewById(R.id.tv_sign_up);
        DeviceService deviceService = Router.getService(DeviceService.class, "service_device");

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width is 80% of the screen width, truncated by the cast; a 720 px screen gives 576
        // px.
        layoutParams.width = (int) (deviceService.getScreenWidth(mContext) * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first hides the dialog before the sign-up flow starts, and with no
                // ope set nothing is dismissed.
                if (ope != null) {
                    dismiss();
                    ope.signUp();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The field is read on each click, so it may be set any time after construction.
     */
    public void setOpe(SimulatedOpe ope) {
        this.ope = ope;
    }
}
