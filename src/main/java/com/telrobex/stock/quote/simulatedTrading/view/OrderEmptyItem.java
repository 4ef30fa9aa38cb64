/*
 * Supplies the list row shown when the simulated-trading order or trade list is empty. It names
 * its layout and returns a holder that binds no data, so the row shows only what the layout itself
 * contains.
 */
package com.telrobex.stock.quote.simulatedTrading.view;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;

/**
 * 模拟交易今日委托，今日成交为空
 *
 */
public class OrderEmptyItem extends RecyclerItem<String> {

    public OrderEmptyItem(String data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_item_order_empty;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    private class ViewHolder extends RecyclerHolder<OrderEmptyItem> {

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * Only the base binding runs; the String given to the constructor is never put on screen
         * by this holder.
         */
        @Override
        public void onBind(int position, OrderEmptyItem item) {
            super.onBind(position, item);

        }
    }
}
