/*
 * Shows a centered confirmation dialog for withdrawing one pending order. The constructor builds
 * the views and click handlers; the caller then supplies the handler object with setOpe and the
 * order with bindOrder, in either order. Both action buttons call ope.confirmCancel with the order
 * number, the confirm button passing "0" and the continue button passing the order's own
 * tradeType. Handlers read ope and order when clicked, so a click before both are set only records
 * the analytics event.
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
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class EntrustCancelPanel extends Panel {

    private SimulatedOpe ope;

    private Activity mContext;
    private ImageView ivClose;
    private TextView tvOpeValue;
    private TextView tvName;
    private TextView tvCode;
    private TextView tvPrice;
    private TextView tvCount;

    private TextView tvCancel;
    private TextView tvContinue;

    private SimulatedOrder order;

    public EntrustCancelPanel(BaseActivity bareActivity) {
        super(bareActivity);

        mContext = bareActivity;

        // init runs here so every view exists before bindOrder writes to them.
        init();
    }

    private void init() {
        setContentView(R.layout.stock_quote_panel_entrust_cancel);
        ivClose = findViewById(R.id.iv_close);
        tvOpeValue = findViewById(R.id.tv_ope_value);
        tvName = findViewById(R.id.tv_name);
        tvCode = findViewById(R.id.tv_code);
        tvPrice = findViewById(R.id.tv_price);
        tvCount = findViewById(R.id.tv_count);

        tvCancel = findViewById(R.id.tv_entrust_cancel_sure);
        tvContinue = findViewById(R.id.tv_entrust_continue);

        // The device service is looked up by the name "service_device" and used only for the
        // screen width.
        DeviceService deviceService = Router.getService(DeviceService.class, "service_device");

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width is 80% of the screen width, truncated by the cast; a 1080 px screen gives 864
        // px.
        layoutParams.width = (int) (deviceService.getScreenWidth(mContext) * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog and never calls ope.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler does not dismiss the dialog itself; it only forwards the order
                // number with "0".
                if (ope != null && order != null) {
                    ope.confirmCancel(order.orderNo, "0");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ope != null && order != null) {
                    // Passing tradeType means a buy order sends "1"; a null tradeType is passed on
                    // as null.
                    ope.confirmCancel(order.orderNo, order.tradeType);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setOpe(SimulatedOpe ope) {
        this.ope = ope;
    }

    public void bindOrder(SimulatedOrder order) {
        // The order is stored before the null check, so bindOrder(null) disables both buttons
        // while the old texts stay on screen.
        this.order = order;

        if (order == null) {
            return;
        }

        // Any order that is not a buy, including one with an empty tradeType, gets the sell texts.
        if (order.isBuyType()) {
            tvOpeValue.setText(R.string.stock_quote_cancel_buy_order);
            tvContinue.setText(R.string.stock_quote_simulated_entrust_cancel_continue_buy);
        } else {
            tvOpeValue.setText(R.string.stock_quote_cancel_sell_order);
            tvContinue.setText(R.string.stock_quote_simulated_entrust_cancel_continue_sell);
        }
        tvName.setText(order.stockName);
        tvCode.setText(order.stockCode);
        tvPrice.setText(order.orderPrice);
        // Shows the unfilled quantity; 500 ordered with 200 filled shows "300".
        tvCount.setText(String.format("%d", order.orderNum - order.turnoverNum));
    }
}
