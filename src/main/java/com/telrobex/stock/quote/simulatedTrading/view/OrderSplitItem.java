/*
 * Supplies a spacer row that separates groups in the simulated-trading order list. Its holder
 * binds nothing, so only the layout appears.
 */
package com.telrobex.stock.quote.simulatedTrading.view;

import android.view.View;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;

/**
 * 模拟交易分组间隔装饰
 */
public class OrderSplitItem extends RecyclerItem<String> {

    public OrderSplitItem(String data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_item_order_split;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    private class ViewHolder extends RecyclerHolder<OrderSplitItem> {

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * Nothing beyond the base binding runs; the String passed to the constructor is not
         * displayed.
         */
        @Override
        public void onBind(int position, OrderSplitItem item) {
            super.onBind(position, item);

        }
    }
}
