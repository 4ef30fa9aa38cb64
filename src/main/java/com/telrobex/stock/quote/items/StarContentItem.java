/*
 * Data row for one Stock. It fills price, change and trading figures into StockTextView and
 * TextView cells, and a tap opens "/stock" with the stock's symbol, the same route StarNameItem
 * starts. View lookups happen once per holder; onBind rewrites the text and the click listener for
 * each item.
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

public class StarContentItem extends RecyclerItem<Stock> {
    public StarContentItem(Stock data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.stock_quote_star_item_content;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new StarContentHolder(view);
    }

    private static class StarContentHolder extends RecyclerHolder<StarContentItem> {

        private StockTextView textPrice;
        private StockTextView textVary;
        private StockTextView textPriceChange;
        private TextView textPercentTurnover;
        private TextView textRatioVolume;
        private StockTextView textStarSpeed;
        private StockTextView textAmplitude;
        private TextView textValueTurnTotal;
        private TextView textVolumeTurnTotal;
        private TextView textVolumeTotalNew;

        public StarContentHolder(View itemView) {
            super(itemView);
            textPrice = (StockTextView) itemView.findViewById(R.id.text_price);
            textVary = (StockTextView) itemView.findViewById(R.id.text_vary);
            textPriceChange = (StockTextView) itemView.findViewById(R.id.text_price_change);
            textPercentTurnover = (TextView) itemView.findViewById(R.id.text_percent_turnover);
            textRatioVolume = (TextView) itemView.findViewById(R.id.text_ratio_volume);
            textStarSpeed = (StockTextView) itemView.findViewById(R.id.text_star_speed);
            textAmplitude = (StockTextView) itemView.findViewById(R.id.text_amplitude);
            textValueTurnTotal = (TextView) itemView.findViewById(R.id.text_value_turn_total);
            textVolumeTurnTotal = (TextView) itemView.findViewById(R.id.text_volume_turn_total);
            textVolumeTotalNew = (TextView) itemView.findViewById(R.id.text_volume_total_new);
            // Only the price cell gets setAdjust(true); the other StockTextViews keep their
            // default.
            textPrice.setAdjust(true);
        }

        @Override
        public void onBind(int position, StarContentItem item) {
            // The base bind runs before the null check, so it happens even when the stock is
            // missing.
            super.onBind(position, item);
            final Stock stock = item.getData();
            // A null stock returns before any cell or listener is set.
            if (stock == null)
                return;
            // Cells and Stock values are paired in code, not by matching names: textStarSpeed
            // shows percentVary5(), textVolumeTurnTotal shows gerVolumeTrade() and
            // textVolumeTotalNew shows mCurrent. Change both sides together.
            textPrice.setText(stock.price);
            textPriceChange.setText(stock.priceVary());
            textRatioVolume.setText(stock.percentVolume());
            textStarSpeed.setText(stock.percentVary5());
            textVary.setText(stock.getPercentVary());
            textAmplitude.setText(stock.percentShock());
            textValueTurnTotal.setText(stock.value_trade);
            textPercentTurnover.setText(stock.percentChange());
            textVolumeTurnTotal.setText(stock.gerVolumeTrade());
            textVolumeTotalNew.setText(stock.mCurrent);

            // The listener is replaced on every bind and captures this bind's stock, so a recycled
            // row opens the stock it currently shows.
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
