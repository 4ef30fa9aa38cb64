/*
 * A watchlist row built on StockItem. It fills in the change and price views, colours the price
 * like the change text and opens the stock's quote page when tapped. The shared StockItem binding
 * supplies the holder and its views.
 */
package com.telrobex.stock.quote.optional;

import android.text.TextUtils;
import android.view.View;

import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.items.StockItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OptionalItem extends StockItem {
    
    /**
     * Set on every bind; the code shown here never reads it.
     */
    private StockHolder holder;

    public OptionalItem(Stock stock) {
        super(stock);
    }

    @Override
    public void onViewHolderBindData(StockHolder holder) {
        this.holder = holder;
        final Stock stock = getData();
        holder.textVary.setText(stock.percentVary());
        // A null or empty price shows "--".
        holder.textCurrent.setText(TextUtils.isEmpty(stock.price) ? "--" : stock.price);
        // The price takes the colour the change text has at this point, so both read alike.
        holder.textCurrent.setTextColor(holder.textVary.getCurrentTextColor());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stock == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Opens the quote page for the stock's symbol, then reports the click to
                // analytics.
                Quotes.navigateQuote(v.getContext(), stock.getSymbol());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
