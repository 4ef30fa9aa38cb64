/*
 * Builds a row for a current simulated order that the user can cancel. The owner passes a
 * CancelClick when it creates the item. Each bind fills the row from the order and marks it as buy
 * or sell through selected state and a coloured sign. It also wires the cancel text so that a tap
 * hands the bound order back to that callback.
 */
package com.telrobex.stock.quote.simulatedTrading.view;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 模拟交易委托item
 */
public class OrderItem extends RecyclerItem<SimulatedOrder> {

    /**
     * Receives the order when the row's cancel text is tapped. It may be null, in which case taps
     * are only tracked.
     */
    public CancelClick cancelClick;

    public OrderItem(SimulatedOrder data, CancelClick cancelClick) {
        super(data);
        this.cancelClick = cancelClick;
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_item_order;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    private class ViewHolder extends RecyclerHolder<OrderItem> {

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
        private TextView tvListCancel;

        public ViewHolder(View view) {
            super(view);

            tvStockName = view.findViewById(R.id.tv_stock_name);
            tvStockTime = view.findViewById(R.id.tv_stock_time);
            tvEntrustPrice = view.findViewById(R.id.tv_entrust_price);
            tvAveragePrice = view.findViewById(R.id.tv_average_price);
            tvEntrustCount = view.findViewById(R.id.tv_entrust_count);
            tvAverageCount = view.findViewById(R.id.tv_average_count);
            tvListCancel = view.findViewById(R.id.tv_list_cancel);
        }

        @Override
        public void onBind(int position, OrderItem item) {
            super.onBind(position, item);
            SimulatedOrder order = item.getData();
            if (order == null) {
                return;
            }

            tvStockName.setText(order.stockName);
            tvStockTime.setText(order.orderTime);
            tvEntrustPrice.setText(order.orderPrice);
            tvAveragePrice.setText(order.avgPrice);
            tvEntrustCount.setText(String.format("%d", order.orderNum));
            tvAverageCount.setText(String.format("%d", order.turnoverNum));

            // Selected is true for buy orders and false otherwise, so any selected-state styling
            // in the layout separates buy rows from sell rows. Each view is set on every bind, so
            // recycled rows never keep an old state.
            tvStockName.setSelected(order.isBuyType());
            tvStockTime.setSelected(order.isBuyType());
            tvEntrustPrice.setSelected(order.isBuyType());
            tvAveragePrice.setSelected(order.isBuyType());
            tvEntrustCount.setSelected(order.isBuyType());
            tvAverageCount.setSelected(order.isBuyType());

            if (order.isBuyType()) {
                tvStockTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stock_quote_ic_simulated_buy_sign,
                        0, 0, 0);
            } else {
                tvStockTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stock_quote_ic_simulated_sell_sign,
                        0, 0, 0);
            }

            // A new listener is set on each bind and captures this bind's item and order. After
            // recycling, a tap therefore acts on the order now shown, not an earlier one.
            tvListCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.cancelClick != null) {
                        item.cancelClick.cancel(order);
                    }
                    // The analytics click tracking runs whether or not a callback was set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Callback the list owner implements to carry out the cancel of the given order.
     */
    public interface CancelClick {
        void cancel(SimulatedOrder order);
    }
}
