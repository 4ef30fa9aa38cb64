/*
 * Renders one hot stock as a list row showing its name. Tapping the row opens FinancialActivity
 * with the stock's code, name and symbol as extras, the keys that activity reads in
 * initWithParams. The holder is built from the view inflated for getLayout and bound to each item
 * through onData.
 */
package com.telrobex.datayes.financial;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrobex.datayes.R;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HotItem extends RecyclerItem<Stock> {

    public HotItem(Stock stock) {
        super(stock);
    }

    @Override
    public int getLayout() {
        return R.layout.datayes_financial_item_hot;
    }

    @Override
    protected RecyclerHolder getViewHolder(View root) {
        return new HotHolder(root);
    }

    private static class HotHolder extends RecyclerHolder<HotItem> {

        private TextView textName;

        public HotHolder(View root) {
            super(root);
            textName = root.findViewById(R.id.text_name);
       }

        @Override
        public void onData(int position, HotItem item) {

            final Stock data = item.getData();
            textName.setText(data.name);
            // The listener is set on every bind and captures the final data, so a recycled row
            // opens the stock it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is started from the holder's context, and the click is tracked
                    // after the start call.
                    Intent intent = new Intent(getContext(), FinancialActivity.class);
                    intent.putExtra("code", data.code);
                    intent.putExtra("name", data.name);
                    intent.putExtra("symbol", data.getSymbol());
                    getContext().startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }
}
