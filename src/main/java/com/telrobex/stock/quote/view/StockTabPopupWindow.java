/*
 * A popup listing five minute intervals for the chart tabs. Constructing it dims the host
 * activity's window to 0.7 alpha, and dismiss restores full opacity. The context must be an
 * Activity because backgroundAlpha casts it to one. Tapping an option sends a page number and the
 * option's text to the registered TabItem.CallBack, closes the popup and reports the click to
 * SensorsDataAutoTrackHelper.
 */
package com.telrobex.stock.quote.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.items.TabItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class StockTabPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Kept so backgroundAlpha can reach the host window; a non-Activity context fails the cast
     * there.
     */
    private Context context;
    private TextView tvMinute1;
    private TextView tvMinute5;
    private TextView tvMinute15;
    private TextView tvMinute30;
    private TextView tvMinute60;
    private TabItem.CallBack callBack;

    public StockTabPopupWindow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Together with focusable, this lets a touch outside the popup close it through the
        // overridden dismiss.
        setOutsideTouchable(true);
        setFocusable(true);

        // Dimming happens at construction, not when the popup is shown.
        backgroundAlpha(0.7f);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The layout is inflated with no parent, so its root takes no layout params from a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.stock_quote_tab_ppw, null);
        tvMinute1 = (TextView) view.findViewById(R.id.tv_minute1);
        tvMinute5 = (TextView) view.findViewById(R.id.tv_minute5);
        tvMinute15 = (TextView) view.findViewById(R.id.tv_minute15);
        tvMinute30 = (TextView) view.findViewById(R.id.tv_minute30);
        tvMinute60 = (TextView) view.findViewById(R.id.tv_minute60);

        tvMinute1.setOnClickListener(this);
        tvMinute5.setOnClickListener(this);
        tvMinute15.setOnClickListener(this);
        tvMinute30.setOnClickListener(this);
        tvMinute60.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss path, including outside touches, because PopupWindow closes itself
        // through this method.
        backgroundAlpha(1f);
    }

    /**
     * Reads the window attributes, changes the alpha, and writes them back, because the change
     * only takes effect through setAttributes.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // With no callback set, the tap is only tracked, and the popup stays open.
        if (callBack == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Minute options map to chart pages 5 to 9
        if (view.getId() == R.id.tv_minute1) {
            // The text sent is whatever the option currently shows, and StockTabLayout uses it as
            // the selector's label.
            callBack.onClick(5, tvMinute1.getText().toString());
        } else if (view.getId() == R.id.tv_minute5) {
            callBack.onClick(6, tvMinute5.getText().toString());
        } else if (view.getId() == R.id.tv_minute15) {
            callBack.onClick(7, tvMinute15.getText().toString());
        } else if (view.getId() == R.id.tv_minute30) {
            callBack.onClick(8, tvMinute30.getText().toString());
        } else if (view.getId() == R.id.tv_minute60) {
            callBack.onClick(9, tvMinute60.getText().toString());
        }
        // Runs for any click once a callback is set, even when the id matches no option.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setCallBack(TabItem.CallBack callBack) {
        this.callBack = callBack;
    }
}
