/*
 * Renders one Stock as a list row. StockHolder finds its views once and loads the suspended label
 * from resources. Each onData call passes that label to the stock, fills name, code, price and the
 * suspended flag, then calls the item's onViewHolderBindData to set the vary text. A tap starts a
 * router request to "/stock" with the stock's symbol and reports the click to the analytics
 * helper.
 */
package com.telrobex.stock.quote.items;

import android.view.View;
import android.widget.TextView;

import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.widget.StockTextView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class StockItem extends RecyclerItem<Stock> {

    /**
     * Starts with no stock; onData reads getData() without a null check, so data has to be present
     * before binding.
     */
    public StockItem()
    {
        this(null);
    }

    public StockItem(Stock stock)
    {
        super(stock);
    }

    /**
     * Runs as the last step of onData, after textVary has received setSuspended.
     */
    public void onViewHolderBindData(StockHolder holder)
    {
        holder.textVary.setText(getData().percentVary());
    }

    @Override
    public int getLayout()
    {
        return R.layout.stock_quote_item_stock;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view)
    {
        return new StockHolder(view);
    }

    public static class StockHolder extends RecyclerHolder<StockItem> {

        public TextView textIndex;
        public TextView textName;
        public TextView textCode;
        public StockTextView textVary;
        public StockTextView textCurrent;
        /**
         * Label read once per holder and handed to every stock bound to it.
         */
        private String suspended;

        public StockHolder(View view)
        {
            super(view);
            textIndex = view.findViewById(R.id.text_index);
            textName = view.findViewById(R.id.text_name);
            textCode = view.findViewById(R.id.text_code);
            textCurrent = view.findViewById(R.id.text_current);
            textVary = view.findViewById(R.id.text_vary);
            textCurrent.setAdjust(true);
            suspended = getContext().getResources().getString(R.string.stock_suspended);
        }

        @Override
        public void onData(int position, StockItem item)
        {
            Stock stock = item.getData();
            // Called before isSuspended() is read further down.
            stock.updateSuspended(suspended);

            // A fresh listener on every bind captures the current stock, so a recycled row opens
            // the symbol it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    new DefaultUriRequest(getContext(), "/stock")
                        .putExtra("symbol",stock.getSymbol())
                        .start();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            textName.setText(stock.name);
            textCode.setText(stock.code);
            textVary.setSuspended(stock.isSuspended());
            textCurrent.setText(stock.price);

            item.onViewHolderBindData(this);
        }
    }
}
