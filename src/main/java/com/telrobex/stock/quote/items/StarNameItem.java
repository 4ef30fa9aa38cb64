/*
 * Name-column row for one Stock. It shows the stock's name and code, and a tap starts the "/stock"
 * route with the stock's symbol, the same request StarContentItem makes.
 */
package com.telrobex.stock.quote.items;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class StarNameItem extends RecyclerItem<Stock> {
    public StarNameItem(Stock data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_star_item_name;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new StarNameHolder(view);
    }

    private static class StarNameHolder extends RecyclerHolder<StarNameItem> {

        private TextView textName;
        private TextView textCode;

        public StarNameHolder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.text_name);
            textCode = (TextView) itemView.findViewById(R.id.text_code);
        }

        @Override
        public void onBind(int position, StarNameItem item) {
            // The base bind runs before the null check, so it happens even with no stock.
            super.onBind(position, item);
            final Stock stock = item.getData();
            // Without a stock nothing is set, including the click listener.
            if (stock == null)
                return;
            textName.setText(stock.name);
            textCode.setText(stock.code);

            // Replacing the listener on each bind ties a recycled row to the stock it now shows.
            // The symbol extra comes from getSymbol(), not from the code text displayed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DefaultUriRequest(getContext(), "/stock")
                            .putExtra("symbol", stock.getSymbol()).start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
