/*
 * Renders one stock row with its name and percentage change, coloured by the sign of the change,
 * and makes the row clickable. The stockType chosen at construction decides what a tap does. With
 * the default 0, a tap is only reported to the analytics helper. Any other value also opens a
 * stock page built from the stock's type and code.
 */
package com.telrobex.information.find.item;

import android.view.View;
import android.widget.TextView;

import com.telrobex.information.R;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.Stock;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OptionStocksItem extends RecyclerItem<Stock> {

    /**
     * Stays 0 unless the two-argument constructor sets it, and is read by the click listener on
     * every tap.
     */
    private int stockType=0;

    public OptionStocksItem(Stock data) {
        super(data);
    }
    public OptionStocksItem(Stock data,int stockType) {
        super(data);
        this.stockType=stockType;
    }

    @Override
    public int getLayout() {
        return R.layout.information_stocks_item;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerHolder<OptionStocksItem> {

        TextView tvName;
        TextView tvPercentVary;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName =  itemView.findViewById(R.id.tv_information_optional_stocks_name);
            tvPercentVary = itemView.findViewById(R.id.tv_information_stocks_percent_vary);
        }

        @Override
        public void onBind(int position, OptionStocksItem item) {
            super.onBind(position, item);
            final Stock stock=item.getData();
            tvName.setText(stock.name);
            tvPercentVary.setText(stock.percent_vary);
            // Only a negative value_vary picks the down colour; zero and positive values both use
            // the up colour.
            tvPercentVary.setTextColor(getContext().getResources().getColor(stock.value_vary<0
                    ?R.color.informationStocksDownColor
                    :R.color.informationStocksUpColor));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returning early skips navigation but still records the click, so both
                    // branches report to the analytics helper.
                    if(stockType == 0){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    AppNavigator.to(getContext(), String.format("lyitp://langya/stock?symbol=%s",getSymbol(stock)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Joins type and code with a dot, so type "sh" and code "600000" give "sh.600000", which
         * is placed in the symbol query parameter.
         */
        public String getSymbol(Stock stock){
            return String.format("%s.%s", stock.type, stock.code);
        }
    }
}
