/*
 * Turns one SimulatedOrder into a history row. getViewHolder wraps the inflated layout in a holder
 * that looks up its text views once, and onBind copies the order's name, time, prices and counts
 * into them. Buy and sell orders differ only by the grey sign drawn to the left of the time.
 */
package com.telrobex.stock.quote.simulatedTrading.view;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;

/**
 * 模拟交易历史委托item
 */
public class OrderHistoryItem extends RecyclerItem<SimulatedOrder> {

    public OrderHistoryItem(SimulatedOrder data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_item_order_history;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    private class ViewHolder extends RecyclerHolder<OrderHistoryItem> {

        //股票名称
        private TextView tvStockName;
        //股票委托时间
        private TextView tvStockTime;
        //股票委托价格
        private TextView tvEntrustPrice;
        //股票委托均价
        private TextView tvAveragePrice;
        //股票委托数量
        private TextView tvEntrustCount;
        //股票委托成交数量
        private TextView tvAverageCount;
        //列表撤单
        private TextView tvListCancelAll;

        /**
         * Views are looked up once per holder here, so onBind only has to set text when a row is
         * reused.
         */
        public ViewHolder(View view) {
            super(view);

            tvStockName = view.findViewById(R.id.tv_stock_name);
            tvStockTime = view.findViewById(R.id.tv_stock_time);
            tvEntrustPrice = view.findViewById(R.id.tv_entrust_price);
            tvAveragePrice = view.findViewById(R.id.tv_average_price);
            tvEntrustCount = view.findViewById(R.id.tv_entrust_count);
            tvAverageCount = view.findViewById(R.id.tv_average_count);
            tvListCancelAll = view.findViewById(R.id.tv_list_cancel_all);
        }

        @Override
        public void onBind(int position, OrderHistoryItem item) {
            super.onBind(position, item);
            SimulatedOrder order = item.getData();
            // A row bound with no order keeps whatever text it last showed, because nothing is
            // cleared before returning.
            if (order == null) {
                return;
            }

            tvStockName.setText(order.stockName);
            tvStockTime.setText(order.orderTime);

            // The drawable is set in both branches, so a recycled row never keeps the sign of its
            // previous order. Anything that is not a buy gets the sell sign.
            if (order.isBuyType()) {
                tvStockTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stock_quote_ic_simulated_buy_sign_grey,
                        0, 0, 0);
            } else {
                tvStockTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stock_quote_ic_simulated_sell_sign_grey,
                        0, 0, 0);
            }

            tvEntrustPrice.setText(order.orderPrice);
            tvAveragePrice.setText(order.avgPrice);
            // Counts are ints formatted as plain decimals; for example, an orderNum of 300 is
            // shown as "300".
            tvEntrustCount.setText(String.format("%d", order.orderNum));
            tvAverageCount.setText(String.format("%d", order.turnoverNum));
        }
    }
}
